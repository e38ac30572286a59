package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

/**
 * Events of a request, on the main thread: start, progress, success or error, end. Each does
 * nothing here, so a caller overrides the ones it needs.
 */
public abstract class ICoreNetCallback<T, R extends ICoreNetRequest> {

    /**
     * The first event, before any progress or result.
     */
    public void onNetStart(R request) {
    }

    public void onNetProgress(R request, float progress, float current, float total) {
    }

    public void onNetSuccess(R request, CoreNetResponse<T, R> response) {
    }

    public void onNetError(R request, CoreNetResponse<T, R> response) {
    }

    /**
     * Comes after success or error, so clean-up such as hiding a loading view belongs here.
     */
    public void onNetEnd(R request) {
    }
}
