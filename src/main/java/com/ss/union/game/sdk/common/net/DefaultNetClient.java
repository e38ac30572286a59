/*
 * Adapts the adnet NetClient library to the ACoreNetClient interface that the rest of the SDK
 * calls. init sets up the library once: cookies, DNS and TNC interceptors keyed by the app id,
 * debug-only logging, and suppliers that read common headers and query parameters from the static
 * CommonParams store. Each request factory wraps a fresh library builder in a request object bound
 * to this client. The GET callback classes reach this client through their request's client field.
 * They use the final helpers below to turn library NetResponse objects into CoreNetResponse for
 * listeners, and for JSON API replies to decide between success and server error.
 */
package com.ss.union.game.sdk.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.ICommonParam;
import com.bytedance.sdk.adnet.game.http.cb.LogCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.MediaType;
import okhttp3.Response;
import com.ss.union.game.sdk.common.net.dns.Ok3HttpDNS;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestDownload;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestHead;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestTrace;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetFileWrapper;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.net.tnc.Ok3TNCInterceptor;
import com.ss.union.game.sdk.common.util.NetworkUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class DefaultNetClient extends ACoreNetClient {

    /**
     * Each factory takes a new builder from the library and wraps it in a request object that
     * keeps this client, so the request's callbacks can later call the conversion helpers. The URL
     * is applied last and the request is returned for further chaining.
     */
    @Override
    public ACoreRequestDownload download(String url) {
        OkDownloadBuilder builder = NetClient.download();

        DownloadRequest request = new DownloadRequest(this, builder);
        return request.setUrl(url);
    }

    @Override
    public ACoreRequestGet get(String url) {
        OkGetBuilder builder = NetClient.get();

        GetRequest request = new GetRequest(this, builder);
        return request.setUrl(url);
    }

    /**
     * Same pattern as download and get, with a HEAD builder and HeadRequest wrapper.
     */
    @Override
    public ACoreRequestHead head(String url) {
        OkHeadBuilder builder = NetClient.head();

        HeadRequest request = new HeadRequest(this, builder);
        return request.setUrl(url);
    }

    /**
     * The application context is passed instead of the given one, so the library holds no
     * reference to a shorter-lived context such as an Activity. The app id goes to both the DNS
     * resolver and the TNC interceptor.
     */
    @Override
    public void init(Context context, String appId) {
        NetClient.init(context.getApplicationContext())
                .cookieOpen()
                .dns(new Ok3HttpDNS(appId))
                .tnc(new Ok3TNCInterceptor(appId))
                .log(new LogCallback() {

                    @Override
                    public boolean interceptorLog(String line) {
                        return false;
                    }

                    @Override
                    public boolean isOpen() {
                        // Request logging, including headers, is on only in debug builds.
                        return BuildConfig.DEBUG;
                    }

                    @Override
                    public boolean isPrintHeader() {
                        return BuildConfig.DEBUG;
                    }

                    @Override
                    public String logTag() {
                        return "NET_" + LogUtils.COMMON_TAG;
                    }
                })
                .commonHeader(new ICommonParam() {
                    @Override
                    public Map<String, String> commonParam() {
                        // The library gets common headers through this supplier rather than a
                        // fixed map, so values added later with commonHeader are seen whenever the
                        // library asks again; a copy is returned each time.
                        return CommonParams.getHeaders();
                    }
                })
                .commonParam(new ICommonParam() {
                    @Override
                    public Map<String, String> commonParam() {
                        // Each call refreshes "ac" and "timestamp" in the stored params before
                        // copying, so every read carries the current network type and time.
                        return CommonParams.getParams();
                    }
                })
                .build();
    }

    /**
     * Unlike the other factories, POST uses the OkPostRequest wrapper and sets its URL through
     * withUrl.
     */
    @Override
    public ACoreRequestPost post(String url) {
        OkPostBuilder builder = NetClient.post();

        OkPostRequest request = new OkPostRequest(this, builder);
        return request.withUrl(url);
    }

    @Override
    public ACoreRequestTrace trace(String url) {
        OkTraceBuilder builder = NetClient.trace();

        TraceRequest request = new TraceRequest(this, builder);
        return request.setUrl(url);
    }

    /**
     * For raw responses, the OkHttp Response in data is wrapped in CoreHttpResponse. All status,
     * body, code, message, error and header fields are copied over, and the caller's request
     * object is attached instead of the library builder.
     */
    final <R extends ICoreNetRequest, R1 extends NetBuilder> CoreNetResponse<CoreHttpResponse, R> toCoreHttpResponse(R request, NetResponse<Response, R1> netResponse) {
        CoreHttpResponse httpResponse = new CoreHttpResponse(netResponse.data);
        return new CoreNetResponse<>(httpResponse, netResponse.httpCode, netResponse.httpMessage, netResponse.httpBody,
                netResponse.code, netResponse.message, netResponse.error, netResponse.headers, request);
    }

    /**
     * Passes data through unchanged for typed bodies (String, JSONObject, JSONArray), otherwise
     * building the same CoreNetResponse as toCoreHttpResponse.
     */
    final <R extends ICoreNetRequest, T, R1 extends NetBuilder> CoreNetResponse<T, R> toCoreResponse(R request, NetResponse<T, R1> netResponse) {
        return new CoreNetResponse<>(netResponse.data, netResponse.httpCode, netResponse.httpMessage, netResponse.httpBody,
                netResponse.code, netResponse.message, netResponse.error, netResponse.headers, request);
    }

    /**
     * Does nothing without a listener. The listener always gets onNetError; what the response
     * carries depends on the body.
     */
    final <R extends ICoreNetRequest, R1 extends NetBuilder> void dispatchJsonError(R request, NetResponse<JSONObject, R1> netResponse, ICoreNetCallback<JSONObject, R> listener) {
        if (listener == null) {
            return;
        }
        CoreNetResponse<JSONObject, R> coreResponse = toCoreResponse(request, netResponse);
        // No parsed body is available here, so the server time falls back to the local clock in
        // whole seconds, e.g. 12345678 ms becomes 12345.
        coreResponse.serverTimestampS = System.currentTimeMillis() / 1000;

        // An empty or null body skips server-error fields entirely, and the listener gets only the
        // HTTP-level data.
        if (!TextUtils.isEmpty(netResponse.httpBody)) {
            // Fallback set first, so a non-JSON body keeps error code -1 with the raw body as
            // message and an empty logid.
            coreResponse.serverError(-1, netResponse.httpBody, "");

            // Prefer the server's error details from the "data" object when the body parses
            try {
                // If the body is not JSON, or has no "data" object (optJSONObject returns null and
                // the next call throws), the catch keeps the fallback. For
                // {"data":{"error_code":1001,"error_msg":"x"}}, serverError gets 1001, "x", "".
                JSONObject jo = new JSONObject(netResponse.httpBody).optJSONObject("data");
                coreResponse.serverError(jo.optInt("error_code", -1),
                        jo.optString("error_msg", coreResponse.httpBody),
                        jo.optString("logid", ""));
            } catch (Throwable ignored) {
            }
            listener.onNetError(request, coreResponse);
        } else {
            listener.onNetError(request, coreResponse);
        }
    }

    /**
     * Turns the OkHttp media type into the SDK's own type by its string form. Null, an empty
     * string, or a string that fails to parse yields null.
     */
    final CoreNetFileWrapper.MediaType parseMediaType(MediaType mediaType) {
        try {
            if (mediaType != null && !TextUtils.isEmpty(mediaType.toString())) {
                return CoreNetFileWrapper.MediaType.parse(mediaType.toString());
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Does nothing without a listener. Reads data without a null check, so it expects the library
     * to deliver a parsed JSONObject.
     */
    final <R extends ICoreNetRequest, R1 extends NetBuilder> void dispatchJsonResult(R request, NetResponse<JSONObject, R1> netResponse, ICoreNetCallback<JSONObject, R> listener) {
        if (listener == null) {
            return;
        }
        CoreNetResponse<JSONObject, R> coreResponse = toCoreResponse(request, netResponse);
        // Uses the body's "server_timestamp" when present; otherwise the local clock in seconds.
        coreResponse.serverTimestampS = netResponse.data.optLong("server_timestamp", System.currentTimeMillis() / 1000);

        // Success needs a top-level "message" exactly equal to "success".
        // {"message":"fail","data":{"error_code":5}} goes to onNetError with code 5, and its
        // message falls back to the HTTP body.
        if ("success".equals(netResponse.data.optString("message"))) {
            listener.onNetSuccess(request, coreResponse);
        } else {
            coreResponse.serverError(-1, netResponse.httpBody, "");
            try {
                // A missing "data" object makes jo null; the thrown exception is caught and the
                // fallback from the line above remains.
                JSONObject jo = netResponse.data.optJSONObject("data");
                coreResponse.serverError(jo.optInt("error_code", -1),
                        jo.optString("error_msg", coreResponse.httpBody),
                        jo.optString("logid", ""));
            } catch (Throwable ignored) {
            }
            listener.onNetError(request, coreResponse);
        }
    }

    @Override
    public void cancel(String tag) {
        NetClient.cancel(tag);
    }

    @Override
    public void cancelAll() {
        NetClient.cancelAll();
    }

    /**
     * Stored in CommonParams, not pushed to the library; the header supplier registered in init
     * picks it up.
     */
    @Override
    public void commonHeader(String key, String value) {
        CommonParams.putHeader(key, value);
    }

    /**
     * Reads from the library instance, not CommonParams, so it shows what the library currently
     * holds.
     */
    @Override
    public Map<String, String> commonHeaders() {
        return NetClient.getInstance().commonHeaders();
    }

    @Override
    public void commonParam(String key, String value) {
        // A value set for "ac" or "timestamp" here is overwritten on the next getParams call.
        CommonParams.putParam(key, value);
    }

    @Override
    public Map<String, String> commonUrlParams() {
        // Like commonHeaders, reflects the library's view of the params rather than CommonParams
        // directly.
        return NetClient.getInstance().commonParams();
    }

    /**
     * Process-wide store for the maps handed to the library. Every access is synchronized on the
     * class, and the getters return copies, so a request reads its maps while another thread sets
     * a value.
     */
    private static class CommonParams {
        /**
         * Guarded by the class lock through the synchronized static methods; never handed out
         * directly, only copied.
         */
        private static final Map<String, String> headers = new HashMap<>();
        private static final Map<String, String> params = new HashMap<>();

        static synchronized Map<String, String> getHeaders() {
            return new HashMap<>(headers);
        }

        static synchronized Map<String, String> getParams() {
            // Written into the stored map, not only the copy, so these keys stay in params between
            // calls.
            params.put("ac", NetworkUtils.getNetworkAccessType());
            // Milliseconds since the epoch as a decimal string.
            params.put("timestamp", System.currentTimeMillis() + "");
            return new HashMap<>(params);
        }

        static synchronized void putHeader(String key, String value) {
            headers.put(key, value);
        }

        static synchronized void putParam(String key, String value) {
            params.put(key, value);
        }
    }
}
