package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A GET request: async calls answer through the callback, sync calls block the calling thread.
 */
public abstract class ACoreRequestGet implements ICoreNetRequest {

    /**
     * Returns at once; the callback gets start, then success or error, then end.
     */
    public abstract void json(ICoreNetCallback<JSONObject, ACoreRequestGet> callback);

    public abstract void jsonArray(ICoreNetCallback<JSONArray, ACoreRequestGet> callback);

    public abstract void response(ICoreNetCallback<CoreHttpResponse, ACoreRequestGet> callback);

    public abstract void string(ICoreNetCallback<String, ACoreRequestGet> callback);

    /**
     * JSON in the server's envelope: success needs "message" to be "success".
     */
    public abstract void api(ICoreNetCallback<JSONObject, ACoreRequestGet> callback);

    public abstract CoreNetResponse<JSONObject, ACoreRequestGet> json();

    public abstract CoreNetResponse<JSONArray, ACoreRequestGet> jsonArray();

    /**
     * The whole HTTP response, for callers that need status or headers rather than a parsed body.
     */
    public abstract CoreNetResponse<CoreHttpResponse, ACoreRequestGet> response();

    public abstract CoreNetResponse<String, ACoreRequestGet> string();
}
