/*
 * Turns a string into a lowercase hex digest using MessageDigest. The public methods pick MD5 or
 * SHA-256 and pass through hashString and then bytesToHex. Any digest failure inside the try gives
 * null.
 */
package com.ss.union.game.sdk.common.util;

import android.text.TextUtils;

import java.security.MessageDigest;

//
// 处理字符串 加密的方法
//
public class StringEncryptUtils {
    public static final String MD5 = "MD5";
    public static final String SHA_1 = "SHA-1";
    public static final String SHA_256 = "SHA-256";

    /**
     * 使用指定算法计算字符串的摘要，算法为空时使用MD5
     *
     * @return 十六进制摘要，失败时返回null
     */
    private static String hashString(String value, String algorithm) {
        byte[] input;
        // getBytes uses the platform default charset and runs outside the try, so a null value
        // throws NullPointerException instead of returning null.
        input = value.getBytes();
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance(TextUtils.isEmpty(algorithm) ? MD5 : algorithm);
            digest.update(input);

            hash = digest.digest();
            return bytesToHex(hash);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 加密一段字符串，使用MD5加密，并返回加密后的字符串
     */
    public static String encryptByMD5(String content) {
        return hashString(content, MD5);
    }

    /**
     * 加密一段字符串，使用SHA-256加密，并返回加密后的字符串
     */
    public static String encryptBySHA256(String content) {
        return hashString(content, SHA_256);
    }

    private static String bytesToHex(byte[] bytes) {
        if (bytes == null) return null;
        StringBuilder buf = new StringBuilder();
        for (byte b : bytes) {
            // %02x prints a byte's unsigned value as two digits: 10 gives "0a" and -1 gives "ff".
            // So MD5's 16 bytes become 32 characters and SHA-256's 32 bytes become 64.
            buf.append(String.format("%02x", b));
        }
        return buf.toString();
    }
}
