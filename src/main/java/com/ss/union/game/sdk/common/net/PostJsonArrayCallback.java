/*
 * Connects the network library's callback for a POST whose body is parsed as a JSONArray to the
 * SDK's ICoreNetCallback. Library events arrive on the onNet* overrides, which cast the builder to
 * OkPostBuilder and forward to notify*. Each notify* calls the base NetCallback method first and
 * then, if a listener was given, passes it the request's self reference. Error and success results
 * are converted by the request's client with toCoreResponse before delivery, so the listener never
 * receives the library's NetResponse.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONArray;

class PostJsonArrayCallback extends NetCallback {
    final OkPostRequest request;
    final ICoreNetCallback listener;

    PostJsonArrayCallback(OkPostRequest request, ICoreNetCallback listener) {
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
        // The raw NetResponse goes to a parameter typed NetResponse<JSONArray, OkPostBuilder>;
        // this is an unchecked conversion, so a body of another type only fails where it is read.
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

    public void notifyError(OkPostBuilder builder, NetResponse<JSONArray, OkPostBuilder> response) {
        super.onNetError(builder, response);
        if (this.listener != null) {
            // With a null listener, both the conversion and the notification are skipped.
            this.listener.onNetError(request.self, request.client.toCoreResponse(request.self, response));
        }
    }

    public void notifySuccess(OkPostBuilder builder, NetResponse<JSONArray, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        if (this.listener != null) {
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
