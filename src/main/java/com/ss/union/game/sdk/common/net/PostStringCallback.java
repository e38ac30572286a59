/*
 * Relays the events of a POST request whose body is read as a String to an optional
 * ICoreNetCallback. The onNet* overrides cast the builder to OkPostBuilder and call notify*. That
 * method runs the base NetCallback method before the listener and hands the listener the
 * OkPostRequest's self reference. Start, end, error, success and progress are all forwarded. Error
 * and success bodies are first wrapped by the request's client through toCoreResponse.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

class PostStringCallback extends NetCallback {
    final OkPostRequest request;
    /**
     * May be null; every notify* method checks it before use, so a request without a listener
     * still gets the base callback handling.
     */
    final ICoreNetCallback listener;

    PostStringCallback(OkPostRequest request, ICoreNetCallback listener) {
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

    @Override
    public void onNetProgress(NetBuilder builder, float percent, float current, float total) {
        // Progress values are forwarded unchanged, with no scaling or range check here.
        this.notifyProgress((OkPostBuilder) builder, percent, current, total);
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

    public void notifyError(OkPostBuilder builder, NetResponse<String, OkPostBuilder> response) {
        super.onNetError(builder, response);
        if (this.listener != null) {
            this.listener.onNetError(request.self, request.client.toCoreResponse(request.self, response));
        }
    }

    public void notifySuccess(OkPostBuilder builder, NetResponse<String, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        if (this.listener != null) {
            // Unchecked: the response is taken as NetResponse<String, OkPostBuilder> without a
            // runtime check of its body type.
            this.listener.onNetSuccess(request.self, request.client.toCoreResponse(request.self, response));
        }
    }

    public void notifyProgress(OkPostBuilder builder, float percent, float current, float total) {
        super.onNetProgress(builder, percent, current, total);
        if (this.listener != null) {
            this.listener.onNetProgress(request.self, percent, current, total);
        }
    }
}
