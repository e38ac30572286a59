/*
 * Abstract download request. Its body can be taken in five async forms, four sync forms, or
 * straight into a file. The callback's first type argument fixes the form: JSONObject, JSONArray,
 * raw CoreHttpResponse or String, and each sync variant returns a CoreNetResponse typed the same
 * way. The second type argument is this class, so callbacks receive the concrete request.
 */
package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import java.io.File;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A download request: async calls answer through the callback, sync calls block the calling thread.
 */
public abstract class ACoreRequestDownload implements ICoreNetRequest {

    public abstract void json(ICoreNetCallback<JSONObject, ACoreRequestDownload> callback);

    public abstract void jsonArray(ICoreNetCallback<JSONArray, ACoreRequestDownload> callback);

    public abstract void response(ICoreNetCallback<CoreHttpResponse, ACoreRequestDownload> callback);

    public abstract void string(ICoreNetCallback<String, ACoreRequestDownload> callback);

    /**
     * JSON in the server's envelope: success needs "message" to be "success".
     */
    public abstract void api(ICoreNetCallback<JSONObject, ACoreRequestDownload> callback);

    public abstract CoreNetResponse<JSONObject, ACoreRequestDownload> json();

    public abstract CoreNetResponse<JSONArray, ACoreRequestDownload> jsonArray();

    public abstract CoreNetResponse<CoreHttpResponse, ACoreRequestDownload> response();

    public abstract CoreNetResponse<String, ACoreRequestDownload> string();

    /**
     * Sync form of the file download; the response's value type is File.
     */
    public abstract CoreNetResponse<File, ACoreRequestDownload> download(File file);

    /**
     * Async form; the callback is an ICoreNetCallback of File, whose onNetProgress a caller may
     * override.
     */
    public abstract void download(File file, ICoreNetCallback<File, ACoreRequestDownload> callback);
}
