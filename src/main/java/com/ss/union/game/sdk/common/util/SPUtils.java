/*
 * Caches one wrapper per SharedPreferences file name, created in private mode with the global
 * context the first time that name is requested. Each write opens its own editor and applies it,
 * so it returns before the data reaches disk. Reads pass defaults through, with "" for strings and
 * -1 for longs when no default is given.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences of one file, one instance per file name.
 */
public class SPUtils {
    private static final String DEFAULT_NAME = "lg_sdk_sp";
    /**
     * A plain HashMap, so every access goes through the synchronized getInstance.
     */
    private static final Map<String, SPUtils> INSTANCES = new HashMap<String, SPUtils>();

    private final SharedPreferences sp;

    private SPUtils(String spName) {
        // Needs GlobalApplicationUtils' context set first, or this throws NullPointerException.
        sp = GlobalApplicationUtils.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    /**
     * Asking again for the same name returns the same instance; names are compared as exact,
     * case-sensitive keys.
     */
    public static synchronized SPUtils getInstance(String spName) {
        SPUtils instance = INSTANCES.get(spName);
        if (instance == null) {
            instance = new SPUtils(spName);
            INSTANCES.put(spName, instance);
        }
        return instance;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getLong(String key) {
        return getLong(key, -1L);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    /**
     * true clears synchronously with commit; false queues the clear with apply and returns at
     * once.
     */
    public void clear(boolean isCommit) {
        if (isCommit) {
            sp.edit().clear().commit();
        } else {
            sp.edit().clear().apply();
        }
    }
}
