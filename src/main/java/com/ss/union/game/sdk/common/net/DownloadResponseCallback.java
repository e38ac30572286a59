/*
 * Passes download events from the network library to an optional ICoreNetCallback, for requests
 * whose result is the okhttp3 Response. Overridden hooks cast the builder to OkDownloadBuilder and
 * go through forward methods that run the NetCallback base first and then the listener. The
 * request's downloadRequest is what the listener sees. Success and error bodies are converted by
 * the client's toCoreHttpResponse rather than toCoreResponse.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.Response;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

class DownloadResponseCallback extends NetCallback {

    final DownloadRequest request;
    /**
     * Null is allowed and is checked before each notification.
     */
    final ICoreNetCallback listener;

    DownloadResponseCallback(DownloadRequest request, ICoreNetCallback listener) {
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
     * An error response is still typed with an okhttp3 Response body and is converted the same way
     * as a success.
     */
    public void forwardError(OkDownloadBuilder builder, NetResponse<Response, OkDownloadBuilder> response) {
        super.onNetError(builder, response);
        if (listener != null) {
            listener.onNetError(request.downloadRequest, request.client.toCoreHttpResponse(request.downloadRequest, response));
        }
    }

    public void forwardSuccess(OkDownloadBuilder builder, NetResponse<Response, OkDownloadBuilder> response) {
        super.onNetSuccess(builder, response);
        if (listener != null) {
            listener.onNetSuccess(request.downloadRequest, request.client.toCoreHttpResponse(request.downloadRequest, response));
        }
    }

    public void forwardProgress(OkDownloadBuilder builder, float progress, float saved, float total) {
        super.onNetProgress(builder, progress, saved, total);
        if (listener != null) {
            listener.onNetProgress(request.downloadRequest, progress, saved, total);
        }
    }

    /**
     * The cast fails with ClassCastException for builders other than OkDownloadBuilder; all
     * overrides use the same cast.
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
