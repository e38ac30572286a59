/*
 * Stores the device's real-name result in the "lg_real_name" preferences as two booleans, one for
 * valid verification and one for adulthood, both read back as false until written.
 */
package com.ss.union.game.sdk.core.realName.config;

import com.ss.union.game.sdk.common.util.SPUtils;

/**
 * The verified real-name state, kept across launches.
 */
public class RealNameConfig {

    /**
     * The preferences are looked up on every access rather than kept in a field.
     */
    private static SPUtils sp() {
        return SPUtils.getInstance("lg_real_name");
    }

    public static class Device {
        private static final String KEY_VALID = "sp_key_device_real_name_valid";
        private static final String KEY_ADULT = "sp_key_device_real_name_adult";

        public static boolean isRealNameValid() {
            return sp().getBoolean(KEY_VALID, false);
        }

        public static void setRealNameValid(boolean valid) {
            sp().put(KEY_VALID, valid);
        }

        public static boolean isAdult() {
            return sp().getBoolean(KEY_ADULT, false);
        }

        public static void setAdult(boolean adult) {
            sp().put(KEY_ADULT, adult);
        }
    }
}
