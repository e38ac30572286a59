package com.ss.union.game.sdk.common.net.http.base.response;

import okhttp3.Response;

/**
 * The raw HTTP response, or null when the request failed before one arrived.
 */
public class CoreHttpResponse {
    private final Response response;

    public CoreHttpResponse(Response response) {
        this.response = response;
    }

    /**
     * May return null when the request failed before a reply came, so check before use.
     */
    public Response getResponse() {
        return response;
    }
}
