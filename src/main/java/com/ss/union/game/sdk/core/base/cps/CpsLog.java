/*
 * Logs CPS messages through LogUtils under the "LGCPS" tag. The d methods write only when LogUtils
 * reports that logging is open, while the e methods always write. When a custom tag is given, the
 * message gets the prefix "LGCPS:" so it can still be found.
 */
package com.ss.union.game.sdk.core.base.cps;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

public class CpsLog {
    private static String TAG = "LGCPS";
    private static String PREFIX = TAG + ":";

    public static void d(String msg) {
        if (isShowLog()) {
            LogUtils.log(TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isShowLog()) {
            LogUtils.log(tag, PREFIX + msg);
        }
    }

    public static void d(String tag, String msg, Exception e) {
        if (isShowLog()) {
            e.printStackTrace();
            LogUtils.log(tag, PREFIX + msg + " " + e.getMessage());
        }
    }

    /**
     * Always logs; when logging is open it also throws a RuntimeException with the same message.
     */
    public static void forceE(String msg){
        e(msg);
        if(isShowLog()){
            throw new RuntimeException(msg);
        }

    }
    public static void e(String msg) {
        LogUtils.log(TAG, msg);
    }
    public static void e(String tag, String msg) {
        LogUtils.log(tag, PREFIX + msg);
    }


    private static boolean isShowLog() {
        return LogUtils.isOpenLog();
    }
}
