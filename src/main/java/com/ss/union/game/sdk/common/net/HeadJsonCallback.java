/*
 * Relays network lifecycle events to an ICoreNetCallback for responses whose payload is a
 * JSONObject. The library-facing overrides cast the NetBuilder to OkHeadBuilder and call a handle
 * method. That method runs the base NetCallback step through super before notifying a non-null
 * listener with the HeadRequest's requestHead. Error and success results pass through the
 * HeadRequest's client toCoreResponse before the listener sees them.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

class HeadJsonCallback extends NetCallback {
    final HeadRequest headRequest;
    final ICoreNetCallback listener;

    public void handleStart(OkHeadBuilder builder) {
        super.onNetStart(builder);
        if (listener != null) {
            listener.onNetStart(headRequest.requestHead);
        }
    }

    public void handleEnd(OkHeadBuilder builder) {
        // Base handling runs before the listener on every event, so the listener is notified only
        // after NetCallback has processed the event.
        super.onNetEnd(builder);
        if (listener != null) {
            listener.onNetEnd(headRequest.requestHead);
        }
    }

    public void handleError(OkHeadBuilder builder, NetResponse<JSONObject, OkHeadBuilder> response) {
        super.onNetError(builder, response);
        if (listener != null) {
            listener.onNetError(headRequest.requestHead, headRequest.client.toCoreResponse(headRequest.requestHead, response));
        }
    }

    public void handleSuccess(OkHeadBuilder builder, NetResponse<JSONObject, OkHeadBuilder> response) {
        super.onNetSuccess(builder, response);
        if (listener != null) {
            listener.onNetSuccess(headRequest.requestHead, headRequest.client.toCoreResponse(headRequest.requestHead, response));
        }
    }

    public void handleProgress(OkHeadBuilder builder, float percent, float current, float total) {
        super.onNetProgress(builder, percent, current, total);
        if (listener != null) {
            listener.onNetProgress(headRequest.requestHead, percent, current, total);
        }
    }

    /**
     * The listener may be null; in that case each handler only performs the base NetCallback step.
     */
    HeadJsonCallback(HeadRequest requestHead, ICoreNetCallback listener) {
        this.headRequest = requestHead;
        this.listener = listener;
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        handleEnd((OkHeadBuilder) builder);
    }

    /**
     * The raw NetResponse is handed to a JSONObject-typed parameter unchecked. The builder cast
     * throws ClassCastException for anything but an OkHeadBuilder.
     */
    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        handleError((OkHeadBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float percent, float current, float total) {
        handleProgress((OkHeadBuilder) builder, percent, current, total);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        handleStart((OkHeadBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        handleSuccess((OkHeadBuilder) builder, response);
    }
}
