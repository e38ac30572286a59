/*
 * Stand-in for the maker's HTTP-DNS SDK, whose resolving servers can't be reached from here: it
 * keeps the settings it is given per app id and resolves nothing, so lookups fall back to the
 * system resolver.
 */
package com.bytedance.sdk.dns;

import com.bytedance.sdk.dns.sdk.inter.IDNSDepend;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdDNSSdk {
    private static final AdDNSSdk INSTANCE = new AdDNSSdk();
    private final Map<String, IDNSDepend> depends = new ConcurrentHashMap<String, IDNSDepend>();

    public static AdDNSSdk getInstance() {
        return INSTANCE;
    }

    public void init(IDNSDepend depend) {
        depends.put(depend.aid(), depend);
    }

    public List<InetAddress> lookup(String appId, String domain) {
        return new ArrayList<InetAddress>();
    }
}
