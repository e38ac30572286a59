/*
 * Writes SDK messages to logcat, but only when the application context exists and its
 * ApplicationInfo carries the debuggable flag. Every overload funnels into the four-argument log,
 * which checks that flag again on each call.
 */
package com.ss.union.game.sdk.common.util.logger;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

/**
 * SDK log, written only while the app is debuggable.
 */
public class LogUtils {
    public static final String COMMON_TAG = "LGSDK";

    /**
     * Returns false while GlobalApplicationUtils has no context yet.
     */
    public static boolean isOpenLog() {
        Context context = GlobalApplicationUtils.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void log(String msg) {
        log(Log.DEBUG, COMMON_TAG, msg, null);
    }

    public static void log(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    /**
     * A call with exactly two strings binds to the tag overload above, not here, so log("id %s",
     * "x") logs under tag "id %s" with message "x".
     */
    public static void log(String format, Object... args) {
        log(Log.DEBUG, COMMON_TAG, String.format(format, args), null);
    }

    public static void log(int priority, String tag, String msg, Throwable t) {
        if (isOpenLog()) {
            // String.valueOf turns a null message into "null"; when there is a throwable, its
            // stack trace follows the message on a new line.
            Log.println(priority, tag, t == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(t));
        }
    }
}
