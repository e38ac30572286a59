/*
 * Static entry point for HTTP work: every method forwards to one shared DefaultNetClient created
 * when the class loads. init sets up the DNS and TNC helpers, then the client, all with the same
 * context and app id. The other calls either return a request object for a URL, which the caller
 * configures and runs, or set headers and params that requests can share.
 */
package com.ss.union.game.sdk.common.net;

import android.content.Context;

import com.ss.union.game.sdk.common.net.dns.VDNSUtils;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestDownload;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestHead;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestTrace;
import com.ss.union.game.sdk.common.net.tnc.VTncUtils;

/**
 * The SDK's HTTP client. init runs once, before the first request.
 */
public class CoreNetClient {
    /**
     * One instance for the whole process; every static method below uses it.
     */
    private static final ACoreNetClient client = new DefaultNetClient();

    public static void init(Context context, String appId) {
        VDNSUtils.init(context, appId);
        VTncUtils.init(context, appId);
        client.init(context, appId);
    }

    public static ACoreRequestGet get(String url) {
        return client.get(url);
    }

    public static ACoreRequestPost post(String url) {
        return client.post(url);
    }

    public static ACoreRequestHead head(String url) {
        return client.head(url);
    }

    public static ACoreRequestTrace trace(String url) {
        return client.trace(url);
    }

    public static ACoreRequestDownload download(String url) {
        return client.download(url);
    }

    public static void cancel(String tag) {
        client.cancel(tag);
    }

    public static void commonHeader(String key, String value) {
        client.commonHeader(key, value);
    }

    public static void commonParam(String key, String value) {
        client.commonParam(key, value);
    }
}
