/*
 * Stand-in for the network library's cookie store.
 */
package com.bytedance.sdk.adnet.game.http.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface ICookieStore {
    List<Cookie> getAllCookie();

    /** Every cookie stored for the url's host. */
    List<Cookie> getCookie(HttpUrl url);

    /** The unexpired cookies that a request to the url sends. */
    List<Cookie> loadCookie(HttpUrl url);

    boolean removeAllCookie();

    boolean removeCookie(HttpUrl url, Cookie cookie);

    boolean removeCookie(HttpUrl url);

    void saveCookie(HttpUrl url, List<Cookie> cookies);

    /** Replaces a cookie of the same name, domain and path. */
    void saveCookie(HttpUrl url, Cookie cookie);
}
