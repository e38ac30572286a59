/*
 * Keeps the request id of a shown banner so that close can ask AdManager to remove it from the
 * current top activity.
 */
package com.ss.union.game.sdk.v.ad.bean;

import app.ad.AdManager;

import com.ss.union.game.sdk.common.util.ActivityUtils;

/**
 * BannerAdResult
 * Banner 广告展示结果，可关闭
 */
public class BannerAdResult {
    public int location;
    public String requestId;

    // 关闭广告
    public void close() {
        AdManager.closeBanner(ActivityUtils.getTopActivity(), this.requestId);
    }
}
