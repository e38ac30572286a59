/*
 * Stand-in for the network library's GET request builder.
 */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import okhttp3.Request;

public class OkGetBuilder extends NetBuilder<OkGetBuilder> {

    @Override
    protected void method(Request.Builder request, Progress progress) {
        request.get();
    }
}
