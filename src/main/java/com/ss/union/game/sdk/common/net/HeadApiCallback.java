/*
 * Adapts the network library's callback for a HEAD request to the core ICoreNetCallback listener
 * that HeadRequest.api hands over. Each of the five overridden NetCallback hooks casts the generic
 * builder to OkHeadBuilder and delegates to a matching forward method. That method first runs the
 * superclass hook and then reports to the listener with request.requestHead instead of the
 * builder. Start, end and progress go to the listener directly. Error and success results are
 * routed through the owning DefaultNetClient's JSON dispatch methods.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

class HeadApiCallback extends NetCallback {
    /**
     * The owning request: its requestHead is what listeners see, and its client carries out result
     * dispatch.
     */
    final HeadRequest request;
    /**
     * May be null. Start, end and progress then skip the listener, but error and success still
     * hand it to the client.
     */
    final ICoreNetCallback listener;

    HeadApiCallback(HeadRequest request, ICoreNetCallback listener) {
        this.request = request;
        this.listener = listener;
    }

    public void forwardStart(OkHeadBuilder builder) {
        super.onNetStart(builder);
        if (listener != null) {
            listener.onNetStart(request.requestHead);
        }
    }

    public void forwardEnd(OkHeadBuilder builder) {
        super.onNetEnd(builder);
        if (listener != null) {
            listener.onNetEnd(request.requestHead);
        }
    }

    /**
     * Unlike start, end and progress, this method makes no null check; the listener goes to
     * dispatchJsonError as is.
     */
    public void forwardError(OkHeadBuilder builder, NetResponse<JSONObject, OkHeadBuilder> resp) {
        super.onNetError(builder, resp);
        request.client.dispatchJsonError(request.requestHead, resp, listener);
    }

    public void forwardSuccess(OkHeadBuilder builder, NetResponse<JSONObject, OkHeadBuilder> resp) {
        super.onNetSuccess(builder, resp);
        request.client.dispatchJsonResult(request.requestHead, resp, listener);
    }

    public void forwardProgress(OkHeadBuilder builder, float progress, float writeBytes, float totalBytes) {
        super.onNetProgress(builder, progress, writeBytes, totalBytes);
        if (listener != null) {
            listener.onNetProgress(request.requestHead, progress, writeBytes, totalBytes);
        }
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        // The cast assumes the library calls back only with an OkHeadBuilder; any other NetBuilder
        // type throws ClassCastException.
        forwardEnd((OkHeadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        forwardError((OkHeadBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float progress, float writeBytes, float totalBytes) {
        forwardProgress((OkHeadBuilder) builder, progress, writeBytes, totalBytes);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        forwardStart((OkHeadBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        forwardSuccess((OkHeadBuilder) builder, response);
    }
}
