package com.ss.union.game.sdk.v.ad.callback;

public interface ISplashListener {
    /**
     * SplashService also sends its own throttle and init errors here.
     */
    void onSplashAdShowFail(int code, String msg);

    /** The splash is over (event 20004). */
    void onSplashAdClose();
}
