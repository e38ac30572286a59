/*
 * Relays start, success, error and end events to an ICoreNetCallback for responses whose payload
 * is an okhttp Response. Each override casts the builder to OkHeadBuilder and calls a handle
 * method. That method runs the base step through super and then notifies a non-null listener with
 * the HeadRequest's requestHead. There is no progress override, so progress events are not relayed
 * to the listener from this class.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.Response;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

class HeadRawCallback extends NetCallback {
    final HeadRequest headRequest;
    final ICoreNetCallback listener;

    public void handleStart(OkHeadBuilder builder) {
        super.onNetStart(builder);
        if (listener != null) {
            listener.onNetStart(headRequest.requestHead);
        }
    }

    public void handleEnd(OkHeadBuilder builder) {
        super.onNetEnd(builder);
        if (listener != null) {
            listener.onNetEnd(headRequest.requestHead);
        }
    }

    public void handleError(OkHeadBuilder builder, NetResponse<Response, OkHeadBuilder> response) {
        super.onNetError(builder, response);
        if (listener != null) {
            // Uses toCoreHttpResponse instead of toCoreResponse, because the payload is the raw
            // okhttp Response rather than parsed body content.
            listener.onNetError(headRequest.requestHead, headRequest.client.toCoreHttpResponse(headRequest.requestHead, response));
        }
    }

    public void handleSuccess(OkHeadBuilder builder, NetResponse<Response, OkHeadBuilder> response) {
        super.onNetSuccess(builder, response);
        if (listener != null) {
            listener.onNetSuccess(headRequest.requestHead, headRequest.client.toCoreHttpResponse(headRequest.requestHead, response));
        }
    }

    HeadRawCallback(HeadRequest requestHead, ICoreNetCallback listener) {
        this.headRequest = requestHead;
        this.listener = listener;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        handleEnd((OkHeadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        handleError((OkHeadBuilder) builder, response);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        handleStart((OkHeadBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        handleSuccess((OkHeadBuilder) builder, response);
    }
}
