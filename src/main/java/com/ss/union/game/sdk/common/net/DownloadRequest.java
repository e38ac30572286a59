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

/**
 * Adapts an OkDownloadBuilder to ACoreRequestDownload; every setter writes straight into the
 * shared builder, so settings apply to whichever request method is called afterwards.
 */
class DownloadRequest extends ACoreRequestDownload {
    // request handed to converted responses and callbacks
    ACoreRequestDownload downloadRequest = this;
    final OkDownloadBuilder requestBuilder;
    final DefaultNetClient client;


    DownloadRequest(DefaultNetClient defaultNetClient, OkDownloadBuilder okDownloadBuilder) {
        this.client = defaultNetClient;
        this.requestBuilder = okDownloadBuilder;
    }


    public ACoreRequestDownload addHeader(String str, String str2) {
        this.requestBuilder.header(str, str2);
        return this;
    }

    public ACoreRequestDownload addUrlParam(String str, String str2) {
        this.requestBuilder.urlParam(str, str2);
        return this;
    }

    @Override
    public CoreNetResponse<File, ACoreRequestDownload> download(File file) {
        // Synchronous download; the builder's result is wrapped by the outer client so failures
        // surface through CoreNetResponse status rather than the raw builder result.
        return this.client.toCoreResponse(this.downloadRequest, this.requestBuilder.download(file));
    }

    @Override
    public void download(File file, ICoreNetCallback<File, ACoreRequestDownload> iCoreNetCallback) {
        // Asynchronous variant; the wrapper callback adapts builder results to ICoreNetCallback
        // with this request attached.
        this.requestBuilder.download(file, new DownloadFileCallback(this, iCoreNetCallback));
    }

    public ACoreRequestDownload setAllowResponseNull(boolean z) {
        this.requestBuilder.allowResponseNull(z);
        return this;
    }

    public ACoreRequestDownload setConnTimeoutSecond(int i) {
        this.requestBuilder.timeoutConnSecond(i);
        return this;
    }

    public ACoreRequestDownload setEnableCommonHeader(boolean z) {
        this.requestBuilder.enableCommonHeader(z);
        return this;
    }

    public ACoreRequestDownload setEnableCommonParam(boolean z) {
        this.requestBuilder.enableCommonParam(z);
        return this;
    }

    public ACoreRequestDownload setReadTimeoutSecond(int i) {
        this.requestBuilder.timeoutReadSecond(i);
        return this;
    }

    public ACoreRequestDownload setTag(Object obj) {
        this.requestBuilder.tag(obj);
        return this;
    }

    public ACoreRequestDownload setUrl(String str) {
        this.requestBuilder.url(str);
        return this;
    }

    public ACoreRequestDownload setWriteTimeoutSecond(int i) {
        this.requestBuilder.timeoutWriteSecond(i);
        return this;
    }


    @Override
    public CoreNetResponse<JSONObject, ACoreRequestDownload> json() {
        return this.client.toCoreResponse(this.downloadRequest, this.requestBuilder.json());
    }

    @Override
    public CoreNetResponse<JSONArray, ACoreRequestDownload> jsonArray() {
        return this.client.toCoreResponse(this.downloadRequest, this.requestBuilder.jsonArray());
    }

    @Override
    public CoreNetResponse<CoreHttpResponse, ACoreRequestDownload> response() {
        // Uses toCoreHttpResponse rather than toCoreResponse because the payload is the full HTTP
        // response, not a parsed body.
        return this.client.toCoreHttpResponse(this.downloadRequest, this.requestBuilder.response());
    }

    @Override
    public CoreNetResponse<String, ACoreRequestDownload> string() {
        return this.client.toCoreResponse(this.downloadRequest, this.requestBuilder.string());
    }



    @Override
    public void api(ICoreNetCallback<JSONObject, ACoreRequestDownload> iCoreNetCallback) {
        // api and json both parse a JSONObject but use different callback wrappers, so their
        // delivery to the callback can differ.
        this.requestBuilder.json(new DownloadApiCallback(this, iCoreNetCallback));
    }

    @Override
    public void json(ICoreNetCallback<JSONObject, ACoreRequestDownload> iCoreNetCallback) {
        this.requestBuilder.json(new DownloadJsonCallback(this, iCoreNetCallback));
    }

    @Override
    public void jsonArray(ICoreNetCallback<JSONArray, ACoreRequestDownload> iCoreNetCallback) {
        this.requestBuilder.jsonArray(new DownloadJsonArrayCallback(this, iCoreNetCallback));
    }

    @Override
    public void response(ICoreNetCallback<CoreHttpResponse, ACoreRequestDownload> iCoreNetCallback) {
        this.requestBuilder.response(new DownloadResponseCallback(this, iCoreNetCallback));
    }

    @Override
    public void string(ICoreNetCallback<String, ACoreRequestDownload> iCoreNetCallback) {
        this.requestBuilder.string(new DownloadStringCallback(this, iCoreNetCallback));
    }

    @Override
    public ICoreNetRequest allowResponseNull(boolean z) {
        // The interface-style methods below delegate to the setters so both naming styles change
        // the same builder state and return this request for chaining.
        return setAllowResponseNull(z);
    }

    @Override
    public ICoreNetRequest enableCommonHeader(boolean z) {
        return setEnableCommonHeader(z);
    }

    @Override
    public ICoreNetRequest enableCommonParam(boolean z) {
        return setEnableCommonParam(z);
    }

    @Override
    public ICoreNetRequest header(String name, String value) {
        return addHeader(name, value);
    }

    @Override
    public ICoreNetRequest tag(Object obj) {
        return setTag(obj);
    }


    @Override
    public ICoreNetRequest url(String str) {
        return setUrl(str);
    }

    @Override
    public ICoreNetRequest urlParam(String key, String value) {
        return addUrlParam(key, value);
    }


    @Override
    public Object tag() {
        // Getters read back from the builder, so they reflect the latest setter call, not a
        // snapshot.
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
    public ICoreNetRequest timeoutReadSecond(int i) {
        return setReadTimeoutSecond(i);
    }


    @Override
    public ICoreNetRequest timeoutWriteSecond(int i) {
        return setWriteTimeoutSecond(i);
    }
}
