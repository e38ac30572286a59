/*
 * Adapts an OkDownloadBuilder to the ACoreRequestDownload contract: every setter writes straight
 * into the builder and returns this request, and every getter reads back from it, so the builder
 * holds all request state. Blocking calls such as download(File) or json() run the builder and
 * pass its raw result, with this request, to the DefaultNetClient, which turns it into a
 * CoreNetResponse. Non-blocking calls instead hand the builder a Download*Callback adapter built
 * from this request and the caller's listener. The ICoreNetRequest methods near the end are thin
 * aliases of the set/add methods.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestDownload;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class DownloadRequest extends ACoreRequestDownload {
    // request handed to converted responses and callbacks
    ACoreRequestDownload downloadRequest = this;
    /**
     * Holds every setting; setters write into it and getters read from it, so this class keeps no
     * copy of the state.
     */
    final OkDownloadBuilder requestBuilder;
    /**
     * Converts the builder's blocking results into CoreNetResponse objects tied to this request.
     */
    final DefaultNetClient client;


    /**
     * Both collaborators come from the caller and are kept for the life of this request; nothing
     * here checks them for null.
     */
    DownloadRequest(DefaultNetClient client, OkDownloadBuilder requestBuilder) {
        this.client = client;
        this.requestBuilder = requestBuilder;
    }


    /**
     * Each add/set method forwards one value to the builder and returns this, so calls can be
     * chained; the interface methods further down route through these.
     */
    public ACoreRequestDownload addHeader(String key, String value) {
        this.requestBuilder.header(key, value);
        return this;
    }

    public ACoreRequestDownload addUrlParam(String key, String value) {
        this.requestBuilder.urlParam(key, value);
        return this;
    }

    @Override
    public CoreNetResponse<File, ACoreRequestDownload> download(File file) {
        // Blocking download into the given file; the client wraps the builder's result with
        // downloadRequest as the owning request.
        return this.client.toCoreResponse(this.downloadRequest, this.requestBuilder.download(file));
    }

    @Override
    public void download(File file, ICoreNetCallback<File, ACoreRequestDownload> listener) {
        // The listener is reached only through DownloadFileCallback, which also carries this
        // request.
        this.requestBuilder.download(file, new DownloadFileCallback(this, listener));
    }

    public ACoreRequestDownload setAllowResponseNull(boolean enable) {
        this.requestBuilder.allowResponseNull(enable);
        return this;
    }

    /**
     * Timeouts are whole seconds passed on unchanged; no range check is made here.
     */
    public ACoreRequestDownload setConnTimeoutSecond(int second) {
        this.requestBuilder.timeoutConnSecond(second);
        return this;
    }

    public ACoreRequestDownload setEnableCommonHeader(boolean enable) {
        this.requestBuilder.enableCommonHeader(enable);
        return this;
    }

    public ACoreRequestDownload setEnableCommonParam(boolean enable) {
        this.requestBuilder.enableCommonParam(enable);
        return this;
    }

    public ACoreRequestDownload setReadTimeoutSecond(int second) {
        this.requestBuilder.timeoutReadSecond(second);
        return this;
    }

    public ACoreRequestDownload setTag(Object tag) {
        this.requestBuilder.tag(tag);
        return this;
    }

    public ACoreRequestDownload setUrl(String url) {
        this.requestBuilder.url(url);
        return this;
    }

    public ACoreRequestDownload setWriteTimeoutSecond(int second) {
        this.requestBuilder.timeoutWriteSecond(second);
        return this;
    }


    @Override
    public CoreNetResponse<JSONObject, ACoreRequestDownload> json() {
        // json, jsonArray and string share one pattern: run the builder and let the client build
        // the CoreNetResponse.
        return this.client.toCoreResponse(this.downloadRequest, this.requestBuilder.json());
    }

    @Override
    public CoreNetResponse<JSONArray, ACoreRequestDownload> jsonArray() {
        return this.client.toCoreResponse(this.downloadRequest, this.requestBuilder.jsonArray());
    }

    @Override
    public CoreNetResponse<CoreHttpResponse, ACoreRequestDownload> response() {
        // Uses toCoreHttpResponse rather than toCoreResponse, since the payload is a
        // CoreHttpResponse instead of a parsed body.
        return this.client.toCoreHttpResponse(this.downloadRequest, this.requestBuilder.response());
    }

    @Override
    public CoreNetResponse<String, ACoreRequestDownload> string() {
        return this.client.toCoreResponse(this.downloadRequest, this.requestBuilder.string());
    }



    @Override
    public void api(ICoreNetCallback<JSONObject, ACoreRequestDownload> listener) {
        // api and json both ask the builder for a JSON object; they differ only in the adapter,
        // DownloadApiCallback or DownloadJsonCallback, that receives the result.
        this.requestBuilder.json(new DownloadApiCallback(this, listener));
    }

    @Override
    public void json(ICoreNetCallback<JSONObject, ACoreRequestDownload> listener) {
        this.requestBuilder.json(new DownloadJsonCallback(this, listener));
    }

    @Override
    public void jsonArray(ICoreNetCallback<JSONArray, ACoreRequestDownload> listener) {
        this.requestBuilder.jsonArray(new DownloadJsonArrayCallback(this, listener));
    }

    @Override
    public void response(ICoreNetCallback<CoreHttpResponse, ACoreRequestDownload> listener) {
        this.requestBuilder.response(new DownloadResponseCallback(this, listener));
    }

    @Override
    public void string(ICoreNetCallback<String, ACoreRequestDownload> listener) {
        this.requestBuilder.string(new DownloadStringCallback(this, listener));
    }

    /**
     * Each alias delegates to the matching set/add method, so the two names always have the same
     * effect.
     */
    @Override
    public ICoreNetRequest allowResponseNull(boolean enable) {
        return setAllowResponseNull(enable);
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
    public ICoreNetRequest header(String name, String value) {
        return addHeader(name, value);
    }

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
        return addUrlParam(key, value);
    }


    /**
     * The getters read from the builder, so they reflect whatever the setters last wrote.
     */
    @Override
    public Object tag() {
        return this.requestBuilder.tag();
    }

    @Override
    public String url() {
        return this.requestBuilder.url();
    }

    @Override
    public Map<String, String> headers() {
        return this.requestBuilder.headers();
    }

    @Override
    public Map<String, String> urlParam() {
        return this.requestBuilder.urlParam();
    }

    @Override
    public boolean isEnableCommonHeader() {
        return this.requestBuilder.enableCommonHeader();
    }

    @Override
    public boolean isEnableCommonParam() {
        return this.requestBuilder.enableCommonParam();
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
