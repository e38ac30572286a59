/*
 * Same bridging as the JSONArray callback, but for a GET whose body is a JSONObject. Start, end,
 * progress, error and success all call the base NetCallback method first and then the listener
 * when one is set. Responses are converted with toCoreResponse only, so a JSON body is reported as
 * success even if its "message" is not "success", unlike GetJsonResponseCallback.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

class GetJsonObjectCallback extends NetCallback {
    /**
     * Source of the request passed to the listener and of the client doing the conversion.
     */
    final GetRequest owner;
    /**
     * May be null, in which case events stop after the base class handling.
     */
    final ICoreNetCallback listener;

    GetJsonObjectCallback(GetRequest owner, ICoreNetCallback listener) {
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

    public void notifyError(OkGetBuilder builder, NetResponse<JSONObject, OkGetBuilder> response) {
        super.onNetError(builder, response);
        if (listener != null) {
            // data stays a JSONObject; on error it may be whatever the library filled in,
            // including null.
            listener.onNetError(owner.request, owner.client.toCoreResponse(owner.request, response));
        }
    }

    public void notifySuccess(OkGetBuilder builder, NetResponse<JSONObject, OkGetBuilder> response) {
        super.onNetSuccess(builder, response);
        if (listener != null) {
            listener.onNetSuccess(owner.request, owner.client.toCoreResponse(owner.request, response));
        }
    }

    public void notifyProgress(OkGetBuilder builder, float progress, float writeLength, float contentLength) {
        super.onNetProgress(builder, progress, writeLength, contentLength);
        if (listener != null) {
            listener.onNetProgress(owner.request, progress, writeLength, contentLength);
        }
    }

    // Library callbacks are forwarded to the typed handlers above
    @Override
    public void onNetEnd(NetBuilder builder) {
        // Each override casts to OkGetBuilder and routes to the matching typed method above.
        notifyEnd((OkGetBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // Unchecked assignment of the raw NetResponse to a JSONObject response.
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
