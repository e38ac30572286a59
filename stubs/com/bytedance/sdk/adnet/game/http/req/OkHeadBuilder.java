/*
 * Stand-in for the network library's HEAD request builder.
 */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import okhttp3.Request;

public class OkHeadBuilder extends NetBuilder<OkHeadBuilder> {

    @Override
    protected void method(Request.Builder request, Progress progress) {
        request.head();
    }
}
