/*
 * Measures elapsed wall-clock time per named tag and logs it through LogUtils. Instances are
 * cached in a static map keyed by tag, so start and end calls made from different places with the
 * same tag share one start time. endAll logs, then drops the cached instance.
 */
package com.ss.union.game.sdk.common.util;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class TimeCollector {
    private static Map<String, TimeCollector> collectors = new HashMap<>();
    private static final String EFFECT_TAG = "开屏特效";
    private String tagName;

    private long startTime = -1;

    public TimeCollector(String tagName) {
        this.tagName = tagName;
    }

    private static TimeCollector obtain(String tag) {
        if (!collectors.containsKey(tag)) {
            collectors.put(tag, new TimeCollector(tag));
        }
        return collectors.get(tag);
    }

    public static TimeCollector effect() {
        return tag(EFFECT_TAG);
    }

    public static TimeCollector tag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            // An empty tag gets a fresh time-based name, so the returned instance must be kept to
            // end that measurement later.
            tag = "TC" + System.currentTimeMillis();
        }
        return obtain(tag);
    }

    public void end(String position) {
        long endTime = System.currentTimeMillis();
        long time = endTime - startTime;

        LogUtils.log(tagName, position + "耗时毫秒：" + time);
    }

    /**
     * 一次性测量，执行完自动销毁
     */
    public void endAll(String position) {
        end(position);
        collectors.remove(tagName);
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }
}
