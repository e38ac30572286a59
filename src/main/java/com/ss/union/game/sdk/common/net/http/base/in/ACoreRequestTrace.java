package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A TRACE request: async calls answer through the callback, sync calls block the calling thread.
 */
public abstract class ACoreRequestTrace implements ICoreNetRequest {

    /**
     * Under HTTP a TRACE reply echoes the received request back as its body, which string() can
     * read.
     */
    public abstract void json(ICoreNetCallback<JSONObject, ACoreRequestTrace> callback);

    public abstract void jsonArray(ICoreNetCallback<JSONArray, ACoreRequestTrace> callback);

    public abstract void response(ICoreNetCallback<CoreHttpResponse, ACoreRequestTrace> callback);

    public abstract void string(ICoreNetCallback<String, ACoreRequestTrace> callback);

    /**
     * JSON in the server's envelope: success needs "message" to be "success".
     */
    public abstract void api(ICoreNetCallback<JSONObject, ACoreRequestTrace> callback);

    public abstract CoreNetResponse<JSONObject, ACoreRequestTrace> json();

    public abstract CoreNetResponse<JSONArray, ACoreRequestTrace> jsonArray();

    /**
     * The whole HTTP response, for callers that need status or headers rather than a parsed body.
     */
    public abstract CoreNetResponse<CoreHttpResponse, ACoreRequestTrace> response();

    public abstract CoreNetResponse<String, ACoreRequestTrace> string();
}
