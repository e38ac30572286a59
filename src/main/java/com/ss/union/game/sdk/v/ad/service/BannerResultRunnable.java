/*
 * Delivers one banner result from the host to the game's wrapped banner listener;
 * BannerShowCallback posts it through MainThreadExecutor.
 */
package com.ss.union.game.sdk.v.ad.service;

import com.ss.union.game.sdk.v.ad.bean.BannerAdResult;

class BannerResultRunnable implements Runnable {

    final BannerShowCallback callback;
    final int code;
    final String msg;

    BannerResultRunnable(BannerShowCallback callback, int code, String msg) {
        this.callback = callback;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public void run() {
        // Host codes map to callbacks: 30000 closed, 30001 clicked, 30002 shown, with msg carried
        // as the request id. -3 becomes update error 162701104, and any other code goes to
        // onAdShowFail unchanged.
        if (code == 30000) {
            callback.listener.onAdClosed();
        } else if (code == 30001) {
            callback.listener.onAdClicked();
        } else if (code == 30002) {
            BannerAdResult result = new BannerAdResult();
            result.location = callback.location;
            result.requestId = msg;
            callback.listener.onAdShow(result);
        } else if (code == -3) {   // 提示客户端升级
            callback.listener.onAdShowFail(162701104, "摸摸鱼客户端版本过低，请先升级摸摸鱼客户端");
        } else {
            callback.listener.onAdShowFail(code, msg);
        }
    }
}
