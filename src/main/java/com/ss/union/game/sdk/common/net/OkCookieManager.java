/*
 * Static helpers that fetch the cookie store from the shared NetClient instance on each call and
 * hand each request to it, turning URL strings into HttpUrl first. When no store is set, lookups
 * return null, removals return false and saves do nothing, so a null or false result cannot tell a
 * missing cookie from a missing store.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cookie.ICookieStore;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

import java.util.List;

/**
 * okHttp的Cookie管理
 */
public class OkCookieManager {

    /**
     * @return 所有Cookie, CookieStore如果为空返回null
     */
    public static List<Cookie> getAllCookie() {
        // The store is looked up on each call rather than cached, so a store that NetClient gains
        // or replaces later is used from then on.
        ICookieStore cookieStore = NetClient.getInstance().cookieStore();
        if (cookieStore != null) {
            return cookieStore.getAllCookie();
        }
        return null;
    }

    /**
     * @param url url
     * @return Cookie, 注意:返回Null 不代表是没此Cookie, 可能CookieStore为空
     */
    public static List<Cookie> getCookie(String url) {
        ICookieStore cookieStore = NetClient.getInstance().cookieStore();
        if (cookieStore != null) {
            // HttpUrl.parse returns null for a string that is not a well-formed http or https URL,
            // and that null goes to the store unchanged.
            return cookieStore.getCookie(HttpUrl.parse(url));
        }
        return null;
    }

    /**
     * @param url url
     * @return Cookie, CookieStore如果为空返回null
     */
    public static List<Cookie> loadCookie(String url) {
        ICookieStore cookieStore = NetClient.getInstance().cookieStore();
        if (cookieStore != null) {
            return cookieStore.loadCookie(HttpUrl.parse(url));
        }
        return null;
    }

    /**
     * @return removeAllCookie的结果, CookieStore如果为空返回false
     */
    public static boolean removeAllCookie() {
        ICookieStore cookieStore = NetClient.getInstance().cookieStore();
        if (cookieStore != null) {
            return cookieStore.removeAllCookie();
        }
        return false;
    }

    /**
     * @param url    url
     * @param cookie cookie
     */
    public static boolean removeCookie(String url, Cookie cookie) {
        ICookieStore cookieStore = NetClient.getInstance().cookieStore();
        if (cookieStore != null) {
            // This overload removes the single given cookie, while the one-argument removeCookie
            // below passes only the parsed URL to the store.
            return cookieStore.removeCookie(HttpUrl.parse(url), cookie);
        }
        return false;
    }

    /**
     * @param url     url
     * @param cookies Cookie
     */
    public static void saveCookie(String url, List<Cookie> cookies) {
        ICookieStore cookieStore = NetClient.getInstance().cookieStore();
        if (cookieStore != null) {
            cookieStore.saveCookie(HttpUrl.parse(url), cookies);
        }
    }

    /**
     * @param url url
     * @return removeCookie的结果, CookieStore如果为空返回false
     */
    public static boolean removeCookie(String url) {
        ICookieStore cookieStore = NetClient.getInstance().cookieStore();
        if (cookieStore != null) {
            return cookieStore.removeCookie(HttpUrl.parse(url));
        }
        return false;
    }

    /**
     * @param url    url
     * @param cookie Cookie
     */
    public static void saveCookie(String url, Cookie cookie) {
        ICookieStore cookieStore = NetClient.getInstance().cookieStore();
        if (cookieStore != null) {
            // The two saveCookie overloads differ only in passing a list or a single cookie to the
            // store.
            cookieStore.saveCookie(HttpUrl.parse(url), cookie);
        }
    }

}
