/*
 * Resolves host names to IP addresses, choosing between the AdDNSSdk singleton and OkHttp's system
 * resolver. init must run first to switch lookups to the SDK; until then, or when the app id is
 * null or empty, lookup uses only the system resolver. Both paths turn a null result into an empty
 * list, so callers never get null back.
 */
package com.ss.union.game.sdk.common.net.dns;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.Dns;
import com.bytedance.sdk.dns.AdDNSSdk;
import com.bytedance.sdk.dns.sdk.inter.IDNSDepend;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class VDNSUtils {
    private static final String TAG = "VDNSUtils";
    /**
     * Set by init and never cleared; lookup checks it to pick a resolver.
     */
    private static volatile boolean initialized;

    // Uses the ad DNS SDK once initialized and an app id is given, otherwise the system resolver
    synchronized static List<InetAddress> lookup(String appid, String domain) {
        if (initialized && !TextUtils.isEmpty(appid)) {
            return lookupWithAdDns(appid, domain);
        }
        return lookupWithSystemDns(appid, domain);
    }

    private static List<InetAddress> lookupWithAdDns(String appid, String domain) {
        // A null or empty SDK result falls through to the system resolver; e.g. an empty list
        // leads to a Dns.SYSTEM lookup of the same domain.
        List<InetAddress> addresses = AdDNSSdk.getInstance().lookup(appid, domain);
        if (addresses == null || addresses.size() <= 0) {
            // 如果自定义 dns 未获取到 dns地址，则使用系统方法获取
            addresses = systemLookup(domain);
        }
        if (addresses == null) {
            addresses = new ArrayList<>();
        }
        return addresses;
    }

    private static List<InetAddress> lookupWithSystemDns(String appid, String domain) {
        List<InetAddress> addresses = systemLookup(domain);
        if (addresses == null) {
            addresses = new ArrayList<>();
        }
        return addresses;
    }


    /**
     * The system resolver, with a host it can't resolve giving no addresses.
     */
    private static List<InetAddress> systemLookup(String domain) {
        try {
            return Dns.SYSTEM.lookup(domain);
        } catch (UnknownHostException e) {
            return null;
        }
    }

    /**
     * Marks the class initialized and registers a fixed configuration with the SDK: the given app
     * id and context, one config server, debug off and no domains to preload.
     */
    public synchronized static void init(Context context, final String appId) {
        initialized = true;
        IDNSDepend dependImpl = new IDNSDepend() {
            @Override
            public String aid() {
                return appId;
            }

            @Override
            public String[] getConfigServers() {
                return new String[]{"dig.bdurl.net"};
            }

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public boolean debug() {
                return false;
            }

            @Override
            public String[] preLoadDomains() {
                return new String[0];
            }
        };

        AdDNSSdk.getInstance().init(dependImpl);
    }


}
