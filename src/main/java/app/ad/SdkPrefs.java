/*
 * Wraps the private SharedPreferences file share_buyout. getPref picks the typed getter from the
 * class of the default value, and putPref picks the editor method from the value's runtime class.
 * Three keys have accessors that read and write through the application context from
 * GlobalApplicationUtils. Each accessor returns its built-in default until a value is saved.
 */
package app.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

public final class SdkPrefs {

    public static final String PREF_FILE = "share_buyout";

    public static final String KEY_SDK_CONFIG = "sdk_config";
    public static final String KEY_WEB_URL    = "web_url";
    public static final String KEY_SDK_SCHEME = "sdk_scheme";

    /**
     * The default's class decides the stored type to read, so an Integer default reads an int. A
     * key stored as another type makes SharedPreferences throw ClassCastException.
     */
    public static Object getPref(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Reached for a null default or one of an unsupported type, such as Double.
        return null;
    }

    /**
     * object must not be null, because a null fails every instanceof test and reaches toString.
     * Any other unsupported type is stored as its toString text.
     */
    public static void putPref(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background, so an
        // immediate getPref already sees the new value.
        editor.apply();
    }

    /**
     * Returns the saved config, or the built-in constant string when nothing has been saved.
     */
    public static String getSdkConfig() {
        final String sdkConfig = "99da6cafba15d576fee6786e88958ef14548ccee7810b605fa6f4dbbcddfa48af3212d4e12e958ecd3d653f7df746f7773000694eb19c885b8f2a5503c87792d4e8acec0dcc150e44b94225a4d3ed6a67354bd98a778466c93e09403b1ba13a7162986e7";
        return (String) getPref(GlobalApplicationUtils.getContext(), KEY_SDK_CONFIG, sdkConfig);
    }

    /**
     * Returns the saved scheme, or the empty default when none is stored.
     */
    public static String getSdkScheme() {
        return (String) getPref(GlobalApplicationUtils.getContext(), KEY_SDK_SCHEME, "");
    }

    /**
     * Returns the saved web address, or the built-in default address when none is stored.
     */
    public static String getWebUrl() {
        final String webUrl = "https://www.game-portal.example/?entry=douyin_search";
        return (String) getPref(GlobalApplicationUtils.getContext(), KEY_WEB_URL, webUrl);
    }

    /**
     * Each setter stores through putPref, so the value is read back by the matching getter from
     * then on.
     */
    public static void setSdkConfig(String sdkConfig) {
        putPref(GlobalApplicationUtils.getContext(), KEY_SDK_CONFIG, sdkConfig);
    }

    public static void setSdkScheme(String sdkScheme) {
        putPref(GlobalApplicationUtils.getContext(), KEY_SDK_SCHEME, sdkScheme);
    }

    public static void setWebUrl(String webUrl) {
        putPref(GlobalApplicationUtils.getContext(), KEY_WEB_URL, webUrl);
    }

}
