package com.ss.union.game.sdk.v.ad.service;

import com.ss.union.game.sdk.v.ad.callback.IAdListener;
import com.ss.union.game.sdk.v.ad.callback.IBannerListener;
import com.ss.union.game.sdk.v.ad.callback.ISplashListener;

/**
 * The game's ads, shown by the ad host app: rewarded and interstitial styles, banners and splash.
 */
public interface IVGameAdService {
    /**
     * adStyle is the same value that showAd and IAdListener.onSuccess carry.
     */
    void preLoadAd(int adStyle);

    void showAd(int adStyle, IAdListener listener);

    /** location 0 is the bottom of the screen, 1 the top. */
    void showBanner(int location, IBannerListener listener);

    /**
     * The listener hears a close or a failure code.
     */
    void showSplashAd(ISplashListener listener);
}
