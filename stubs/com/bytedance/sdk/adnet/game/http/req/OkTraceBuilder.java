/*
 * Stand-in for the network library's TRACE request builder.
 */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import okhttp3.Request;

public class OkTraceBuilder extends NetBuilder<OkTraceBuilder> {

    @Override
    protected void method(Request.Builder request, Progress progress) {
        request.method("TRACE", null);
    }
}
