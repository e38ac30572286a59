/*
 * Sets or removes, by key, a header that AppLog attaches to events.
 */
package com.ss.union.game.sdk.core.applog.header;

import com.bytedance.applog.AppLog;

/**
 * Headers that analytics sends with every event.
 */
public class AppLogHeaderHelper {

    public static void setCommonHeader(String key, String value) {
        AppLog.setHeaderInfo(key, value);
    }

    public static void removeCommonHeader(String key) {
        AppLog.removeHeaderInfo(key);
    }
}
