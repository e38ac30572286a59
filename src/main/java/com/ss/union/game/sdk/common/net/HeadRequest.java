/*
 * Wraps an OkHeadBuilder from the network library behind the core ACoreRequestHead interface, so
 * callers can configure and run a HEAD request without touching library types. The set and add
 * methods write straight into the builder and return this for chaining, and each fluent interface
 * method such as url, header, tag or the timeouts just calls its set or add counterpart. Execution
 * comes in two forms. The json, jsonArray, response, string and api methods that take a callback
 * wrap the core listener in an adapter callback. The forms without arguments take the builder's
 * NetResponse directly and convert it through the DefaultNetClient.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import okhttp3.Response;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestHead;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class HeadRequest extends ACoreRequestHead {
    /**
     * Supplies toCoreResponse, toCoreHttpResponse and the dispatch methods that the adapter
     * callbacks and synchronous calls rely on.
     */
    final DefaultNetClient client;
    /**
     * Holds every setting; getters such as url(), tag(), urlParam() and headers() read back from
     * it rather than from fields here.
     */
    final OkHeadBuilder builder;
    /**
     * Set to this at construction. Conversions and adapter callbacks pass this reference on, so
     * listeners see the core request type and not the OkHeadBuilder.
     */
    ACoreRequestHead requestHead = this;

    HeadRequest(DefaultNetClient client, OkHeadBuilder builder) {
        this.client = client;
        this.builder = builder;
    }

    public ACoreRequestHead setUrl(String url) {
        builder.url(url);
        return this;
    }

    public ACoreRequestHead addUrlParam(String key, String val) {
        builder.urlParam(key, val);
        return this;
    }

    public ACoreRequestHead setTimeoutConnSecond(int timeoutConnSecond) {
        builder.timeoutConnSecond(timeoutConnSecond);
        return this;
    }

    @Override
    public void json(ICoreNetCallback<JSONObject, ACoreRequestHead> cb) {
        // The listener is reached through HeadJsonCallback. The api method further down reads the
        // same JSON object body but wraps the listener in HeadApiCallback instead.
        builder.json(new HeadJsonCallback(this, cb));
    }

    @Override
    public void jsonArray(ICoreNetCallback<JSONArray, ACoreRequestHead> cb) {
        builder.jsonArray(new HeadJsonArrayCallback(this, cb));
    }

    @Override
    public void response(ICoreNetCallback<CoreHttpResponse, ACoreRequestHead> cb) {
        // Raw responses are the one body kind whose results are converted with toCoreHttpResponse
        // rather than toCoreResponse, as the synchronous form below also shows.
        builder.response(new HeadRawCallback(this, cb));
    }

    @Override
    public void string(ICoreNetCallback<String, ACoreRequestHead> cb) {
        builder.string(new HeadStringCallback(this, cb));
    }

    public ACoreRequestHead setTag(Object object) {
        builder.tag(object);
        return this;
    }

    public ACoreRequestHead setTimeoutWriteSecond(int timeoutWriteSecond) {
        builder.timeoutWriteSecond(timeoutWriteSecond);
        return this;
    }

    public ACoreRequestHead setAllowResponseNull(boolean allowResponseNull) {
        builder.allowResponseNull(allowResponseNull);
        return this;
    }

    @Override
    public CoreNetResponse<JSONObject, ACoreRequestHead> json() {
        // The builder returns its NetResponse directly, and the client converts it paired with
        // requestHead, so the result refers to this wrapper rather than to the builder.
        NetResponse<JSONObject, OkHeadBuilder> resp = builder.json();
        return client.toCoreResponse(requestHead, resp);
    }

    @Override
    public CoreNetResponse<JSONArray, ACoreRequestHead> jsonArray() {
        NetResponse<JSONArray, OkHeadBuilder> resp = builder.jsonArray();
        return client.toCoreResponse(requestHead, resp);
    }

    @Override
    public CoreNetResponse<CoreHttpResponse, ACoreRequestHead> response() {
        // The okhttp3 Response is converted with toCoreHttpResponse, giving the caller a
        // CoreHttpResponse instead of the library's raw type.
        NetResponse<Response, OkHeadBuilder> resp = builder.response();
        return client.toCoreHttpResponse(requestHead, resp);
    }

    @Override
    public CoreNetResponse<String, ACoreRequestHead> string() {
        NetResponse<String, OkHeadBuilder> resp = builder.string();
        return client.toCoreResponse(requestHead, resp);
    }

    @Override
    public Object tag() {
        return builder.tag();
    }

    @Override
    public String url() {
        return builder.url();
    }

    @Override
    public Map<String, String> urlParam() {
        return builder.urlParam();
    }

    public ACoreRequestHead addHeader(String key, String val) {
        builder.header(key, val);
        return this;
    }

    public ACoreRequestHead setEnableCommonParam(boolean enable) {
        builder.enableCommonParam(enable);
        return this;
    }

    public ACoreRequestHead setTimeoutReadSecond(int timeoutReadSecond) {
        builder.timeoutReadSecond(timeoutReadSecond);
        return this;
    }

    public ACoreRequestHead setEnableCommonHeader(boolean enable) {
        builder.enableCommonHeader(enable);
        return this;
    }

    @Override
    public ICoreNetRequest allowResponseNull(boolean allowResponseNull) {
        // This and the other fluent interface methods below delegate to their set or add
        // counterparts, so both spellings share one code path and both return this.
        return setAllowResponseNull(allowResponseNull);
    }

    @Override
    public void api(ICoreNetCallback<JSONObject, ACoreRequestHead> cb) {
        // Same JSON object body as json(cb), but HeadApiCallback sends error and success through
        // the client's dispatchJsonError and dispatchJsonResult.
        builder.json(new HeadApiCallback(this, cb));
    }

    @Override
    public ICoreNetRequest enableCommonHeader(boolean enable) {
        return setEnableCommonHeader(enable);
    }

    @Override
    public ICoreNetRequest enableCommonParam(boolean enable) {
        return setEnableCommonParam(enable);
    }

    @Override
    public ICoreNetRequest header(String key, String value) {
        return addHeader(key, value);
    }

    @Override
    public Map<String, String> headers() {
        // Returns the map the builder holds; no copy is made here.
        return builder.headers();
    }

    @Override
    public boolean isEnableCommonHeader() {
        return builder.enableCommonHeader();
    }

    @Override
    public boolean isEnableCommonParam() {
        return builder.enableCommonParam();
    }

    @Override
    public ICoreNetRequest timeoutConnSecond(int timeoutConnSecond) {
        return setTimeoutConnSecond(timeoutConnSecond);
    }

    @Override
    public ICoreNetRequest timeoutReadSecond(int timeoutReadSecond) {
        return setTimeoutReadSecond(timeoutReadSecond);
    }

    @Override
    public ICoreNetRequest timeoutWriteSecond(int timeoutWriteSecond) {
        return setTimeoutWriteSecond(timeoutWriteSecond);
    }

    @Override
    public ICoreNetRequest tag(Object object) {
        return setTag(object);
    }

    @Override
    public ICoreNetRequest url(String url) {
        return setUrl(url);
    }

    @Override
    public ICoreNetRequest urlParam(String key, String value) {
        return addUrlParam(key, value);
    }
}
