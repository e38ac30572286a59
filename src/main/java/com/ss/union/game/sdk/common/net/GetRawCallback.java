/*
 * Bridges library callbacks for a GET that keeps the raw OkHttp Response to the SDK listener.
 * Error and success wrap that Response in CoreHttpResponse through the client's
 * toCoreHttpResponse. No progress override exists, so progress events get only the base
 * NetCallback handling and never reach the listener.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.Response;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

class GetRawCallback extends NetCallback {
    /**
     * Gives access to the request handed to the listener and the client that wraps the Response.
     */
    final GetRequest owner;
    /**
     * May be null; events then stop after the base class handling.
     */
    final ICoreNetCallback listener;

    GetRawCallback(GetRequest owner, ICoreNetCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public void notifyStart(OkGetBuilder builder) {
        super.onNetStart(builder);
        if (listener != null) {
            listener.onNetStart(owner.request);
        }
    }

    public void notifyEnd(OkGetBuilder builder) {
        super.onNetEnd(builder);
        if (listener != null) {
            listener.onNetEnd(owner.request);
        }
    }

    public void notifyError(OkGetBuilder builder, NetResponse<Response, OkGetBuilder> response) {
        super.onNetError(builder, response);
        if (listener != null) {
            // On error the Response in data may be absent; CoreHttpResponse receives whatever the
            // library set.
            listener.onNetError(owner.request, owner.client.toCoreHttpResponse(owner.request, response));
        }
    }

    public void notifySuccess(OkGetBuilder builder, NetResponse<Response, OkGetBuilder> response) {
        super.onNetSuccess(builder, response);
        if (listener != null) {
            listener.onNetSuccess(owner.request, owner.client.toCoreHttpResponse(owner.request, response));
        }
    }

    // Library callbacks are forwarded to the typed handlers above
    @Override
    public void onNetEnd(NetBuilder builder) {
        // Casts assume the library reports the OkGetBuilder this callback was attached to.
        notifyEnd((OkGetBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // Unchecked: the raw NetResponse is treated as carrying an OkHttp Response.
        notifyError((OkGetBuilder) builder, response);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        notifyStart((OkGetBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        notifySuccess((OkGetBuilder) builder, response);
    }
}
