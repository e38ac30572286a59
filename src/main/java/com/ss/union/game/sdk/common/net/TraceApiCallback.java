/*
 * Adapts the network library's callback for a TRACE request with a JSON object body to the core
 * ICoreNetCallback listener. Each overridden NetCallback hook casts the generic builder to
 * OkTraceBuilder and delegates to a forward method. That method runs the superclass hook first and
 * then reports to the listener using request.self. Start, end and progress reach the listener only
 * when it is non-null. Error and success go to the owning client's dispatchJsonError and
 * dispatchJsonResult, just as HeadApiCallback does for HEAD requests.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

class TraceApiCallback extends NetCallback {
    /**
     * Source of self, which the listener receives, and of client, which handles result dispatch.
     */
    final TraceRequest request;
    /**
     * A raw ICoreNetCallback; the start, end and progress forwards tolerate null.
     */
    final ICoreNetCallback listener;

    TraceApiCallback(TraceRequest request, ICoreNetCallback listener) {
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

    /**
     * No null check is made here. The listener is handed to dispatchJsonError as is, together with
     * request.self.
     */
    public void forwardError(OkTraceBuilder builder, NetResponse<JSONObject, OkTraceBuilder> resp) {
        super.onNetError(builder, resp);
        request.client.dispatchJsonError(request.self, resp, listener);
    }

    public void forwardSuccess(OkTraceBuilder builder, NetResponse<JSONObject, OkTraceBuilder> resp) {
        // As in forwardError, no null check is made here; the listener is passed to
        // dispatchJsonResult as is.
        super.onNetSuccess(builder, resp);
        request.client.dispatchJsonResult(request.self, resp, listener);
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
        // The raw NetResponse is used as NetResponse<JSONObject, OkTraceBuilder> without any
        // check, so its body type depends on the callback having been registered for a JSON
        // object.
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
