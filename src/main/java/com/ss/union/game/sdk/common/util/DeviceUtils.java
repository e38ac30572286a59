/*
 * Reads the app's own package name and its PackageInfo through the global context. The version
 * getters fall back to "" and 0 when the info lookup fails.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's package name and version.
 */
public class DeviceUtils {

    public static String getAppPackageName() {
        return GlobalApplicationUtils.getContext().getPackageName();
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Asks for this app's own package with flags 0. NameNotFoundException becomes null for the
     * callers above.
     */
    private static PackageInfo packageInfo() {
        Context context = GlobalApplicationUtils.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
