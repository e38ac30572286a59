/*
 * Request settings paired with getters: tag, URL, extra URL params and headers, null-response
 * tolerance, whether common headers and params apply, and three timeouts.
 */
package com.ss.union.game.sdk.common.net.http.base.in;

import java.util.Map;

/**
 * Settings of a request; each setter returns the request for chaining.
 */
public interface ICoreNetRequest {
    ICoreNetRequest tag(Object tag);

    ICoreNetRequest url(String url);

    ICoreNetRequest urlParam(String key, String value);

    ICoreNetRequest header(String key, String value);

    ICoreNetRequest allowResponseNull(boolean enable);

    /**
     * Decides whether the client's headers, set through ACoreNetClient.commonHeader, are added to
     * this request; isEnableCommonHeader reads it back.
     */
    ICoreNetRequest enableCommonHeader(boolean enable);

    ICoreNetRequest enableCommonParam(boolean enable);

    /**
     * Timeouts here and in the next two setters are given in whole seconds.
     */
    ICoreNetRequest timeoutConnSecond(int second);

    ICoreNetRequest timeoutReadSecond(int second);

    ICoreNetRequest timeoutWriteSecond(int second);

    Object tag();

    String url();

    Map<String, String> urlParam();

    Map<String, String> headers();

    boolean isEnableCommonHeader();

    boolean isEnableCommonParam();
}
