/*
 * Stand-in for the network library's request builder: URL, params, headers, tag and timeouts of
 * one request, sent through OkHttp synchronously on the calling thread or asynchronously with the
 * callback's events posted to the main thread.
 */
package com.bytedance.sdk.adnet.game.http.req.base;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetBuilder<B extends NetBuilder<B>> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String url;
    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private Object tag;
    private int connSecond;
    private int readSecond;
    private int writeSecond;
    private boolean allowResponseNull;
    private boolean enableCommonHeader = true;
    private boolean enableCommonParam = true;

    /** Reports bytes sent or received. */
    protected interface Progress {
        void onProgress(long done, long total);
    }

    /** Reads the data of a 2xx response. */
    protected interface Reader<T> {
        T read(Response response, NetResponse<T, ?> result, Progress progress) throws Exception;
    }

    /** A 2xx response without the body it needs. */
    protected static class EmptyBodyException extends IOException {
    }

    /** The data could not be stored where it was asked for. */
    protected static class WriteException extends IOException {
        public WriteException(IOException cause) {
            super(cause);
        }
    }

    /** Sets the method and body of the request. */
    protected abstract void method(Request.Builder request, Progress progress) throws IOException;

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B url(String url) {
        this.url = url;
        return self();
    }

    public String url() {
        return url;
    }

    public B urlParam(String key, String value) {
        urlParams.put(key, value);
        return self();
    }

    public Map<String, String> urlParam() {
        return urlParams;
    }

    public B header(String key, String value) {
        headers.put(key, value);
        return self();
    }

    public Map<String, String> headers() {
        return headers;
    }

    public B tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public Object tag() {
        return tag;
    }

    public B timeoutConnSecond(int second) {
        connSecond = second;
        return self();
    }

    public B timeoutReadSecond(int second) {
        readSecond = second;
        return self();
    }

    public B timeoutWriteSecond(int second) {
        writeSecond = second;
        return self();
    }

    /** Whether an empty body counts as success (with null data). */
    public B allowResponseNull(boolean allow) {
        allowResponseNull = allow;
        return self();
    }

    public B enableCommonHeader(boolean enable) {
        enableCommonHeader = enable;
        return self();
    }

    public boolean enableCommonHeader() {
        return enableCommonHeader;
    }

    public B enableCommonParam(boolean enable) {
        enableCommonParam = enable;
        return self();
    }

    public boolean enableCommonParam() {
        return enableCommonParam;
    }

    private String text(Response response, NetResponse<?, ?> result) throws IOException {
        String body = response.body().string();
        result.httpBody = body;
        if (body.isEmpty() && !allowResponseNull) {
            throw new EmptyBodyException();
        }
        return body;
    }

    private final Reader<JSONObject> jsonReader = new Reader<JSONObject>() {
        @Override
        public JSONObject read(Response response, NetResponse<JSONObject, ?> result, Progress progress) throws Exception {
            String body = text(response, result);
            return body.isEmpty() ? null : new JSONObject(body);
        }
    };

    private final Reader<JSONArray> jsonArrayReader = new Reader<JSONArray>() {
        @Override
        public JSONArray read(Response response, NetResponse<JSONArray, ?> result, Progress progress) throws Exception {
            String body = text(response, result);
            return body.isEmpty() ? null : new JSONArray(body);
        }
    };

    private final Reader<String> stringReader = new Reader<String>() {
        @Override
        public String read(Response response, NetResponse<String, ?> result, Progress progress) throws Exception {
            return text(response, result);
        }
    };

    /** The response itself, its body read into memory so it can be used on another thread. */
    private final Reader<Response> responseReader = new Reader<Response>() {
        @Override
        public Response read(Response response, NetResponse<Response, ?> result, Progress progress) throws Exception {
            MediaType type = response.body().contentType();
            byte[] bytes = response.body().bytes();
            result.httpBody = new String(bytes, "UTF-8");
            return response.newBuilder().body(ResponseBody.create(type, bytes)).build();
        }
    };

    public NetResponse<JSONObject, B> json() {
        return run(jsonReader, null);
    }

    public NetResponse<JSONArray, B> jsonArray() {
        return run(jsonArrayReader, null);
    }

    public NetResponse<String, B> string() {
        return run(stringReader, null);
    }

    public NetResponse<Response, B> response() {
        return run(responseReader, null);
    }

    public void json(NetCallback<JSONObject, B> callback) {
        enqueue(jsonReader, callback);
    }

    public void jsonArray(NetCallback<JSONArray, B> callback) {
        enqueue(jsonArrayReader, callback);
    }

    public void string(NetCallback<String, B> callback) {
        enqueue(stringReader, callback);
    }

    public void response(NetCallback<Response, B> callback) {
        enqueue(responseReader, callback);
    }

    /** Sends the request on a worker thread; the callback hears start, progress, the result and end on the main thread. */
    protected <T> void enqueue(final Reader<T> reader, final NetCallback<T, B> callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onNetStart(self());
            }
        });
        NetClient.getInstance().okHttpClient.dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                final NetResponse<T, B> result = NetBuilder.this.run(reader, callback);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.code == 10000) {
                            callback.onNetSuccess(self(), result);
                        } else {
                            callback.onNetError(self(), result);
                        }
                        callback.onNetEnd(self());
                    }
                });
            }
        });
    }

    /** Sends the request on this thread. */
    protected <T> NetResponse<T, B> run(Reader<T> reader, final NetCallback<T, B> callback) {
        NetResponse<T, B> result = new NetResponse<T, B>();
        NetClient client = NetClient.getInstance();
        Progress progress = new Progress() {
            @Override
            public void onProgress(final long done, final long total) {
                if (callback != null) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onNetProgress(self(), total > 0 ? done / (float) total : 0f, done, total);
                        }
                    });
                }
            }
        };
        Request request;
        try {
            request = request(client, progress);
        } catch (Exception e) {
            return fail(result, 10001, "bad request: " + e.getMessage(), e);
        }
        client.log("--> " + request.method() + " " + request.url() + (client.logHeaders() ? "\n" + request.headers() : ""));
        Call call = client(client.okHttpClient).newCall(request);
        try (Response response = call.execute()) {
            client.log("<-- " + response.code() + " " + request.url() + (client.logHeaders() ? "\n" + response.headers() : ""));
            result.httpCode = response.code();
            result.httpMessage = response.message();
            result.headers = new HashMap<String, String>();
            for (String name : response.headers().names()) {
                result.headers.put(name, response.header(name));
            }
            if (!response.isSuccessful()) {
                result.httpBody = response.body().string();
                return fail(result, 10006, response.message(), null);
            }
            result.data = reader.read(response, result, progress);
            result.code = 10000;
            result.message = "success";
            return result;
        } catch (EmptyBodyException e) {
            return fail(result, 10004, "empty body", e);
        } catch (JSONException e) {
            return fail(result, 10003, "unparsable body: " + e.getMessage(), e);
        } catch (WriteException e) {
            return fail(result, 10005, "not written: " + e.getMessage(), e);
        } catch (Exception e) {
            return fail(result, call.isCanceled() ? 10005 : 10002, String.valueOf(e.getMessage()), e);
        }
    }

    private static <T, R extends NetBuilder> NetResponse<T, R> fail(NetResponse<T, R> result, int code, String message, Throwable error) {
        result.code = code;
        result.message = message;
        result.error = error;
        return result;
    }

    private Request request(NetClient client, Progress progress) throws IOException {
        HttpUrl parsed = HttpUrl.parse(url == null ? "" : url);
        if (parsed == null) {
            throw new IllegalArgumentException(url);
        }
        HttpUrl.Builder target = parsed.newBuilder();
        if (enableCommonParam) {
            for (Map.Entry<String, String> param : client.commonParams().entrySet()) {
                target.setQueryParameter(param.getKey(), param.getValue());
            }
        }
        for (Map.Entry<String, String> param : urlParams.entrySet()) {
            target.setQueryParameter(param.getKey(), param.getValue());
        }
        Request.Builder request = new Request.Builder().url(target.build()).tag(tag);
        if (enableCommonHeader) {
            for (Map.Entry<String, String> header : client.commonHeaders().entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        method(request, progress);
        return request.build();
    }

    private OkHttpClient client(OkHttpClient shared) {
        if (connSecond <= 0 && readSecond <= 0 && writeSecond <= 0) {
            return shared;
        }
        OkHttpClient.Builder builder = shared.newBuilder();
        if (connSecond > 0) {
            builder.connectTimeout(connSecond, TimeUnit.SECONDS);
        }
        if (readSecond > 0) {
            builder.readTimeout(readSecond, TimeUnit.SECONDS);
        }
        if (writeSecond > 0) {
            builder.writeTimeout(writeSecond, TimeUnit.SECONDS);
        }
        return builder.build();
    }

    /** A body that reports the bytes written as it is sent. */
    protected static RequestBody counting(final RequestBody body, final Progress progress) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counted = Okio.buffer(new ForwardingSink(sink) {
                    private long done;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        done += byteCount;
                        progress.onProgress(done, total);
                    }
                });
                body.writeTo(counted);
                counted.flush();
            }
        };
    }
}
