/*
 * Static gateway to the AdTNCSdk singleton, guarded by a flag that init sets. Before init,
 * filterUrl returns the URL unchanged and onError and onResponse do nothing, so callers may use
 * them before setup without reaching the SDK. Every method is synchronized on the class, so calls
 * from several threads run one at a time.
 */
package com.ss.union.game.sdk.common.net.tnc;

import android.content.Context;

import com.bytedance.sdk.adtnc.AdTNCSdk;
import com.bytedance.sdk.adtnc.sdk.bean.TNCRequest;
import com.bytedance.sdk.adtnc.sdk.bean.TNCResponse;
import com.bytedance.sdk.adtnc.sdk.inter.ITNCDepend;

public class VTncUtils {
    public static final String TAG = "VTncUtils";
    /**
     * Set once by init and never reset.
     */
    private static volatile boolean initialized;

    public static synchronized String filterUrl(String appId, String originUrl) {
        if (initialized) {
            return AdTNCSdk.getInstance().filterUrl(appId, originUrl);
        }
        return originUrl;
    }

    /**
     * Sets the flag and hands the SDK a fixed configuration: the given app id and context, version
     * code 0, SDK mode on and three config servers.
     */
    public static synchronized void init(Context context, final String appId) {
        initialized = true;
        ITNCDepend dependImpl = new ITNCDepend() {
            @Override
            public String aid() {
                return appId;
            }

            @Override
            public int versionCode() {
                return 0;
            }

            @Override
            public boolean isSdk() {
                return true;
            }

            @Override
            public String[] getConfigServers() {
                return new String[]{"dm.toutiao.com", "dm-hl.toutiao.com", "dm-lq.toutiao.com"};
            }

            @Override
            public Context getContext() {
                return context;
            }
        };
        AdTNCSdk.getInstance().init(dependImpl);
    }

    public static synchronized void onError(String appId, TNCRequest request, Throwable e) {
        if (initialized) {
            try {
                // An exception from the SDK here is swallowed, so it never replaces the one the
                // interceptor rethrows; onResponse has no such guard.
                AdTNCSdk.getInstance().onError(appId, request, e);
            } catch (Throwable ignored) {
                // failures while reporting are ignored
            }
        }
    }

    public static synchronized void onResponse(String appId, TNCRequest request, TNCResponse response) {
        if (initialized) {
            AdTNCSdk.getInstance().onResponse(appId, request, response);
        }
    }
}
