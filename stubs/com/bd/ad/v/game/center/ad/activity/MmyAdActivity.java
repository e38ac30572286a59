/*
 * Stand-in for the ad host app's ad screen: no ad is played; it reports at once through the game's
 * binder, the result of a rewarded or interstitial show, or a splash's events ending with 20004.
 */
package com.bd.ad.v.game.center.ad.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

import app.ad.AdRemote;

import com.playgame.havefun.HostApp;

public class MmyAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdRemote game = AdRemote.Callback.asInterface(getIntent().getExtras().getBinder("GameBinder"));
        int style = getIntent().getIntExtra("AdType", -1);
        try {
            if (style == 5) {
                game.onAdResult(20001, "splash shown");
                game.onAdResult(20004, "");
                HostApp.answer("splash shown");
            } else {
                game.onAdResult(HostApp.adResultCode, "style " + style);
                HostApp.answer("ad style " + style + " result " + HostApp.adResultCode);
            }
        } catch (RemoteException e) {
            HostApp.answer("game unreachable");
        }
        finish();
    }
}
