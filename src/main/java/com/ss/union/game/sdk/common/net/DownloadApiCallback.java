/*
 * Adapts the network library's download callbacks to an ICoreNetCallback listener, reporting each
 * event against the request's downloadRequest rather than the library builder. Every library hook
 * is overridden to cast the builder to OkDownloadBuilder and hand off to a matching forward
 * method. That method first runs the NetCallback base behaviour and then notifies the listener.
 * Success and error results are not converted here; both are routed through the request's client
 * by its JSON dispatch methods.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

class DownloadApiCallback extends NetCallback {

    /**
     * Supplies both the object reported to the listener and the client used for result dispatch.
     */
    final DownloadRequest request;
    final ICoreNetCallback listener;

    DownloadApiCallback(DownloadRequest request, ICoreNetCallback listener) {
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
     * There is no null check on the listener here, unlike start, end and progress; it is handed to
     * the client as is.
     */
    public void forwardError(OkDownloadBuilder builder, NetResponse<JSONObject, OkDownloadBuilder> response) {
        super.onNetError(builder, response);
        request.client.dispatchJsonError(request.downloadRequest, response, listener);
    }

    public void forwardSuccess(OkDownloadBuilder builder, NetResponse<JSONObject, OkDownloadBuilder> response) {
        super.onNetSuccess(builder, response);
        request.client.dispatchJsonResult(request.downloadRequest, response, listener);
    }

    public void forwardProgress(OkDownloadBuilder builder, float progress, float saved, float total) {
        super.onNetProgress(builder, progress, saved, total);
        if (listener != null) {
            listener.onNetProgress(request.downloadRequest, progress, saved, total);
        }
    }

    /**
     * The cast throws ClassCastException if this callback is ever attached to a builder that is
     * not an OkDownloadBuilder; the same holds for every override below.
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
