/*
 * Relays the library's NetCallback events for a TRACE request read as a JSON object to an optional
 * core listener. The five overridden hooks cast the builder to OkTraceBuilder and call forward
 * methods. Each of these runs the superclass hook first and then notifies the listener if one is
 * set. Results reach the listener only after request.client.toCoreResponse converts them, paired
 * with request.self. TraceApiCallback reads the same body type but routes error and success
 * through the client's dispatch methods instead.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

/**
 * Bridges JSONObject-body events from a TRACE request to a core listener, passing request.self in
 * place of the builder.
 */
class TraceJsonCallback extends NetCallback {
    /**
     * Supplies self, passed to the listener, and client, used for converting results.
     */
    final TraceRequest request;
    /**
     * May be null; each forward method checks it, while the superclass hook still runs first.
     */
    final ICoreNetCallback listener;

    TraceJsonCallback(TraceRequest request, ICoreNetCallback listener) {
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

    public void forwardError(OkTraceBuilder builder, NetResponse<JSONObject, OkTraceBuilder> resp) {
        super.onNetError(builder, resp);
        if (listener != null) {
            // The error result goes through the same toCoreResponse conversion as success, so the
            // listener receives the same core response type on both paths.
            listener.onNetError(request.self, request.client.toCoreResponse(request.self, resp));
        }
    }

    public void forwardSuccess(OkTraceBuilder builder, NetResponse<JSONObject, OkTraceBuilder> resp) {
        super.onNetSuccess(builder, resp);
        if (listener != null) {
            listener.onNetSuccess(request.self, request.client.toCoreResponse(request.self, resp));
        }
    }

    public void forwardProgress(OkTraceBuilder builder, float progress, float writeBytes, float totalBytes) {
        super.onNetProgress(builder, progress, writeBytes, totalBytes);
        if (listener != null) {
            listener.onNetProgress(request.self, progress, writeBytes, totalBytes);
        }
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        forwardEnd((OkTraceBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // An unchecked generic cast is applied to the response. Its body is assumed to be a
        // JSONObject because the callback was registered for that type.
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
