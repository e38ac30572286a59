/*
 * Receives the host's banner result and reposts it through MainThreadExecutor as a
 * BannerResultRunnable, instead of calling the listener on the thread where the host callback
 * arrives; the runnable reads this object's listener and location.
 */
package com.ss.union.game.sdk.v.ad.service;

import app.ad.AdListener;

import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.v.ad.callback.IBannerListener;
import com.ss.union.game.sdk.v.ad.util.AdLogger;

class BannerShowCallback implements AdListener {

    final BannerService service;
    final IBannerListener listener;
    /**
     * Copied into BannerAdResult when the host reports the banner as shown.
     */
    final int location;

    BannerShowCallback(BannerService service, IBannerListener listener, int location) {
        this.service = service;
        this.listener = listener;
        this.location = location;
    }

    @Override
    public void onResult(int code, String msg) {
        AdLogger.log("banner ad play result " + code + " msg " + msg);
        MainThreadExecutor.post(new BannerResultRunnable(this, code, msg));
    }
}
