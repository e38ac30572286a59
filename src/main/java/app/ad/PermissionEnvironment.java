package app.ad;

import android.os.Build;

/**
 * Whether the system has runtime permissions.
 */
public class PermissionEnvironment {

    public static boolean isSupported() {
        // Runtime permissions start at API level 23, which is M.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
