/*
 * Relays NetCallback events for a TRACE request whose result is the raw okhttp3 Response to an
 * optional core listener. The four overridden hooks cast the builder to OkTraceBuilder and call
 * forward methods. These run the superclass hook first and then notify the listener if one is set.
 * Error and success results are converted with request.client.toCoreHttpResponse rather than
 * toCoreResponse. This class has no onNetProgress override, so it forwards no progress to the
 * listener.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.Response;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

/**
 * Bridges raw-Response events from a TRACE request to a core listener. The listener receives
 * request.self instead of the builder.
 */
class TraceResponseCallback extends NetCallback {
    /**
     * Provides self, given to the listener, and client, which converts the raw response.
     */
    final TraceRequest request;
    /**
     * May be null; all four forward methods check it before notifying.
     */
    final ICoreNetCallback listener;

    TraceResponseCallback(TraceRequest request, ICoreNetCallback listener) {
        this.request = request;
        this.listener = listener;
    }

    public void forwardStart(OkTraceBuilder builder) {
        super.onNetStart(builder);
        if (listener != null) {
            listener.onNetStart(request.self);
        }
    }

    public void forwardEnd(OkTraceBuilder builder) {
        super.onNetEnd(builder);
        if (listener != null) {
            listener.onNetEnd(request.self);
        }
    }

    public void forwardError(OkTraceBuilder builder, NetResponse<Response, OkTraceBuilder> resp) {
        super.onNetError(builder, resp);
        if (listener != null) {
            // toCoreHttpResponse turns the okhttp3 Response into a CoreHttpResponse, which keeps
            // library types away from the listener.
            listener.onNetError(request.self, request.client.toCoreHttpResponse(request.self, resp));
        }
    }

    public void forwardSuccess(OkTraceBuilder builder, NetResponse<Response, OkTraceBuilder> resp) {
        super.onNetSuccess(builder, resp);
        if (listener != null) {
            listener.onNetSuccess(request.self, request.client.toCoreHttpResponse(request.self, resp));
        }
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        forwardEnd((OkTraceBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // The response is passed on as NetResponse<Response, OkTraceBuilder> without a check; its
        // body type depends on how this callback was registered.
        forwardError((OkTraceBuilder) builder, response);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        forwardStart((OkTraceBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        forwardSuccess((OkTraceBuilder) builder, response);
    }
}
