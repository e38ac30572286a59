/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. The same key and the same built-in IV must be used on both sides for
 * a round trip. Both methods return null on any failure instead of throwing.
 */
package com.ss.union.game.sdk.common.util;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {
    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * Both methods build the IV from this constant, so encrypt and decrypt only agree while it
     * stays the same.
     */
    private static final String IV_STRING = "1234567890abcdef"; // 16 bytes
    private static final String CHARSET_NAME = "utf-8";

    public static String encrypt(String value, String key) {
        try {
            // The raw key bytes become the AES key, so they must be 16, 24 or 32 bytes long; any
            // other length makes init throw, and the method returns null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec,new IvParameterSpec(IV_STRING.getBytes()));
            byte[] ret = cipher.doFinal(value.getBytes(CHARSET_NAME));
            // Base64.DEFAULT inserts line breaks, and decrypt decodes with the same flag, so the
            // two methods match.
            return Base64.encodeToString(ret, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String value, String key) {
        // Empty or null input returns null before any Base64 or cipher work.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            byte[] valueByte = Base64.decode(value, Base64.DEFAULT);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec,new IvParameterSpec(IV_STRING.getBytes()));
            byte[] ret = cipher.doFinal(valueByte);
            return new String(ret);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
