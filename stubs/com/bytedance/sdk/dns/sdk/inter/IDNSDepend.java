/*
 * Stand-in for the HTTP-DNS SDK's settings interface, which the app implements.
 */
package com.bytedance.sdk.dns.sdk.inter;

import android.content.Context;

public interface IDNSDepend {
    String aid();

    String[] getConfigServers();

    Context getContext();

    boolean debug();

    String[] preLoadDomains();
}
