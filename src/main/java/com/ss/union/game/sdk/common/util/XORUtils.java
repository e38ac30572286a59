package com.ss.union.game.sdk.common.util;

/**
 * The encoded form of the CPS config is not decoded here: decrypt hands the text back as it is, so
 * only plain JSON config is read.
 */
public class XORUtils {

    public static String decrypt(String text) {
        // Gives back the input unchanged, null included.
        return text;
    }
}
