/*
 * Holds a process-wide started flag that start sets and isStarted reads; it is volatile, so other
 * threads see the change without locking.
 */
package com.ss.union.game.sdk.v.ad.util;

import android.content.Context;

/**
 * Whether the ad module has been started.
 */
public class AdStartup {
    private static volatile boolean started;

    public static void start(Context context) {
        started = true;
        AdLogger.log("ad module started");
    }

    public static boolean isStarted() {
        return started;
    }
}
