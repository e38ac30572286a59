/*
 * Checks whether a package is installed by asking PackageManager for its info;
 * NameNotFoundException means it is not installed.
 */
package com.ss.union.game.sdk.common.util;

import android.content.pm.PackageManager;

public class AppUtils {

    public static boolean isInstalledApp(String packageName) {
        try {
            GlobalApplicationUtils.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
