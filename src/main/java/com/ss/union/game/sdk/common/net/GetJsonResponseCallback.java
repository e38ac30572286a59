/*
 * Bridges library callbacks for GET requests to the SDK's JSON API conventions. Start, end and
 * progress are forwarded as-is. Error and success go through the client's dispatchJsonError and
 * dispatchJsonResult, which read the "message", "data", "error_code", "error_msg", "logid" and
 * "server_timestamp" fields. A transport-level success can therefore reach the listener as
 * onNetError.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

class GetJsonResponseCallback extends NetCallback {
    final GetRequest owner;
    /**
     * May be null; the dispatch helpers check it themselves, so notifyError and notifySuccess pass
     * it without a guard.
     */
    final ICoreNetCallback listener;

    GetJsonResponseCallback(GetRequest owner, ICoreNetCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public void notifyStart(OkGetBuilder builder) {
        super.onNetStart(builder);
        if (listener != null) {
            listener.onNetStart(owner.request);
        }
    }

    public void notifyEnd(OkGetBuilder builder) {
        super.onNetEnd(builder);
        if (listener != null) {
            listener.onNetEnd(owner.request);
        }
    }

    public void notifyError(OkGetBuilder builder, NetResponse<JSONObject, OkGetBuilder> response) {
        super.onNetError(builder, response);
        // No listener check here: dispatchJsonError returns early when listener is null.
        owner.client.dispatchJsonError(owner.request, response, listener);
    }

    public void notifySuccess(OkGetBuilder builder, NetResponse<JSONObject, OkGetBuilder> response) {
        super.onNetSuccess(builder, response);
        // Reaches the listener as onNetSuccess only when the body's "message" equals "success";
        // otherwise as onNetError with server error fields filled.
        owner.client.dispatchJsonResult(owner.request, response, listener);
    }

    public void notifyProgress(OkGetBuilder builder, float progress, float writeLength, float contentLength) {
        super.onNetProgress(builder, progress, writeLength, contentLength);
        if (listener != null) {
            listener.onNetProgress(owner.request, progress, writeLength, contentLength);
        }
    }

    // Library callbacks are forwarded to the typed handlers above
    @Override
    public void onNetEnd(NetBuilder builder) {
        // Each override casts to OkGetBuilder and routes to the typed method, so the dispatch
        // above runs for every library event.
        notifyEnd((OkGetBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        notifyError((OkGetBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float progress, float writeLength, float contentLength) {
        notifyProgress((OkGetBuilder) builder, progress, writeLength, contentLength);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        notifyStart((OkGetBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        notifySuccess((OkGetBuilder) builder, response);
    }
}
