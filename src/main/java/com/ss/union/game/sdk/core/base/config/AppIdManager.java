package com.ss.union.game.sdk.core.base.config;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.SPUtils;

/**
 * The app's ids: given in the manifest meta-data, except the secret id that the server hands out.
 */
public class AppIdManager {
    private static final String KEY_SECRET_APP_ID = "key_secret_app_id";

    public static String lgAppID() {
        // Gives "" when the manifest has no such meta-data.
        return ConfigManager.metaData("lg_app_id");
    }

    public static String apmAppID() {
        return ConfigManager.metaData("lg_apm_app_id");
    }

    public static String sdkAid() {
        return ConfigManager.metaData("lg_sdk_aid");
    }

    /**
     * The secret id last synced from the server, or "" before the first sync.
     */
    public static String secretAppId() {
        return SPUtils.getInstance().getString(KEY_SECRET_APP_ID, "");
    }

    public static void syncAppId(String secretAppId) {
        // Null or empty ids are ignored, so the last stored id is kept.
        if (!TextUtils.isEmpty(secretAppId)) {
            SPUtils.getInstance().put(KEY_SECRET_APP_ID, secretAppId);
        }
    }
}
