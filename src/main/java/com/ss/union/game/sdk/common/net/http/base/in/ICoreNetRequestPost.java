/*
 * Extends the base request settings with what a POST sends. Params come as primitives, each with
 * its own overload, or as files added singly, as a list or with a content type. Raw bodies come as
 * bytes, a file, JSON or text. Every setter returns the POST type so calls chain, and each param
 * and up setter has a no-argument getter that reads the value back. Gzip and forced multipart are
 * plain switches with matching getters.
 */
package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.http.base.response.CoreNetFileWrapper;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A POST request: form and file params, or one body (JSON, string, bytes or file).
 */
public interface ICoreNetRequestPost extends ICoreNetRequest {
    ICoreNetRequestPost enableGzip(boolean enable);

    boolean isEnableGzip();

    ICoreNetRequestPost forceMultipart(boolean enable);

    boolean isForceMultipart();

    /**
     * Two views of file params: one wrapper per key here, a list of wrappers per key in
     * fileParams.
     */
    Map<String, CoreNetFileWrapper> fileParam();

    Map<String, List<CoreNetFileWrapper>> fileParams();

    ICoreNetRequestPost param(String key, int value);

    ICoreNetRequestPost param(String key, long value);

    ICoreNetRequestPost param(String key, float value);

    ICoreNetRequestPost param(String key, double value);

    ICoreNetRequestPost param(String key, boolean value);

    ICoreNetRequestPost param(String key, String value);

    ICoreNetRequestPost param(String key, File file);

    ICoreNetRequestPost param(String key, List<File> files);

    /**
     * mediaType can come from CoreNetFileWrapper.MediaType.parse, which returns null for text not
     * in type/subtype form.
     */
    ICoreNetRequestPost param(String key, File file, CoreNetFileWrapper.MediaType mediaType);

    Map<String, String> param();

    ICoreNetRequestPost upBytes(byte[] bytes);

    ICoreNetRequestPost upBytes(byte[] bytes, CoreNetFileWrapper.MediaType mediaType);

    byte[] upBytes();

    ICoreNetRequestPost upFile(File file);

    ICoreNetRequestPost upFile(File file, CoreNetFileWrapper.MediaType mediaType);

    File upFile();

    ICoreNetRequestPost upJson(String json);

    /**
     * JSON can be given as text, a JSONArray or a JSONObject; upJson() reads it back as a String.
     */
    ICoreNetRequestPost upJson(JSONArray json);

    ICoreNetRequestPost upJson(JSONObject json);

    String upJson();

    ICoreNetRequestPost upString(String text);

    ICoreNetRequestPost upString(String text, CoreNetFileWrapper.MediaType mediaType);

    String upString();
}
