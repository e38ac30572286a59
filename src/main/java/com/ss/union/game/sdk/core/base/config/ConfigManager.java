package com.ss.union.game.sdk.core.base.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.base.utils.ModuleUtils;

/**
 * The SDK's switches, read from the app's manifest meta-data.
 */
public class ConfigManager {

    /**
     * The meta-data value under the key as text, or "" when there is none.
     */
    static String metaData(String key) {
        // Without a context every key reads as "".
        Context context = GlobalApplicationUtils.getContext();
        try {
            Bundle metaData = context == null ? null
                    : context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Values that are not strings come back as text, e.g. integer meta-data 123 as "123"
            // and a boolean as "true".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static class AppConfig {

        /**
         * Debug builds talk to the sandbox hosts.
         */
        public static boolean isDebug() {
            // Only "true", in any case, counts. A missing key reads as false.
            return Boolean.parseBoolean(metaData("lg_debug"));
        }

        /**
         * Whether the behaviour check describes the SDK's errors.
         */
        public static boolean isOpenEnvCheck() {
            // Parsed the same way as isDebug: only "true" turns it on.
            return Boolean.parseBoolean(metaData("lg_open_env_check"));
        }

        public static String appChannel() {
            return metaData("lg_app_channel");
        }
    }

    public static class LoginConfig {

        /**
         * True while no account module is present: the game runs without user login.
         */
        public static boolean isNoUserLogin() {
            // Checked on every call.
            return !ModuleUtils.hasAccountModule();
        }
    }
}
