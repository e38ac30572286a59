/*
 * Stand-in for the network library's download builder: a GET whose body is written to a file, with
 * the progress reported as it arrives.
 */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

public class OkDownloadBuilder extends NetBuilder<OkDownloadBuilder> {

    @Override
    protected void method(Request.Builder request, Progress progress) {
        request.get();
    }

    private Reader<File> to(final File file) {
        return new Reader<File>() {
            @Override
            public File read(Response response, NetResponse<File, ?> result, Progress progress) throws Exception {
                long total = response.body().contentLength();
                File parent = file.getAbsoluteFile().getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                OutputStream out;
                try {
                    out = new FileOutputStream(file);
                } catch (IOException e) {
                    throw new WriteException(e);
                }
                try (InputStream in = response.body().byteStream()) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        try {
                            out.write(buffer, 0, read);
                        } catch (IOException e) {
                            throw new WriteException(e);
                        }
                        done += read;
                        progress.onProgress(done, total);
                    }
                } finally {
                    out.close();
                }
                return file;
            }
        };
    }

    public NetResponse<File, OkDownloadBuilder> download(File file) {
        return run(to(file), null);
    }

    public void download(File file, NetCallback<File, OkDownloadBuilder> callback) {
        enqueue(to(file), callback);
    }
}
