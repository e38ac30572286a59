/*
 * Bridges library callbacks for a GET whose body is read as a String to the SDK's
 * ICoreNetCallback. For every event, the base NetCallback method runs first and then the listener,
 * when set, is called with owner.request. Error and success responses are copied by
 * toCoreResponse, so the String body arrives unchanged in CoreNetResponse.data.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

class GetStringCallback extends NetCallback {
    /**
     * Holds the SDK request object and, through its client field, the converter for responses.
     */
    final GetRequest owner;
    /**
     * Optional listener; null means only the base class sees the events.
     */
    final ICoreNetCallback listener;

    GetStringCallback(GetRequest owner, ICoreNetCallback listener) {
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

    public void notifyError(OkGetBuilder builder, NetResponse<String, OkGetBuilder> response) {
        super.onNetError(builder, response);
        if (listener != null) {
            listener.onNetError(owner.request, owner.client.toCoreResponse(owner.request, response));
        }
    }

    public void notifySuccess(OkGetBuilder builder, NetResponse<String, OkGetBuilder> response) {
        super.onNetSuccess(builder, response);
        if (listener != null) {
            // No content check is made: any String body the library delivers as success is
            // reported as success.
            listener.onNetSuccess(owner.request, owner.client.toCoreResponse(owner.request, response));
        }
    }

    public void notifyProgress(OkGetBuilder builder, float progress, float writeLength, float contentLength) {
        super.onNetProgress(builder, progress, writeLength, contentLength);
        if (listener != null) {
            // The three float values are forwarded exactly as the library reports them.
            listener.onNetProgress(owner.request, progress, writeLength, contentLength);
        }
    }

    // Library callbacks are forwarded to the typed handlers above
    @Override
    public void onNetEnd(NetBuilder builder) {
        // Each override narrows the builder to OkGetBuilder; a different builder type would throw
        // ClassCastException.
        notifyEnd((OkGetBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // The raw NetResponse is passed on unchecked as a String response.
        notifyError((OkGetBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float progress, float writeLength, float contentLength) {
        notifyProgress((OkGetBuilder) builder, progress, writeLength, contentLength);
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
