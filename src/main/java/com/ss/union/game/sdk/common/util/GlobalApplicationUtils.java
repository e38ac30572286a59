/*
 * A process-wide holder of the Context that the util classes read.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;

/**
 * The application context, set by the SDK's init.
 */
public class GlobalApplicationUtils {
    private static volatile Context context;

    public static void setContext(Context context) {
        // Keeps the application context rather than the one passed, so an Activity is not held;
        // null clears it.
        GlobalApplicationUtils.context = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
