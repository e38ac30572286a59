/*
 * Bridges download events from the network library to an ICoreNetCallback listener for requests
 * whose result is a File. Each library hook casts its builder to OkDownloadBuilder and calls the
 * matching forward method. That method lets the NetCallback base handle the event first and only
 * then notifies the listener, naming the request's downloadRequest. Success and error responses
 * are converted by the request's client with toCoreResponse before they reach the listener.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import java.io.File;

class DownloadFileCallback extends NetCallback {

    final DownloadRequest request;
    /**
     * May be null; every forward method checks it, and with a null listener only the base
     * NetCallback calls run.
     */
    final ICoreNetCallback listener;

    DownloadFileCallback(DownloadRequest request, ICoreNetCallback listener) {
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
     * Error and success share one conversion path, so a change to toCoreResponse affects both
     * outcomes.
     */
    public void forwardError(OkDownloadBuilder builder, NetResponse<File, OkDownloadBuilder> response) {
        super.onNetError(builder, response);
        if (listener != null) {
            listener.onNetError(request.downloadRequest, request.client.toCoreResponse(request.downloadRequest, response));
        }
    }

    public void forwardSuccess(OkDownloadBuilder builder, NetResponse<File, OkDownloadBuilder> response) {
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
     * Casting throws ClassCastException for any builder other than OkDownloadBuilder; all five
     * overrides rely on the same cast.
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
