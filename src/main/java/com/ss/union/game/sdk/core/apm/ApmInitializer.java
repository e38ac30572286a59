package com.ss.union.game.sdk.core.apm;

import android.content.Context;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.Map;

/**
 * Starts performance monitoring with the app's channel. No monitoring library is bundled, so the
 * settings are only kept and logged.
 */
public class ApmInitializer {
    /**
     * volatile, so values set by init are seen on other threads.
     */
    public static volatile String channel;
    public static volatile Map<String, String> extra;

    public static void init(Context context, String apmAppId, String sdkAid, int sdkVersionCode, String versionName,
                            String channel, Map<String, String> extra) {
        ApmInitializer.channel = channel;
        // The caller's map is kept as it is, so later changes to it show here.
        ApmInitializer.extra = extra;
        // Written only in debuggable apps, as LogUtils decides.
        LogUtils.log("ApmInitializer", "apm " + apmAppId + " sdk " + sdkAid + " " + sdkVersionCode + " channel "
                + channel + " " + extra);
    }
}
