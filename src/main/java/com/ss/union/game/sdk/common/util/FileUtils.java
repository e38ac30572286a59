package com.ss.union.game.sdk.common.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Whole-file text reads and writes in UTF-8.
 */
public class FileUtils {

    public static void deleteFile(String path) {
        // The result of delete is dropped, so a missing file or a failed delete goes unreported.
        new File(path).delete();
    }

    /**
     * The file's text, or null when it is missing.
     */
    public static String readFile(String path) throws IOException {
        File file = new File(path);
        // A directory or a missing path gives null rather than an exception; read errors still
        // throw.
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    /**
     * Writes the text over the file, making its folders first.
     */
    public static void writeToExternal(String content, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            // The mkdirs result is not checked; if the folders cannot be made, the write below
            // throws.
            parent.mkdirs();
        }
        // Creates the file or truncates an existing one, so old content is replaced, not appended
        // to.
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }
}
