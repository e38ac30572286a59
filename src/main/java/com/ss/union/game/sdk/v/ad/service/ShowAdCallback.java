/*
 * Receives the host's full-screen ad result and reposts it through MainThreadExecutor as a
 * ShowAdResultRunnable, which reads this object's listener and style.
 */
package com.ss.union.game.sdk.v.ad.service;

import app.ad.AdListener;

import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.v.ad.callback.IAdListener;
import com.ss.union.game.sdk.v.ad.util.AdLogger;

class ShowAdCallback implements AdListener {

    final AdServiceImpl service;
    final IAdListener listener;
    /**
     * The style the game requested, kept even when 7 was sent to the host as 4, so onSuccess and
     * its stat report use the requested style.
     */
    final int adStyle;

    ShowAdCallback(AdServiceImpl service, IAdListener listener, int adStyle){
        this.service = service;
        this.listener = listener;
        this.adStyle = adStyle;
    }

    @Override
    public void onResult(int code, String msg) {
        AdLogger.log("ad play result " + code + " msg " + msg);
        MainThreadExecutor.post(new ShowAdResultRunnable(this, code, msg));
    }
}
