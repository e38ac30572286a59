/*
 * Stand-in for the network library's file param: the file, its name, type and size.
 */
package com.bytedance.sdk.adnet.game.http.bean;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;

public class FileWrapper {
    public File file;
    public String fileName;
    public MediaType contentType;
    public long fileSize;

    public FileWrapper(File file, MediaType contentType) {
        this.file = file;
        this.fileName = file.getName();
        String guessed = URLConnection.guessContentTypeFromName(fileName);
        this.contentType = contentType != null ? contentType
                : MediaType.parse(guessed != null ? guessed : "application/octet-stream");
        this.fileSize = file.length();
    }
}
