/*
 * Stand-in for the network library's cookie store: cookies kept in memory by host.
 */
package com.bytedance.sdk.adnet.game.http.cookie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MemoryCookieStore implements ICookieStore {
    private final Map<String, List<Cookie>> cookies = new HashMap<String, List<Cookie>>();

    @Override
    public synchronized List<Cookie> getAllCookie() {
        List<Cookie> all = new ArrayList<Cookie>();
        for (List<Cookie> host : cookies.values()) {
            all.addAll(host);
        }
        return all;
    }

    @Override
    public synchronized List<Cookie> getCookie(HttpUrl url) {
        List<Cookie> host = url == null ? null : cookies.get(url.host());
        return host == null ? new ArrayList<Cookie>() : new ArrayList<Cookie>(host);
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> matching = new ArrayList<Cookie>();
        for (Cookie cookie : getCookie(url)) {
            if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        return matching;
    }

    @Override
    public synchronized boolean removeAllCookie() {
        boolean any = !cookies.isEmpty();
        cookies.clear();
        return any;
    }

    @Override
    public synchronized boolean removeCookie(HttpUrl url, Cookie cookie) {
        List<Cookie> host = url == null ? null : cookies.get(url.host());
        if (host == null) {
            return false;
        }
        boolean removed = false;
        for (Iterator<Cookie> it = host.iterator(); it.hasNext(); ) {
            Cookie stored = it.next();
            if (stored.name().equals(cookie.name()) && stored.domain().equals(cookie.domain()) && stored.path().equals(cookie.path())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public synchronized boolean removeCookie(HttpUrl url) {
        return url != null && cookies.remove(url.host()) != null;
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> list) {
        for (Cookie cookie : list) {
            saveCookie(url, cookie);
        }
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, Cookie cookie) {
        if (url == null) {
            return;
        }
        removeCookie(url, cookie);
        List<Cookie> host = cookies.get(url.host());
        if (host == null) {
            host = new ArrayList<Cookie>();
            cookies.put(url.host(), host);
        }
        host.add(cookie);
    }
}
