/*
 * OkHttp interceptor that lets VTncUtils rewrite each outgoing URL and then reports the outcome
 * back to it. intercept first builds the possibly rewritten request, proceeds down the chain, then
 * reports a successful response with its status and headers, or an error otherwise. The app id
 * given at construction is passed on every VTncUtils call.
 */
package com.ss.union.game.sdk.common.net.tnc;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import com.bytedance.sdk.adtnc.sdk.bean.TNCRequest;
import com.bytedance.sdk.adtnc.sdk.bean.TNCResponse;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Ok3TNCInterceptor implements Interceptor {
    private String appId;

    public Ok3TNCInterceptor(String appId) {
        this.appId = appId;
    }

    private Request filterRequest(Chain chain) {
        Request request = chain.request();
        HttpUrl url = request.url();
        String traceUrl = url.url().toString();

        String newUrl = VTncUtils.filterUrl(appId, traceUrl);
        // Only a changed URL leads to a new Request; otherwise the original object is sent. The
        // new URL is resolved relative to the old one by newBuilder(String).
        if (!traceUrl.equals(newUrl)) {
            LogUtils.log(" oldUrl = %s \n Replace \n new Url = %s", traceUrl, newUrl);
            HttpUrl httpUrl = url.newBuilder(newUrl).build();
            request = request.newBuilder().url(httpUrl).build();
        }
        return request;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = filterRequest(chain);
        Response response;
        try {
            response = chain.proceed(request);
            // Non-2xx responses are still returned to the caller, but are reported as errors with
            // a new IOException that has no message.
            if (response.isSuccessful()) {
                reportResponse(request, response);
            } else {
                reportError(request, new IOException());
            }
        } catch (Throwable e) {
            reportError(request, e);
            throw e;
        }
        return response;
    }

    private void reportResponse(Request request, Response response) {
        TNCRequest tncRequest = new TNCRequest(request.url().toString());
        TNCResponse tncResponse = new TNCResponse(response.code(), toHeaderMap(response.headers()));
        VTncUtils.onResponse(appId, tncRequest, tncResponse);
    }

    private void reportError(Request request, Throwable e) {
        TNCRequest tncRequest = new TNCRequest(request.url().toString());
        VTncUtils.onError(appId, tncRequest, e);
    }

    /**
     * Copies headers by index; a repeated header name keeps only its last value, since later puts
     * overwrite earlier ones.
     */
    private Map<String, String> toHeaderMap(Headers headers) {
        Map<String, String> map = new HashMap<>();
        if (headers != null && headers.size() > 0) {
            for (int i = 0; i < headers.size(); i++) {
                map.put(headers.name(i), headers.value(i));
            }
        }
        return map;
    }
}
