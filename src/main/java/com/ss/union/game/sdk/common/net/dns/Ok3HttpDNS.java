package com.ss.union.game.sdk.common.net.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * Resolves hosts for the HTTP client through the app's HTTP DNS, falling back to the system.
 */
public class Ok3HttpDNS implements Dns {
    private final String appId;

    public Ok3HttpDNS(String appId) {
        this.appId = appId;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // The HTTP client expects UnknownHostException, not an empty list, for a host that cannot
        // be resolved.
        List<InetAddress> addresses = VDNSUtils.lookup(appId, hostname);
        if (addresses.isEmpty()) {
            throw new UnknownHostException(hostname);
        }
        return addresses;
    }
}
