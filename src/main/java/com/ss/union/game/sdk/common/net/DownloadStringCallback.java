/*
 * Turns download events from the network library into calls on an optional ICoreNetCallback for
 * String results. Each library hook casts the builder to OkDownloadBuilder and calls a forward
 * method. That method invokes the NetCallback base and then, when a listener exists, notifies it
 * with the request's downloadRequest. Success and error responses are wrapped by the request's
 * client through toCoreResponse before being handed over.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

class DownloadStringCallback extends NetCallback {

    /**
     * Gives the downloadRequest reported to the listener and the client that converts responses.
     */
    final DownloadRequest request;
    final ICoreNetCallback listener;

    DownloadStringCallback(DownloadRequest request, ICoreNetCallback listener) {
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

    public void forwardError(OkDownloadBuilder builder, NetResponse<String, OkDownloadBuilder> response) {
        super.onNetError(builder, response);
        if (listener != null) {
            listener.onNetError(request.downloadRequest, request.client.toCoreResponse(request.downloadRequest, response));
        }
    }

    /**
     * The base handler finishes before the listener runs, so the listener is called only after the
     * base has handled the result.
     */
    public void forwardSuccess(OkDownloadBuilder builder, NetResponse<String, OkDownloadBuilder> response) {
        super.onNetSuccess(builder, response);
        if (listener != null) {
            listener.onNetSuccess(request.downloadRequest, request.client.toCoreResponse(request.downloadRequest, response));
        }
    }

    public void forwardProgress(OkDownloadBuilder builder, float progress, float saved, float total) {
        super.onNetProgress(builder, progress, saved, total);
        if (listener != null) {
            listener.onNetProgress(request.downloadRequest, progress, saved, total);
        }
    }

    /**
     * ClassCastException results if the builder is not an OkDownloadBuilder; the same cast appears
     * in each override.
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
