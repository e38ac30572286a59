/*
 * Reads a whole asset file into a UTF-8 string, returning an empty string when the arguments are
 * missing or reading fails.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {

    public static String readFromAssets(Context context, String fileName) {
        // A missing context, an empty name and an IOException all yield an empty string, just like
        // an empty file would.
        if (context == null || TextUtils.isEmpty(fileName)) {
            return "";
        }
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
            return readStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable ignore) {

                }
            }
        }
    }

    /**
     * Buffers the whole stream in 8 KiB chunks, then decodes it once as UTF-8, so multibyte
     * characters split across chunks stay intact. The caller closes the stream.
     */
    private static String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buff = new byte[1024 * 8];
        int len;
        while ((len = is.read(buff)) != -1) {
            bo.write(buff, 0, len);
        }
        return bo.toString("UTF-8");
    }
}
