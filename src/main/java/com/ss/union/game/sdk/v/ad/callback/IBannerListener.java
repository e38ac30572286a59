/*
 * Receives a banner's lifecycle: shown with its result, failed with a code and message, clicked,
 * and closed.
 */
package com.ss.union.game.sdk.v.ad.callback;

import com.ss.union.game.sdk.v.ad.bean.BannerAdResult;

public interface IBannerListener {
    void onAdShow(BannerAdResult result);

    void onAdShowFail(int code, String msg);

    void onAdClicked();

    void onAdClosed();
}
