package com.ss.union.game.sdk.core.base.utils;

import android.text.TextUtils;

/**
 * Whether the game runs inside the host app's virtual environment. The host marks the process
 * with the system property "danjuan.host", naming its own package.
 */
public class DanJuanUtils {
    public static final String HOST_MARK = "danjuan.host";

    /** The host's package while running inside it. */
    public static String mmyPkgName = "";

    public static boolean isRunningDanJuanVirtual() {
        String host = System.getProperty(HOST_MARK);
        // A missing or empty property means the game is not inside the host.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        mmyPkgName = host;
        return true;
    }
}
