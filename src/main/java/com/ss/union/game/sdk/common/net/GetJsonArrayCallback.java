/*
 * Bridges library callbacks for a GET whose body is a JSONArray to the SDK's ICoreNetCallback.
 * Each library event first runs the base NetCallback handling, then is forwarded to the listener
 * keyed by owner.request. Error and success responses go through the owning client's
 * toCoreResponse, with no JSON-level success check. When listener is null, only the base handling
 * runs.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONArray;

class GetJsonArrayCallback extends NetCallback {
    /**
     * Supplies both the request object given to the listener and the client used to convert
     * responses.
     */
    final GetRequest owner;
    /**
     * Raw-typed and may be null; every forward checks it first.
     */
    final ICoreNetCallback listener;

    GetJsonArrayCallback(GetRequest owner, ICoreNetCallback listener) {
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

    public void notifyError(OkGetBuilder builder, NetResponse<JSONArray, OkGetBuilder> response) {
        super.onNetError(builder, response);
        if (listener != null) {
            listener.onNetError(owner.request, owner.client.toCoreResponse(owner.request, response));
        }
    }

    public void notifySuccess(OkGetBuilder builder, NetResponse<JSONArray, OkGetBuilder> response) {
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
        // The cast expects the library to call back with the OkGetBuilder this callback was
        // registered on; any other builder type throws ClassCastException.
        notifyEnd((OkGetBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // The raw NetResponse is passed on unchecked as a JSONArray response; its data type is not
        // verified here.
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
