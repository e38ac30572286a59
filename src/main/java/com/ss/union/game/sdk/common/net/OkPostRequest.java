/*
 * Adapts the library's OkPostBuilder to the ACoreRequestPost interface used elsewhere in the SDK.
 * Each interface setter forwards to a with-method that changes the shared builder and returns
 * this, so calls chain and all settings collect on one builder until a read call is made.
 * Asynchronous reads wrap the caller's ICoreNetCallback in a Post callback adapter holding this
 * request. Synchronous reads return the builder's result converted by DefaultNetClient. Getters
 * read values back from the builder, and the two file-parameter getters translate library file
 * wrappers into CoreNetFileWrapper objects.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.bean.FileWrapper;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import okhttp3.MediaType;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequestPost;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetFileWrapper;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class OkPostRequest extends ACoreRequestPost {
    /**
     * Holds every request setting; apart from the client and the self reference, this class keeps
     * no request state of its own.
     */
    final OkPostBuilder builder;
    final DefaultNetClient client;
    /**
     * Set to this at construction and not reassigned in this class. The synchronous read methods
     * pass it to the client, so converted responses carry the request that produced them.
     */
    ACoreRequestPost self = this;

    /**
     * Neither argument is checked for null; a null builder shows up later as a
     * NullPointerException on the first delegated call.
     */
    OkPostRequest(DefaultNetClient client, OkPostBuilder builder) {
        this.client = client;
        this.builder = builder;
    }

    @Override
    public ICoreNetRequestPost enableGzip(boolean enable) {
        return withGzip(enable);
    }

    /**
     * Interface methods such as enableGzip return the same object through these with-methods, so
     * both call styles edit one builder.
     */
    public ACoreRequestPost withGzip(boolean enable) {
        builder.enableGzip(enable);
        return this;
    }

    @Override
    public ICoreNetRequestPost forceMultipart(boolean enable) {
        return withForceMultipart(enable);
    }

    public ACoreRequestPost withForceMultipart(boolean enable) {
        builder.forceMultipart(enable);
        return this;
    }

    /**
     * Builds a new HashMap on each call, so editing the result does not change the builder's file
     * parameters. Each FileWrapper keeps its file, name and size, and its content type string is
     * turned into a media type by client.parseMediaType.
     */
    @Override
    public Map<String, CoreNetFileWrapper> fileParam() {
        Map<String, FileWrapper> mapRaw = builder.fileParam();
        Map<String, CoreNetFileWrapper> map = new HashMap<>();
        // A null or empty map from the builder gives an empty, non-null result.
        if (mapRaw != null && !mapRaw.isEmpty()) {
            for (Map.Entry<String, FileWrapper> entry : mapRaw.entrySet()) {
                // Entries with a null wrapper are dropped rather than copied as null. For example,
                // {a=w1, b=null} becomes {a=converted w1}.
                if (entry != null && entry.getValue() != null) {
                    FileWrapper value = entry.getValue();
                    CoreNetFileWrapper wrapper = new CoreNetFileWrapper(value.file, value.fileName, client.parseMediaType(value.contentType), value.fileSize);
                    map.put(entry.getKey(), wrapper);
                }
            }
        }
        return map;
    }

    /**
     * Applies the same conversion as fileParam, but for keys that hold several files; a new map
     * and new lists are built on each call.
     */
    @Override
    public Map<String, List<CoreNetFileWrapper>> fileParams() {
        Map<String, List<FileWrapper>> mapRaw = builder.fileParams();
        Map<String, List<CoreNetFileWrapper>> map = new HashMap<>();
        if (mapRaw != null && !mapRaw.isEmpty()) {
            for (Map.Entry<String, List<FileWrapper>> entry : mapRaw.entrySet()) {
                // A key whose list is null is left out entirely. A key whose list is empty or
                // holds only nulls is kept with an empty list. For example, {a=[f1, null], b=[],
                // c=null} becomes {a=[w1], b=[]}.
                if (entry != null && entry.getValue() != null) {
                    List<CoreNetFileWrapper> list = new ArrayList<>();
                    List<FileWrapper> listRaw = entry.getValue();
                    if (listRaw.size() > 0) {
                        for (FileWrapper value : listRaw) {
                            if (value != null) {
                                CoreNetFileWrapper wrapper = new CoreNetFileWrapper(value.file, value.fileName, client.parseMediaType(value.contentType), value.fileSize);
                                list.add(wrapper);
                            }
                        }
                    }
                    map.put(entry.getKey(), list);
                }
            }
        }
        return map;
    }

    /**
     * Starts the request with a PostJsonCallback that receives this request and the caller's
     * callback. The result arrives through that adapter, not as a return value.
     */
    @Override
    public void json(ICoreNetCallback<JSONObject, ACoreRequestPost> callback) {
        builder.json(new PostJsonCallback(this, callback));
    }

    @Override
    public void jsonArray(ICoreNetCallback<JSONArray, ACoreRequestPost> callback) {
        builder.jsonArray(new PostJsonArrayCallback(this, callback));
    }

    /**
     * Each param overload forwards to the withParam of the same static type, so param(key, 5)
     * reaches the int form and param(key, 5L) reaches the long form.
     */
    @Override
    public ICoreNetRequestPost param(String key, double value) {
        return withParam(key, value);
    }

    @Override
    public void response(ICoreNetCallback<CoreHttpResponse, ACoreRequestPost> callback) {
        builder.response(new PostResponseCallback(this, callback));
    }

    @Override
    public void string(ICoreNetCallback<String, ACoreRequestPost> callback) {
        builder.string(new PostStringCallback(this, callback));
    }

    /**
     * Declared to return ICoreNetRequest, so a chain that starts with tag or url must be cast back
     * to reach the POST-only setters.
     */
    @Override
    public ICoreNetRequest tag(Object object) {
        return withTag(object);
    }

    @Override
    public ICoreNetRequestPost upBytes(byte[] bytes) {
        return withUpBytes(bytes);
    }

    @Override
    public ICoreNetRequestPost upFile(File file) {
        return withUpFile(file);
    }

    @Override
    public ICoreNetRequestPost upJson(String json) {
        return withUpJson(json);
    }

    @Override
    public ICoreNetRequestPost upString(String upString) {
        return withUpString(upString);
    }

    @Override
    public ICoreNetRequest url(String url) {
        return withUrl(url);
    }

    @Override
    public ICoreNetRequest urlParam(String key, String value) {
        return withUrlParam(key, value);
    }

    public ACoreRequestPost withUrl(String url) {
        builder.url(url);
        return this;
    }

    /**
     * The number of seconds is passed on as given, with no range check here.
     */
    public ACoreRequestPost withTimeoutConn(int second) {
        builder.timeoutConnSecond(second);
        return this;
    }

    public ACoreRequestPost withHeader(String key, String value) {
        builder.header(key, value);
        return this;
    }

    public ACoreRequestPost withUrlParam(String key, String value) {
        builder.urlParam(key, value);
        return this;
    }

    public ACoreRequestPost withTimeoutRead(int second) {
        builder.timeoutReadSecond(second);
        return this;
    }

    public ACoreRequestPost withTimeoutWrite(int second) {
        builder.timeoutWriteSecond(second);
        return this;
    }

    public ACoreRequestPost withCommonHeader(boolean enable) {
        builder.enableCommonHeader(enable);
        return this;
    }

    public ACoreRequestPost withCommonParam(boolean enable) {
        builder.enableCommonParam(enable);
        return this;
    }

    /**
     * The builder's own overloads decide how each value type is encoded; these methods add nothing
     * beyond returning this.
     */
    public ACoreRequestPost withParam(String key, int value) {
        builder.param(key, value);
        return this;
    }

    public ACoreRequestPost withParam(String key, float value) {
        builder.param(key, value);
        return this;
    }

    public ACoreRequestPost withParam(String key, File file) {
        builder.param(key, file);
        return this;
    }

    public ACoreRequestPost withParam(String key, long value) {
        builder.param(key, value);
        return this;
    }

    public ACoreRequestPost withParam(String key, String value) {
        builder.param(key, value);
        return this;
    }

    public ACoreRequestPost withParam(String key, double value) {
        builder.param(key, value);
        return this;
    }

    public ACoreRequestPost withParam(String key, boolean value) {
        builder.param(key, value);
        return this;
    }

    // A null media type falls back to the builder's default type, as the other file overloads do
    public ACoreRequestPost withParam(String key, File file, CoreNetFileWrapper.MediaType mediaType) {
        if (mediaType != null) {
            // The media type reaches OkHttp through its string form; MediaType.parse returns null
            // for a string it cannot parse.
            builder.param(key, file, MediaType.parse(mediaType.toString()));
        } else {
            builder.param(key, file);
        }
        return this;
    }

    public ACoreRequestPost withParam(String key, List<File> fileList) {
        builder.param(key, fileList);
        return this;
    }

    public ACoreRequestPost withTag(Object tag) {
        builder.tag(tag);
        return this;
    }

    public ACoreRequestPost withUpBytes(byte[] bytes) {
        builder.upBytes(bytes);
        return this;
    }

    /**
     * A null media type falls back to the plain upBytes call, which leaves the content type to the
     * builder.
     */
    public ACoreRequestPost withUpBytes(byte[] bytes, CoreNetFileWrapper.MediaType mediaType) {
        if (mediaType != null) {
            builder.upBytes(bytes, MediaType.parse(mediaType.toString()));
        } else {
            builder.upBytes(bytes);
        }
        return this;
    }

    public ACoreRequestPost withUpFile(File file) {
        builder.upFile(file);
        return this;
    }

    /**
     * Follows the same null rule as withUpBytes: with no media type, the single-argument upFile is
     * used.
     */
    public ACoreRequestPost withUpFile(File file, CoreNetFileWrapper.MediaType mediaType) {
        if (mediaType != null) {
            builder.upFile(file, MediaType.parse(mediaType.toString()));
        } else {
            builder.upFile(file);
        }
        return this;
    }

    public ACoreRequestPost withUpJson(String json) {
        builder.upJson(json);
        return this;
    }

    public ACoreRequestPost withUpJson(JSONArray jsonArray) {
        builder.upJson(jsonArray);
        return this;
    }

    public ACoreRequestPost withUpJson(JSONObject jsonObject) {
        builder.upJson(jsonObject);
        return this;
    }

    public ACoreRequestPost withUpString(String upString) {
        builder.upString(upString);
        return this;
    }

    /**
     * Follows the same null rule again; a non-null type is parsed from its string form before it
     * reaches the builder.
     */
    public ACoreRequestPost withUpString(String upString, CoreNetFileWrapper.MediaType mediaType) {
        if (mediaType != null) {
            builder.upString(upString, MediaType.parse(mediaType.toString()));
        } else {
            builder.upString(upString);
        }
        return this;
    }

    @Override
    public ICoreNetRequest allowResponseNull(boolean allow) {
        return withAllowResponseNull(allow);
    }

    /**
     * Uses the same builder.json call as json but with a PostApiCallback, so the callback adapter
     * is the only thing that sets an api call apart from a plain JSON call.
     */
    @Override
    public void api(ICoreNetCallback<JSONObject, ACoreRequestPost> callback) {
        builder.json(new PostApiCallback(this, callback));
    }

    @Override
    public ICoreNetRequest enableCommonHeader(boolean enable) {
        return withCommonHeader(enable);
    }

    @Override
    public ICoreNetRequest enableCommonParam(boolean enable) {
        return withCommonParam(enable);
    }

    /**
     * Reads the flag from the builder, so it reflects the last value set through either
     * enableCommonHeader or withCommonHeader.
     */
    @Override
    public boolean isEnableCommonHeader() {
        return builder.enableCommonHeader();
    }

    @Override
    public boolean isEnableCommonParam() {
        return builder.enableCommonParam();
    }

    public ACoreRequestPost withAllowResponseNull(boolean allow) {
        builder.allowResponseNull(allow);
        return this;
    }

    @Override
    public boolean isForceMultipart() {
        return builder.isForceMultipart();
    }

    @Override
    public ICoreNetRequest header(String key, String value) {
        return withHeader(key, value);
    }

    /**
     * Returns the builder's map as it comes, with no conversion, unlike fileParam and fileParams.
     */
    @Override
    public Map<String, String> headers() {
        return builder.headers();
    }

    @Override
    public ICoreNetRequest timeoutConnSecond(int second) {
        return withTimeoutConn(second);
    }

    @Override
    public ICoreNetRequest timeoutReadSecond(int second) {
        return withTimeoutRead(second);
    }

    @Override
    public ICoreNetRequest timeoutWriteSecond(int second) {
        return withTimeoutWrite(second);
    }

    @Override
    public boolean isEnableGzip() {
        return builder.isEnableGzip();
    }

    /**
     * Synchronous form: the value returned by the builder is passed with self to the client, which
     * turns it into a CoreNetResponse.
     */
    @Override
    public CoreNetResponse<JSONObject, ACoreRequestPost> json() {
        return client.toCoreResponse(self, builder.json());
    }

    @Override
    public CoreNetResponse<JSONArray, ACoreRequestPost> jsonArray() {
        return client.toCoreResponse(self, builder.jsonArray());
    }

    @Override
    public ICoreNetRequestPost param(String key, float value) {
        return withParam(key, value);
    }

    /**
     * Uses toCoreHttpResponse rather than toCoreResponse, because the builder's raw response
     * becomes a CoreHttpResponse payload.
     */
    @Override
    public CoreNetResponse<CoreHttpResponse, ACoreRequestPost> response() {
        return client.toCoreHttpResponse(self, builder.response());
    }

    @Override
    public CoreNetResponse<String, ACoreRequestPost> string() {
        return client.toCoreResponse(self, builder.string());
    }

    @Override
    public ICoreNetRequestPost param(String key, int value) {
        return withParam(key, value);
    }

    @Override
    public Object tag() {
        return builder.tag();
    }

    @Override
    public byte[] upBytes() {
        return builder.upBytes();
    }

    @Override
    public File upFile() {
        return builder.upFile();
    }

    @Override
    public String upJson() {
        return builder.upJson();
    }

    @Override
    public String upString() {
        return builder.upString();
    }

    @Override
    public ICoreNetRequestPost param(String key, long value) {
        return withParam(key, value);
    }

    @Override
    public ICoreNetRequestPost param(String key, File file) {
        return withParam(key, file);
    }

    @Override
    public ICoreNetRequestPost param(String key, String value) {
        return withParam(key, value);
    }

    /**
     * The raw List is passed on unchecked, so its elements are not verified to be File objects
     * here.
     */
    @Override
    public ICoreNetRequestPost param(String key, List fileList) {
        return withParam(key, fileList);
    }

    @Override
    public ICoreNetRequestPost param(String key, File file, CoreNetFileWrapper.MediaType mediaType) {
        return withParam(key, file, mediaType);
    }

    @Override
    public ICoreNetRequestPost upBytes(byte[] bytes, CoreNetFileWrapper.MediaType mediaType) {
        return withUpBytes(bytes, mediaType);
    }

    @Override
    public ICoreNetRequestPost upFile(File file, CoreNetFileWrapper.MediaType mediaType) {
        return withUpFile(file, mediaType);
    }

    @Override
    public ICoreNetRequestPost upJson(JSONArray jsonArray) {
        return withUpJson(jsonArray);
    }

    @Override
    public ICoreNetRequestPost upJson(JSONObject jsonObject) {
        return withUpJson(jsonObject);
    }

    @Override
    public ICoreNetRequestPost upString(String upString, CoreNetFileWrapper.MediaType mediaType) {
        return withUpString(upString, mediaType);
    }

    @Override
    public String url() {
        return builder.url();
    }

    @Override
    public Map<String, String> urlParam() {
        return builder.urlParam();
    }

    @Override
    public ICoreNetRequestPost param(String key, boolean value) {
        return withParam(key, value);
    }

    /**
     * Like headers and urlParam, the parameter map comes straight from the builder without
     * conversion.
     */
    @Override
    public Map<String, String> param() {
        return builder.param();
    }
}
