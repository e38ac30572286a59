/*
 * Passes a POST request's lifecycle events from the network library to an ICoreNetCallback,
 * substituting the OkPostRequest's self reference for the library's builder. Each onNet* override
 * casts the builder to OkPostBuilder and calls the matching notify* method. That method runs the
 * base NetCallback handling first and then informs the listener. Start, end and progress reach the
 * listener only when one is set. Error and success results go to the request's client through
 * dispatchJsonError and dispatchJsonResult, with the listener passed as it is, even when it is
 * null.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

class PostApiCallback extends NetCallback {
    final OkPostRequest request;
    final ICoreNetCallback listener;

    PostApiCallback(OkPostRequest request, ICoreNetCallback listener) {
        super();
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        // The cast throws ClassCastException if the library reports a builder that is not an
        // OkPostBuilder.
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
        // There is no null check on listener here; the client receives it directly, together with
        // the JSON response and the request's self reference.
        request.client.dispatchJsonError(request.self, response, listener);
    }

    public void notifySuccess(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
        super.onNetSuccess(builder, response);
        request.client.dispatchJsonResult(request.self, response, listener);
    }

    public void notifyProgress(OkPostBuilder builder, float percent, float current, float total) {
        super.onNetProgress(builder, percent, current, total);
        if (this.listener != null) {
            this.listener.onNetProgress(request.self, percent, current, total);
        }
    }
}
