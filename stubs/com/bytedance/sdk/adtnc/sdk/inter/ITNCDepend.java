/*
 * Stand-in for the traffic-control SDK's settings interface, which the app implements.
 */
package com.bytedance.sdk.adtnc.sdk.inter;

import android.content.Context;

public interface ITNCDepend {
    String aid();

    int versionCode();

    boolean isSdk();

    String[] getConfigServers();

    Context getContext();
}
