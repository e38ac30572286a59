package com.ss.union.game.sdk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AESTest {
    private static final String KEY = "0123456789abcdef";

    @Test
    public void encryptedTextDecryptsBackWithTheSameKey() {
        String secret = AES.encrypt("uid=42;名字", KEY);
        assertNotEquals("uid=42;名字", secret);
        assertEquals("uid=42;名字", AES.decrypt(secret, KEY));
        assertNull(AES.decrypt(secret, "fedcba9876543210"));
        assertNull(AES.decrypt("", KEY));
    }
}
