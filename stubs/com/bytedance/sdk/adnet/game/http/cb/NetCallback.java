/*
 * Stand-in for the network library's callback: on the main thread, start, then progress, then
 * success or error, then end. Each does nothing here.
 */
package com.bytedance.sdk.adnet.game.http.cb;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

public class NetCallback<T, R extends NetBuilder> {

    public void onNetStart(R builder) {
    }

    /** progress is done / total, from 0 to 1. */
    public void onNetProgress(R builder, float progress, float done, float total) {
    }

    public void onNetSuccess(R builder, NetResponse<T, R> response) {
    }

    public void onNetError(R builder, NetResponse<T, R> response) {
    }

    public void onNetEnd(R builder) {
    }
}
