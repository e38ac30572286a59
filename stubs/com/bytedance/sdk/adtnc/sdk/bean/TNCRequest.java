/*
 * Stand-in for the traffic-control SDK's record of a request.
 */
package com.bytedance.sdk.adtnc.sdk.bean;

public class TNCRequest {
    public final String url;

    public TNCRequest(String url) {
        this.url = url;
    }
}
