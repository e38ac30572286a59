/*
 * Writes ad-module log lines to LogUtils under the one tag "VGameAd".
 */
package com.ss.union.game.sdk.v.ad.util;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

public class AdLogger {

    public static void log(String msg) {
        LogUtils.log("VGameAd", msg);
    }
}
