/*
 * Relays a download's start, progress, end, success and error from the network library to an
 * optional ICoreNetCallback, with a JSONObject result. Each NetBuilder hook casts to
 * OkDownloadBuilder and calls its forward method, where the NetCallback base handles the event
 * before the listener is told. Events are reported against the request's downloadRequest. Success
 * and error bodies reach the listener only after the request's client wraps them with
 * toCoreResponse.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

class DownloadJsonCallback extends NetCallback {

    final DownloadRequest request;
    /**
     * Optional; a null listener skips every notification, while the base NetCallback calls still
     * run.
     */
    final ICoreNetCallback listener;

    DownloadJsonCallback(DownloadRequest request, ICoreNetCallback listener) {
        this.request = request;
        this.listener = listener;
    }

    public void forwardStart(OkDownloadBuilder builder) {
        super.onNetStart(builder);
        if (listener != null) {
            listener.onNetStart(request.downloadRequest);
        }
    }

    public void forwardEnd(OkDownloadBuilder builder) {
        super.onNetEnd(builder);
        if (listener != null) {
            listener.onNetEnd(request.downloadRequest);
        }
    }

    /**
     * The response is converted even on error, so the listener gets a converted core response in
     * both outcomes.
     */
    public void forwardError(OkDownloadBuilder builder, NetResponse<JSONObject, OkDownloadBuilder> response) {
        super.onNetError(builder, response);
        if (listener != null) {
            listener.onNetError(request.downloadRequest, request.client.toCoreResponse(request.downloadRequest, response));
        }
    }

    public void forwardSuccess(OkDownloadBuilder builder, NetResponse<JSONObject, OkDownloadBuilder> response) {
        super.onNetSuccess(builder, response);
        if (listener != null) {
            listener.onNetSuccess(request.downloadRequest, request.client.toCoreResponse(request.downloadRequest, response));
        }
    }

    /**
     * Values are forwarded unchanged; this class does no arithmetic on them.
     */
    public void forwardProgress(OkDownloadBuilder builder, float progress, float saved, float total) {
        super.onNetProgress(builder, progress, saved, total);
        if (listener != null) {
            listener.onNetProgress(request.downloadRequest, progress, saved, total);
        }
    }

    /**
     * Throws ClassCastException if the builder is not an OkDownloadBuilder; the same cast is used
     * in every override here.
     */
    @Override
    public void onNetEnd(NetBuilder builder) {
        forwardEnd((OkDownloadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        forwardError((OkDownloadBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float progress, float saved, float total) {
        forwardProgress((OkDownloadBuilder) builder, progress, saved, total);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        forwardStart((OkDownloadBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        forwardSuccess((OkDownloadBuilder) builder, response);
    }
}
