/*
 * Carries the outcome of one network call: the parsed data, HTTP details, any exception, headers
 * and the originating request, plus a private status that classifies the result. Status 10000
 * means success, 10006 an HTTP error and 10007 a server error, which serverError sets after
 * construction. code() and message() read the status to choose which stored field to report,
 * falling back to the code or message given to the constructor.
 */
package com.ss.union.game.sdk.common.net.http.base.response;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;

import java.util.Map;

public class CoreNetResponse<T, R extends ICoreNetRequest> {
    public T data;
    public int httpCode; // http状态码
    public String httpMessage; // http错误时，http错误提示
    public String httpBody; // http body
    public Throwable error; // 异常对象
    public Map<String, String> headers; // http请求的header信息
    public R request;
    public int serverErrorCode;
    public String serverErrorLogId;
    public String serverErrorMessage;

    public long serverTimestampS;

    /**
     * Used by message() whenever no fixed text matches the status or the chosen text is empty.
     */
    private String defaultMessage;
    /**
     * Classification set by the constructor and overwritten by serverError; the is* methods only
     * read it.
     */
    private int status;

    public CoreNetResponse(T data, int httpCode, String httpMessage, String httpBody, int code, String message, Throwable error, Map<String, String> headers, R request) {
        this.data = data;
        this.status = code;
        this.defaultMessage = message;
        this.httpCode = httpCode;
        this.httpMessage = httpMessage;
        this.httpBody = httpBody;
        this.error = error;
        this.headers = headers;
        this.request = request;
    }

    /**
     * A server error yields serverErrorCode, an HTTP error yields httpCode (e.g. 404), and any
     * other status is returned as is.
     */
    public int code() {
        if (this.status == 10007) {
            return this.serverErrorCode;
        }
        if (this.status == 10006) {
            return this.httpCode;
        }
        return this.status;
    }

    /**
     * A null or empty key, or a response with no header map, gives null rather than an exception.
     */
    public String header(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (this.headers != null) {
            return this.headers.get(key);
        }
        return null;
    }

    /**
     * Switches this response to server-error status in place and returns it, so code() and
     * message() then report the server's code and text.
     */
    public CoreNetResponse serverError(int serverErrorCode, String serverErrorMessage, String serverErrorLogId) {
        this.status = 10007;
        this.serverErrorCode = serverErrorCode;
        this.serverErrorMessage = serverErrorMessage;
        this.serverErrorLogId = serverErrorLogId;
        return this;
    }

    public boolean isHttpError() {
        return this.status == 10006;
    }

    public boolean isServerError() {
        return this.status == 10007;
    }

    public boolean isSuccess() {
        return this.status == 10000;
    }

    /**
     * Success gives a fixed word; server and HTTP errors give their stored message, or a fixed
     * retry text when that is empty; 10001 to 10005 each give a fixed text. An unknown status,
     * e.g. 12345, yields null here and so returns defaultMessage.
     */
    public String message() {
        String messageFromCode;
        if (this.status == 10000) {
            messageFromCode = "success";
        } else if (this.status == 10007) {
            if (TextUtils.isEmpty(this.serverErrorMessage)) {
                messageFromCode = "网络请求失败，请重试(100017)";
            } else {
                messageFromCode = this.serverErrorMessage;
            }
        } else if (this.status == 10006) {
            if (TextUtils.isEmpty(this.httpMessage)) {
                messageFromCode = "网络请求失败，请重试(10006)";
            } else {
                messageFromCode = this.httpMessage;
            }
        } else if (this.status == 10002) {
            messageFromCode = "网络异常，请保持网络连接畅通，再重新操作";
        } else if (this.status == 10001) {
            messageFromCode = "网络请求失败，请重试(10001)";
        } else if (this.status == 10003) {
            messageFromCode = "网络请求失败，请重试(10003)";
        } else if (this.status == 10004) {
            messageFromCode = "网络请求失败，请重试(10004)";
        } else if (this.status == 10005) {
            messageFromCode = "网络请求失败，请重试(10005)";
        } else {
            messageFromCode = null;
        }
        return TextUtils.isEmpty(messageFromCode)?this.defaultMessage:messageFromCode;
    }
}
