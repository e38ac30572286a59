/*
 * Adapts an OkGetBuilder to the ACoreRequestGet contract, so GET requests can be configured and
 * run through the SDK's core network interface. Every setter writes straight into the wrapped
 * builder and returns this request for chaining. The interface-named methods (url, tag, header,
 * timeouts and the flags) forward to those setters. Asynchronous calls give the builder a wrapper
 * callback that holds this request and the caller's listener. Synchronous calls run the builder
 * and pass its result to the DefaultNetClient, which turns it into a CoreNetResponse.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class GetRequest extends ACoreRequestGet {
    /**
     * Client that converts the builder's synchronous results into core response objects.
     */
    final DefaultNetClient client;
    /**
     * Holds all request state, since this class keeps no URL, header, flag or timeout of its own;
     * getters such as url() and headers() read back what the builder stores.
     */
    final OkGetBuilder builder;
    /**
     * Same object as this, typed as ACoreRequestGet, and used as the request reference attached to
     * every synchronous result.
     */
    ACoreRequestGet request = this;

    GetRequest(DefaultNetClient client, OkGetBuilder builder) {
        this.client = client;
        this.builder = builder;
    }

    public ACoreRequestGet setUrl(String url) {
        builder.url(url);
        return this;
    }

    public ACoreRequestGet addUrlParam(String key, String value) {
        builder.urlParam(key, value);
        return this;
    }

    public ACoreRequestGet setConnTimeoutSecond(int second) {
        // The value is in seconds and is passed through unchanged, with no range check here.
        builder.timeoutConnSecond(second);
        return this;
    }

    @Override
    public void json(final ICoreNetCallback<JSONObject, ACoreRequestGet> listener) {
        // The wrapper is built with this request and the listener and handed to the builder; this
        // method returns nothing and does not wait for the result.
        builder.json(new GetJsonObjectCallback(this, listener));
    }

    @Override
    public void jsonArray(final ICoreNetCallback<JSONArray, ACoreRequestGet> listener) {
        builder.jsonArray(new GetJsonArrayCallback(this, listener));
    }

    @Override
    public void response(final ICoreNetCallback<CoreHttpResponse, ACoreRequestGet> listener) {
        builder.response(new GetRawCallback(this, listener));
    }

    @Override
    public void string(final ICoreNetCallback<String, ACoreRequestGet> listener) {
        builder.string(new GetStringCallback(this, listener));
    }

    @Override
    public ICoreNetRequest tag(Object tag) {
        // Alias with the interface's return type; the set* variant keeps the ACoreRequestGet type
        // so chained calls can reach class-specific methods.
        return setTag(tag);
    }

    @Override
    public ICoreNetRequest url(String url) {
        return setUrl(url);
    }

    @Override
    public ICoreNetRequest urlParam(String key, String value) {
        return addUrlParam(key, value);
    }

    public ACoreRequestGet setTag(Object tag) {
        builder.tag(tag);
        return this;
    }

    public ACoreRequestGet setWriteTimeoutSecond(int second) {
        builder.timeoutWriteSecond(second);
        return this;
    }

    public ACoreRequestGet setAllowResponseNull(boolean enable) {
        builder.allowResponseNull(enable);
        return this;
    }

    @Override
    public CoreNetResponse<JSONObject, ACoreRequestGet> json() {
        // Blocking variant: builder.json() produces the result, and the client wraps it together
        // with request into a CoreNetResponse.
        return client.toCoreResponse(request, builder.json());
    }

    @Override
    public CoreNetResponse<JSONArray, ACoreRequestGet> jsonArray() {
        return client.toCoreResponse(request, builder.jsonArray());
    }

    @Override
    public CoreNetResponse<CoreHttpResponse, ACoreRequestGet> response() {
        // Raw responses go through toCoreHttpResponse rather than toCoreResponse, to match the
        // CoreHttpResponse body type.
        return client.toCoreHttpResponse(request, builder.response());
    }

    @Override
    public CoreNetResponse<String, ACoreRequestGet> string() {
        return client.toCoreResponse(request, builder.string());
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

    public ACoreRequestGet setHeader(String key, String value) {
        builder.header(key, value);
        return this;
    }

    public ACoreRequestGet setEnableCommonParam(boolean enable) {
        builder.enableCommonParam(enable);
        return this;
    }

    public ACoreRequestGet setReadTimeoutSecond(int second) {
        builder.timeoutReadSecond(second);
        return this;
    }

    public ACoreRequestGet setEnableCommonHeader(boolean enable) {
        builder.enableCommonHeader(enable);
        return this;
    }

    @Override
    public ICoreNetRequest allowResponseNull(boolean enable) {
        return setAllowResponseNull(enable);
    }

    @Override
    public void api(final ICoreNetCallback<JSONObject, ACoreRequestGet> listener) {
        // Uses the same JSON-object transport as json(listener); the two differ only in the
        // wrapper class, GetJsonResponseCallback here instead of GetJsonObjectCallback.
        builder.json(new GetJsonResponseCallback(this, listener));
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
        return setHeader(key, value);
    }

    @Override
    public Map<String, String> headers() {
        return builder.headers();
    }

    @Override
    public boolean isEnableCommonHeader() {
        // Reads the flag back from the builder, so it reflects the last setEnableCommonHeader call
        // or else the builder's own default.
        return builder.enableCommonHeader();
    }

    @Override
    public boolean isEnableCommonParam() {
        return builder.enableCommonParam();
    }

    @Override
    public ICoreNetRequest timeoutConnSecond(int second) {
        return setConnTimeoutSecond(second);
    }

    @Override
    public ICoreNetRequest timeoutReadSecond(int second) {
        return setReadTimeoutSecond(second);
    }

    @Override
    public ICoreNetRequest timeoutWriteSecond(int second) {
        return setWriteTimeoutSecond(second);
    }
}
