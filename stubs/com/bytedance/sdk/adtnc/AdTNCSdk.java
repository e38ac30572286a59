/*
 * Stand-in for the maker's traffic-control SDK, whose config servers can't be reached from here.
 * It contacts nothing: a request URL keeps its path and query and takes the scheme, host and port
 * that the system property "adtnc.host.<host>" names (e.g. -Dadtnc.host.api.example=http://127.0.0.1:8080),
 * which is how runs and tests point the SDK's hosts at this machine; without one the URL passes
 * unchanged. Reports of responses and errors are logged.
 */
package com.bytedance.sdk.adtnc;

import com.bytedance.sdk.adtnc.log.Logger;
import com.bytedance.sdk.adtnc.sdk.bean.TNCRequest;
import com.bytedance.sdk.adtnc.sdk.bean.TNCResponse;
import com.bytedance.sdk.adtnc.sdk.inter.ITNCDepend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

public class AdTNCSdk {
    private static final String TAG = "AdTNCSdk";
    private static final AdTNCSdk INSTANCE = new AdTNCSdk();
    private final Map<String, ITNCDepend> depends = new ConcurrentHashMap<String, ITNCDepend>();

    public static AdTNCSdk getInstance() {
        return INSTANCE;
    }

    public void init(ITNCDepend depend) {
        depends.put(depend.aid(), depend);
    }

    public String filterUrl(String appId, String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        String target = parsed == null ? null : System.getProperty("adtnc.host." + parsed.host());
        HttpUrl base = target == null ? null : HttpUrl.parse(target);
        if (base == null) {
            return url;
        }
        String rewritten = parsed.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
        Logger.logCall(TAG, "filterUrl", url, rewritten);
        return rewritten;
    }

    public void onResponse(String appId, TNCRequest request, TNCResponse response) {
        Logger.logCall(TAG, "onResponse", request.url, response.code);
    }

    public void onError(String appId, TNCRequest request, Throwable error) {
        Logger.logThrowable(TAG, "onError", request.url, error);
    }
}
