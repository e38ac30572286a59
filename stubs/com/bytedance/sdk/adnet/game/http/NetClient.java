/*
 * Stand-in for the maker's network library (com.bytedance.sdk.adnet.game.http, not published on a
 * registry): request builders over OkHttp 3 with common headers and URL params, cookies, a custom
 * resolver and URL-rewriting interceptor, and callbacks on the main thread.
 */
package com.bytedance.sdk.adnet.game.http;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.adnet.game.http.cb.ICommonParam;
import com.bytedance.sdk.adnet.game.http.cb.LogCallback;
import com.bytedance.sdk.adnet.game.http.cookie.ICookieStore;
import com.bytedance.sdk.adnet.game.http.cookie.MemoryCookieStore;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class NetClient {
    private static volatile NetClient instance = new NetClient(new OkHttpClient(), null, null, null, null);

    public final OkHttpClient okHttpClient;
    private final ICookieStore cookieStore;
    private final ICommonParam commonHeader;
    private final ICommonParam commonParam;
    private final LogCallback log;

    private NetClient(OkHttpClient okHttpClient, ICookieStore cookieStore, ICommonParam commonHeader, ICommonParam commonParam, LogCallback log) {
        this.okHttpClient = okHttpClient;
        this.cookieStore = cookieStore;
        this.commonHeader = commonHeader;
        this.commonParam = commonParam;
        this.log = log;
    }

    public static Builder init(Context context) {
        return new Builder();
    }

    /** Until init builds one, a plain client without cookies or common values. */
    public static NetClient getInstance() {
        return instance;
    }

    public static OkGetBuilder get() {
        return new OkGetBuilder();
    }

    public static OkPostBuilder post() {
        return new OkPostBuilder();
    }

    public static OkHeadBuilder head() {
        return new OkHeadBuilder();
    }

    public static OkTraceBuilder trace() {
        return new OkTraceBuilder();
    }

    public static OkDownloadBuilder download() {
        return new OkDownloadBuilder();
    }

    /** Cancels the waiting and running requests that carry the tag. */
    public static void cancel(Object tag) {
        for (List<Call> calls : java.util.Arrays.asList(instance.okHttpClient.dispatcher().queuedCalls(),
                instance.okHttpClient.dispatcher().runningCalls())) {
            for (Call call : calls) {
                if (tag != null && tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    public static void cancelAll() {
        instance.okHttpClient.dispatcher().cancelAll();
    }

    public Map<String, String> commonHeaders() {
        return commonHeader == null ? Collections.<String, String>emptyMap() : new HashMap<String, String>(commonHeader.commonParam());
    }

    public Map<String, String> commonParams() {
        return commonParam == null ? Collections.<String, String>emptyMap() : new HashMap<String, String>(commonParam.commonParam());
    }

    /** Null unless init turned cookies on. */
    public ICookieStore cookieStore() {
        return cookieStore;
    }

    public void log(String line) {
        if (log != null && log.isOpen() && !log.interceptorLog(line)) {
            Log.d(log.logTag(), line);
        }
    }

    public boolean logHeaders() {
        return log != null && log.isOpen() && log.isPrintHeader();
    }

    public static class Builder {
        private final OkHttpClient.Builder okHttp = new OkHttpClient.Builder();
        private ICookieStore cookieStore;
        private ICommonParam commonHeader;
        private ICommonParam commonParam;
        private LogCallback log;

        public Builder cookieOpen() {
            final ICookieStore store = new MemoryCookieStore();
            cookieStore = store;
            okHttp.cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    store.saveCookie(url, cookies);
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    return store.loadCookie(url);
                }
            });
            return this;
        }

        public Builder dns(Dns dns) {
            okHttp.dns(dns);
            return this;
        }

        /** Runs first, so the URL it rewrites is the one connected to. */
        public Builder tnc(Interceptor interceptor) {
            okHttp.addInterceptor(interceptor);
            return this;
        }

        public Builder log(LogCallback log) {
            this.log = log;
            return this;
        }

        public Builder commonHeader(ICommonParam commonHeader) {
            this.commonHeader = commonHeader;
            return this;
        }

        public Builder commonParam(ICommonParam commonParam) {
            this.commonParam = commonParam;
            return this;
        }

        public NetClient build() {
            instance = new NetClient(okHttp.build(), cookieStore, commonHeader, commonParam, log);
            return instance;
        }
    }
}
