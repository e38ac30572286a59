/*
 * Relays the library's NetCallback events for a TRACE request read as a String to an optional core
 * listener. The five overridden hooks cast the generic builder to OkTraceBuilder and delegate to
 * forward methods. Each forward method runs the superclass hook first, and only then notifies the
 * listener, if one is set. Error and success results are converted by
 * request.client.toCoreResponse together with request.self. Progress values are passed through
 * unchanged.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

/**
 * Bridges String-body events from a TRACE request to a core listener, passing request.self in place
 * of the builder.
 */
class TraceStringCallback extends NetCallback {
    /**
     * Source of self, which the listener sees, and of client, which converts results.
     */
    final TraceRequest request;
    /**
     * May be null. In that case only the superclass hooks run, and no conversion takes place.
     */
    final ICoreNetCallback listener;

    TraceStringCallback(TraceRequest request, ICoreNetCallback listener) {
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

    public void forwardError(OkTraceBuilder builder, NetResponse<String, OkTraceBuilder> resp) {
        super.onNetError(builder, resp);
        if (listener != null) {
            // The error path converts with toCoreResponse exactly like success, so the listener
            // receives the same core response type on both paths.
            listener.onNetError(request.self, request.client.toCoreResponse(request.self, resp));
        }
    }

    public void forwardSuccess(OkTraceBuilder builder, NetResponse<String, OkTraceBuilder> resp) {
        super.onNetSuccess(builder, resp);
        if (listener != null) {
            listener.onNetSuccess(request.self, request.client.toCoreResponse(request.self, resp));
        }
    }

    public void forwardProgress(OkTraceBuilder builder, float progress, float writeBytes, float totalBytes) {
        super.onNetProgress(builder, progress, writeBytes, totalBytes);
        if (listener != null) {
            // progress, writeBytes and totalBytes reach the listener exactly as the library
            // reported them, with no scaling or rounding here.
            listener.onNetProgress(request.self, progress, writeBytes, totalBytes);
        }
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        forwardEnd((OkTraceBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // An unchecked generic cast is made here. The body is treated as a String because this
        // callback was registered for that type.
        forwardError((OkTraceBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float progress, float writeBytes, float totalBytes) {
        forwardProgress((OkTraceBuilder) builder, progress, writeBytes, totalBytes);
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
