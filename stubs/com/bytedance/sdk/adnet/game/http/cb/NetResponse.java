/*
 * Stand-in for the network library's result: the parsed data and the HTTP and library status.
 * code: 10000 success, 10001 bad request, 10002 network failure, 10003 unparsable body,
 * 10004 empty body, 10005 cancelled or not written, 10006 HTTP status not 2xx.
 */
package com.bytedance.sdk.adnet.game.http.cb;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import java.util.Map;

public class NetResponse<T, R extends NetBuilder> {
    public T data;
    public int httpCode;
    public String httpMessage;
    /** The raw body text, kept on errors too. */
    public String httpBody;
    public int code;
    public String message;
    public Throwable error;
    public Map<String, String> headers;
}
