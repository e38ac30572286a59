/*
 * Receives the library's NetCallback events for a TRACE request whose body is read as a JSONArray
 * and relays them to an optional core listener. Each overridden hook casts the generic builder to
 * OkTraceBuilder and calls a forward method. That method runs the superclass hook first and then,
 * if a listener is set, notifies it. Error and success results are converted with the owning
 * client's toCoreResponse, paired with request.self, and handed to the listener's onNetError or
 * onNetSuccess. Unlike the api adapter, this class uses no dispatch method of the client.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONArray;

/**
 * Bridges JSONArray-body events from a TRACE request to a core listener, passing request.self in
 * place of the builder.
 */
class TraceJsonArrayCallback extends NetCallback {
    /**
     * Provides self, shown to the listener, and client, which converts results.
     */
    final TraceRequest request;
    /**
     * May be null: every forward method checks it, and the superclass hooks still run without it.
     */
    final ICoreNetCallback listener;

    TraceJsonArrayCallback(TraceRequest request, ICoreNetCallback listener) {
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

    public void forwardError(OkTraceBuilder builder, NetResponse<JSONArray, OkTraceBuilder> resp) {
        super.onNetError(builder, resp);
        if (listener != null) {
            // The conversion sits inside the null check, so when no listener is set the
            // NetResponse is never converted.
            listener.onNetError(request.self, request.client.toCoreResponse(request.self, resp));
        }
    }

    public void forwardSuccess(OkTraceBuilder builder, NetResponse<JSONArray, OkTraceBuilder> resp) {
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
        forwardError((OkTraceBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float progress, float writeBytes, float totalBytes) {
        // The cast assumes the library passes back an OkTraceBuilder; any other builder type
        // throws ClassCastException.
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
