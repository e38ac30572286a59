/*
 * Turns the host's banner broadcast into a call on AdManager2. A closeBanner event goes to
 * postBannerClosed; any other event name, or none, goes to postBannerResult. Both get the request
 * id, code and message.
 */
package com.playgame.buyout.chapterad.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ad.AdManager2;

/**
 * The host's banner answers: RequestId, EventName, Code and Msg.
 */
public class BannerAdReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String requestId = intent.getStringExtra("RequestId");
        // A missing Code reads as 0.
        int code = intent.getIntExtra("Code", 0);
        String msg = intent.getStringExtra("Msg");
        if ("closeBanner".equals(intent.getStringExtra("EventName"))) {
            AdManager2.getInstance().postBannerClosed(requestId, code, msg);
        } else {
            AdManager2.getInstance().postBannerResult(requestId, code, msg);
        }
    }
}
