package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A HEAD request: async calls answer through the callback, sync calls block the calling thread.
 */
public abstract class ACoreRequestHead implements ICoreNetRequest {

    /**
     * Returns at once; the callback gets start, then success or error, then end.
     */
    public abstract void json(ICoreNetCallback<JSONObject, ACoreRequestHead> callback);

    public abstract void jsonArray(ICoreNetCallback<JSONArray, ACoreRequestHead> callback);

    public abstract void response(ICoreNetCallback<CoreHttpResponse, ACoreRequestHead> callback);

    public abstract void string(ICoreNetCallback<String, ACoreRequestHead> callback);

    /**
     * JSON in the server's envelope: success needs "message" to be "success".
     */
    public abstract void api(ICoreNetCallback<JSONObject, ACoreRequestHead> callback);

    /**
     * Under HTTP a HEAD reply carries no body, so response() is the call that returns status and
     * headers.
     */
    public abstract CoreNetResponse<JSONObject, ACoreRequestHead> json();

    public abstract CoreNetResponse<JSONArray, ACoreRequestHead> jsonArray();

    public abstract CoreNetResponse<CoreHttpResponse, ACoreRequestHead> response();

    public abstract CoreNetResponse<String, ACoreRequestHead> string();
}
