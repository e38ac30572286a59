/*
 * Stand-in for the ad host app's provider: it tells the game its version, hands over the ad config
 * through the game's binder, and takes preload requests.
 */
package com.playgame.havefun;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import app.ad.AdRemote;

public class MmyBuyOutGameAdProvider extends ContentProvider {

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        if ("requestAPPInfo".equals(method)) {
            result.putString("mmy_app_packagename", HostApp.PACKAGE);
            result.putInt("mmy_app_versioncode", HostApp.versionCode);
            result.putString("mmy_app_versionname", "host " + HostApp.versionCode);
            HostApp.answer("app info " + HostApp.versionCode);
        } else if ("requestADCfgInfo".equals(method)) {
            try {
                AdRemote.Callback.asInterface(extras.getBinder("GameBinder")).onAdInfo(0, "ok", HostApp.adConfig);
                HostApp.answer("ad config for " + extras.getString("PkgName"));
            } catch (RemoteException e) {
                return null;
            }
        } else if ("preloadAd".equals(method)) {
            HostApp.answer("preload style " + extras.getInt("AdType"));
        } else {
            return null;
        }
        return result;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
