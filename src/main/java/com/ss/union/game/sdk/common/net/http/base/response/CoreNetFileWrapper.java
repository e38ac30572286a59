package com.ss.union.game.sdk.common.net.http.base.response;

import java.io.File;

/**
 * A file sent as a request param, with its name, type and size.
 */
public class CoreNetFileWrapper {
    public final File file;
    public final String fileName;
    public final MediaType mediaType;
    public final long fileSize;

    public CoreNetFileWrapper(File file, String fileName, MediaType mediaType, long fileSize) {
        this.file = file;
        this.fileName = fileName;
        this.mediaType = mediaType;
        this.fileSize = fileSize;
    }

    /**
     * A content type, type/subtype with optional parameters.
     */
    public static class MediaType {
        private final String text;

        private MediaType(String text) {
            this.text = text;
        }

        /**
         * The type of the text, or null when it is not type/subtype[; params].
         */
        public static MediaType parse(String text) {
            // The text is trimmed first; for example " text/plain; charset=utf-8" passes, while
            // "text" and "a/b/c" give null.
            if (text == null || !text.trim().matches("[^/\\s;]+/[^/\\s;]+(\\s*;.*)?")) {
                return null;
            }
            // Keeps the trimmed text, so toString returns it without outer spaces and with its
            // case as given.
            return new MediaType(text.trim());
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
