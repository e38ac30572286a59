/*
 * Wraps an OkTraceBuilder as an ACoreRequestTrace so callers can configure and run a traced
 * request through the core request interface. Interface-style methods such as url, header or
 * timeoutReadSecond delegate to set* methods, which write to the builder and return this for
 * chaining. The same names with no arguments read the values back from the builder. Each terminal
 * method either wraps a listener in a Trace*Callback and hands it to the builder, or calls the
 * builder and has the client convert the returned result. All request settings live in the
 * builder; this class keeps only the client and a self reference.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestTrace;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class TraceRequest extends ACoreRequestTrace {

    /**
     * Converts the builder's returned results into core responses for the no-argument json,
     * jsonArray, response and string calls.
     */
    final DefaultNetClient client;
    /**
     * Holds every setting made through this object; the getters read straight from it rather than
     * from fields here.
     */
    final OkTraceBuilder builder;

    /**
     * The same object as this, typed as ACoreRequestTrace and passed to the client's converters as
     * the request the response belongs to.
     */
    ACoreRequestTrace self = this;

    TraceRequest(DefaultNetClient client, OkTraceBuilder builder) {
        this.client = client;
        this.builder = builder;
    }

    public ACoreRequestTrace setUrl(String url) {
        builder.url(url);
        return this;
    }

    public ACoreRequestTrace setUrlParam(String key, String value) {
        builder.urlParam(key, value);
        return this;
    }

    public ACoreRequestTrace setTimeoutConnSecond(int second) {
        builder.timeoutConnSecond(second);
        return this;
    }

    /**
     * The listener is not called directly; the TraceJsonCallback built from this request and the
     * listener receives the builder's events.
     */
    @Override
    public void json(ICoreNetCallback<JSONObject, ACoreRequestTrace> listener) {
        builder.json(new TraceJsonCallback(this, listener));
    }

    @Override
    public void jsonArray(ICoreNetCallback<JSONArray, ACoreRequestTrace> listener) {
        builder.jsonArray(new TraceJsonArrayCallback(this, listener));
    }

    /**
     * Uses a TraceResponseCallback, so the listener is typed for CoreHttpResponse rather than the
     * okhttp type.
     */
    @Override
    public void response(ICoreNetCallback<CoreHttpResponse, ACoreRequestTrace> listener) {
        builder.response(new TraceResponseCallback(this, listener));
    }

    @Override
    public void string(ICoreNetCallback<String, ACoreRequestTrace> listener) {
        builder.string(new TraceStringCallback(this, listener));
    }

    /**
     * The interface methods return ICoreNetRequest; routing them through the set* variants keeps
     * one place that writes each setting.
     */
    @Override
    public ICoreNetRequest tag(Object tag) {
        return setTag(tag);
    }

    @Override
    public ICoreNetRequest url(String url) {
        return setUrl(url);
    }

    @Override
    public ICoreNetRequest urlParam(String key, String value) {
        return setUrlParam(key, value);
    }

    public ACoreRequestTrace setTag(Object tag) {
        builder.tag(tag);
        return this;
    }

    public ACoreRequestTrace setTimeoutWriteSecond(int timeoutSecond) {
        builder.timeoutWriteSecond(timeoutSecond);
        return this;
    }

    public ACoreRequestTrace setAllowResponseNull(boolean allow) {
        builder.allowResponseNull(allow);
        return this;
    }

    /**
     * Returns the builder's JSON result after the client wraps it with toCoreResponse, naming self
     * as the owning request.
     */
    @Override
    public CoreNetResponse<JSONObject, ACoreRequestTrace> json() {
        return client.toCoreResponse(self, builder.json());
    }

    @Override
    public CoreNetResponse<JSONArray, ACoreRequestTrace> jsonArray() {
        return client.toCoreResponse(self, builder.jsonArray());
    }

    /**
     * Uses toCoreHttpResponse instead of toCoreResponse, matching the CoreHttpResponse body type.
     */
    @Override
    public CoreNetResponse<CoreHttpResponse, ACoreRequestTrace> response() {
        return client.toCoreHttpResponse(self, builder.response());
    }

    @Override
    public CoreNetResponse<String, ACoreRequestTrace> string() {
        return client.toCoreResponse(self, builder.string());
    }

    /**
     * Reads the tag from the builder; no copy is kept on this object.
     */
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

    public ACoreRequestTrace setHeader(String key, String value) {
        builder.header(key, value);
        return this;
    }

    public ACoreRequestTrace setEnableCommonParam(boolean enable) {
        builder.enableCommonParam(enable);
        return this;
    }

    public ACoreRequestTrace setTimeoutReadSecond(int timeoutSecond) {
        builder.timeoutReadSecond(timeoutSecond);
        return this;
    }

    public ACoreRequestTrace setEnableCommonHeader(boolean enable) {
        builder.enableCommonHeader(enable);
        return this;
    }

    @Override
    public ICoreNetRequest allowResponseNull(boolean allow) {
        return setAllowResponseNull(allow);
    }

    /**
     * Shares builder.json with json(listener), and only the TraceApiCallback wrapper differs, so
     * any difference between api and json results comes from that callback.
     */
    @Override
    public void api(ICoreNetCallback<JSONObject, ACoreRequestTrace> listener) {
        builder.json(new TraceApiCallback(this, listener));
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

    /**
     * Queries the builder each time, so the answer follows the builder's current state.
     */
    @Override
    public boolean isEnableCommonHeader() {
        return builder.enableCommonHeader();
    }

    @Override
    public boolean isEnableCommonParam() {
        return builder.enableCommonParam();
    }

    /**
     * The int goes to the builder unchecked here; zero or negative values are passed on as given.
     */
    @Override
    public ICoreNetRequest timeoutConnSecond(int second) {
        return setTimeoutConnSecond(second);
    }

    @Override
    public ICoreNetRequest timeoutReadSecond(int second) {
        return setTimeoutReadSecond(second);
    }

    @Override
    public ICoreNetRequest timeoutWriteSecond(int second) {
        return setTimeoutWriteSecond(second);
    }
}
