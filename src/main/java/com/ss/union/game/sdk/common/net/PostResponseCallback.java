/*
 * Passes the events of a POST request that returns the raw okhttp3 Response to an optional
 * ICoreNetCallback. Each onNet* override casts the builder to OkPostBuilder and delegates to a
 * notify* method. That method lets the base NetCallback handle the event before calling the
 * listener with the request's self reference. Results go through toCoreHttpResponse rather than
 * toCoreResponse, which gives CoreHttpResponse bodies. No onNetProgress override is defined, so
 * this class never calls the listener's onNetProgress.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.Response;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

class PostResponseCallback extends NetCallback {
    final OkPostRequest request;
    final ICoreNetCallback listener;

    PostResponseCallback(OkPostRequest request, ICoreNetCallback listener) {
        super();
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        this.notifyStart((OkPostBuilder) builder);
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        this.notifyEnd((OkPostBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        this.notifyError((OkPostBuilder) builder, response);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        this.notifySuccess((OkPostBuilder) builder, response);
    }

    public void notifyStart(OkPostBuilder builder) {
        super.onNetStart(builder);
        if (this.listener != null) {
            this.listener.onNetStart(request.self);
        }
    }

    public void notifyEnd(OkPostBuilder builder) {
        super.onNetEnd(builder);
        if (this.listener != null) {
            this.listener.onNetEnd(request.self);
        }
    }

    public void notifyError(OkPostBuilder builder, NetResponse<Response, OkPostBuilder> response) {
        super.onNetError(builder, response);
        if (this.listener != null) {
            // Error responses use the same toCoreHttpResponse conversion as successes, and only
            // when a listener is set.
            this.listener.onNetError(request.self, request.client.toCoreHttpResponse(request.self, response));
        }
    }

    public void notifySuccess(OkPostBuilder builder, NetResponse<Response, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        if (this.listener != null) {
            this.listener.onNetSuccess(request.self, request.client.toCoreHttpResponse(request.self, response));
        }
    }
}
