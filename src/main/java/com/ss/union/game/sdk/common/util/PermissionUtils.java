/*
 * Before Android 6.0 (M) permissions are granted at install, so any permission counts as held;
 * from M on it asks checkSelfPermission.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils {

    public static boolean checkPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
