package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A POST request: async calls answer through the callback, sync calls block the calling thread.
 */
public abstract class ACoreRequestPost implements ICoreNetRequestPost {

    /**
     * Body and params come from the ICoreNetRequestPost setters, which must be called before this.
     */
    public abstract void json(ICoreNetCallback<JSONObject, ACoreRequestPost> callback);

    public abstract void jsonArray(ICoreNetCallback<JSONArray, ACoreRequestPost> callback);

    public abstract void response(ICoreNetCallback<CoreHttpResponse, ACoreRequestPost> callback);

    public abstract void string(ICoreNetCallback<String, ACoreRequestPost> callback);

    /**
     * JSON in the server's envelope: success needs "message" to be "success".
     */
    public abstract void api(ICoreNetCallback<JSONObject, ACoreRequestPost> callback);

    public abstract CoreNetResponse<JSONObject, ACoreRequestPost> json();

    public abstract CoreNetResponse<JSONArray, ACoreRequestPost> jsonArray();

    /**
     * The whole HTTP response, for callers that need status or headers rather than a parsed body.
     */
    public abstract CoreNetResponse<CoreHttpResponse, ACoreRequestPost> response();

    public abstract CoreNetResponse<String, ACoreRequestPost> string();
}
