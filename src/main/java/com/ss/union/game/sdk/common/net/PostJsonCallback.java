/*
 * Forwards the lifecycle of a POST request whose result is a JSONObject from the library's
 * NetCallback to an optional ICoreNetCallback. The onNet* overrides only narrow the builder to
 * OkPostBuilder and call notify*, where the base class handling runs before the listener is told.
 * The listener gets the OkPostRequest's self reference rather than the builder. Success and error
 * responses are first turned into core responses by the request's client.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

class PostJsonCallback extends NetCallback {
    final OkPostRequest request;
    final ICoreNetCallback listener;

    PostJsonCallback(OkPostRequest request, ICoreNetCallback listener) {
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
        // Unchecked conversion: the response is assumed to carry a JSONObject body, and no runtime
        // type check happens here.
        this.notifyError((OkPostBuilder) builder, response);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        this.notifySuccess((OkPostBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float percent, float current, float total) {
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

    public void notifyError(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
        super.onNetError(builder, response);
        if (this.listener != null) {
            // The response is converted only when a listener exists, so a request without one
            // skips the client call entirely.
            this.listener.onNetError(request.self, request.client.toCoreResponse(request.self, response));
        }
    }

    public void notifySuccess(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        if (this.listener != null) {
            // Success and error use the same toCoreResponse conversion and differ only in which
            // listener method receives the result.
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
