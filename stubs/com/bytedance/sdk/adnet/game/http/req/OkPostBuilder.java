/*
 * Stand-in for the network library's POST request builder: one body (JSON, string, bytes or
 * file), else form params, multipart when files are sent; optionally gzipped. Upload progress is
 * reported.
 */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.bean.FileWrapper;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONObject;

public class OkPostBuilder extends NetBuilder<OkPostBuilder> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, FileWrapper> fileParam = new LinkedHashMap<String, FileWrapper>();
    private final Map<String, List<FileWrapper>> fileParams = new LinkedHashMap<String, List<FileWrapper>>();
    private boolean gzip;
    private boolean multipart;
    private String upJson;
    private String upString;
    private MediaType upStringType;
    private byte[] upBytes;
    private MediaType upBytesType;
    private File upFile;
    private MediaType upFileType;

    public OkPostBuilder enableGzip(boolean enable) {
        gzip = enable;
        return this;
    }

    public boolean isEnableGzip() {
        return gzip;
    }

    public OkPostBuilder forceMultipart(boolean enable) {
        multipart = enable;
        return this;
    }

    public boolean isForceMultipart() {
        return multipart;
    }

    public OkPostBuilder param(String key, int value) {
        return param(key, String.valueOf(value));
    }

    public OkPostBuilder param(String key, long value) {
        return param(key, String.valueOf(value));
    }

    public OkPostBuilder param(String key, float value) {
        return param(key, String.valueOf(value));
    }

    public OkPostBuilder param(String key, double value) {
        return param(key, String.valueOf(value));
    }

    public OkPostBuilder param(String key, boolean value) {
        return param(key, String.valueOf(value));
    }

    public OkPostBuilder param(String key, String value) {
        params.put(key, value);
        return this;
    }

    public OkPostBuilder param(String key, File file) {
        return param(key, file, null);
    }

    public OkPostBuilder param(String key, File file, MediaType type) {
        fileParam.put(key, new FileWrapper(file, type));
        return this;
    }

    public OkPostBuilder param(String key, List<File> files) {
        List<FileWrapper> wrappers = new ArrayList<FileWrapper>();
        for (File file : files) {
            wrappers.add(new FileWrapper(file, null));
        }
        fileParams.put(key, wrappers);
        return this;
    }

    public Map<String, String> param() {
        return params;
    }

    public Map<String, FileWrapper> fileParam() {
        return fileParam;
    }

    public Map<String, List<FileWrapper>> fileParams() {
        return fileParams;
    }

    public OkPostBuilder upJson(String json) {
        upJson = json;
        return this;
    }

    public OkPostBuilder upJson(JSONObject json) {
        return upJson(json.toString());
    }

    public OkPostBuilder upJson(JSONArray json) {
        return upJson(json.toString());
    }

    public String upJson() {
        return upJson;
    }

    public OkPostBuilder upString(String text) {
        return upString(text, null);
    }

    public OkPostBuilder upString(String text, MediaType type) {
        upString = text;
        upStringType = type;
        return this;
    }

    public String upString() {
        return upString;
    }

    public OkPostBuilder upBytes(byte[] bytes) {
        return upBytes(bytes, null);
    }

    public OkPostBuilder upBytes(byte[] bytes, MediaType type) {
        upBytes = bytes;
        upBytesType = type;
        return this;
    }

    public byte[] upBytes() {
        return upBytes;
    }

    public OkPostBuilder upFile(File file) {
        return upFile(file, null);
    }

    public OkPostBuilder upFile(File file, MediaType type) {
        upFile = file;
        upFileType = type;
        return this;
    }

    public File upFile() {
        return upFile;
    }

    private static MediaType or(MediaType type, MediaType fallback) {
        return type != null ? type : fallback;
    }

    private RequestBody body() {
        if (upJson != null) {
            return RequestBody.create(JSON, upJson);
        } else if (upString != null) {
            return RequestBody.create(or(upStringType, TEXT), upString);
        } else if (upBytes != null) {
            return RequestBody.create(or(upBytesType, OCTET), upBytes);
        } else if (upFile != null) {
            return RequestBody.create(or(upFileType, OCTET), upFile);
        } else if (multipart || !fileParam.isEmpty() || !fileParams.isEmpty()) {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                body.addFormDataPart(param.getKey(), param.getValue());
            }
            for (Map.Entry<String, FileWrapper> file : fileParam.entrySet()) {
                addFile(body, file.getKey(), file.getValue());
            }
            for (Map.Entry<String, List<FileWrapper>> files : fileParams.entrySet()) {
                for (FileWrapper file : files.getValue()) {
                    addFile(body, files.getKey(), file);
                }
            }
            return body.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        return form.build();
    }

    private static void addFile(MultipartBody.Builder body, String key, FileWrapper file) {
        body.addFormDataPart(key, file.fileName, RequestBody.create(file.contentType, file.file));
    }

    @Override
    protected void method(Request.Builder request, Progress progress) throws IOException {
        RequestBody body = body();
        if (gzip) {
            Buffer zipped = new Buffer();
            BufferedSink sink = Okio.buffer(new GzipSink(zipped));
            body.writeTo(sink);
            sink.close();
            body = RequestBody.create(body.contentType(), zipped.readByteString());
            request.header("Content-Encoding", "gzip");
        }
        request.post(counting(body, progress));
    }
}
