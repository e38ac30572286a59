/*
 * Stand-in for the ad host app's banner service: it answers each banner request of the game with a
 * broadcast carrying RequestId, EventName, Code and Msg.
 */
package com.playgame.havefun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BannerResponder extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String event = intent.getStringExtra("EventName");
        int code = "closeBanner".equals(event) ? 30000 : HostApp.bannerCode;
        Intent reply = new Intent(intent.getStringExtra("PkgName") + ".momoyu.intent.ad.banner.callBackReceiver");
        reply.putExtra("RequestId", intent.getStringExtra("RequestId"));
        reply.putExtra("EventName", event);
        reply.putExtra("Code", code);
        reply.putExtra("Msg", event + " " + code);
        HostApp.answer("banner " + event + " " + code);
        context.sendBroadcast(reply);
    }
}
