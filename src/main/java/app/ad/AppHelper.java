/*
 * Static Android helpers cover four areas: typed storage in one private SharedPreferences file,
 * device and app facts, blocking HTTP GET and POST over HttpURLConnection, and an APK install
 * intent. The device and app facts include screen size, locale, identifiers, version and manifest
 * meta-data. The identifier getters keep results in static fields, so the system is queried again
 * until a non-empty value is cached; a null answer or an exception leaves an empty string.
 * getRandomUserId is built on getPref and savePref, and the text and JSON posts on postBytes,
 * joining the response lines without their line breaks. The network methods block, so they belong
 * off the main thread.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class AppHelper {

    /**
     * Caches for the three identifier getters; the empty string means not yet known, so a lookup
     * that returned null or threw is retried on the next call.
     */
    private static String cachedSubscriberId = "", cachedDeviceId = "", cachedAndroidId = "";

    /**
     * Name of the preferences file shared by savePref, removePref and getPref, so a value saved by
     * one is seen by the others.
     */
    public final static String SAVE_DATA_NAME = "_save_data_";

    // 保存变量
    public static void savePref(Context context, String name, Object value) {
        // The runtime type of value picks the typed putter, and any other non-null object is
        // stored as its toString, so a Double is saved as a String. A null value writes nothing,
        // and the old stored value stays.
        SharedPreferences prefs = context.getSharedPreferences(SAVE_DATA_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        if (value instanceof String) {
            editor.putString(name, (String)value);
        } else if (value instanceof Integer) {
            editor.putInt(name, (int)value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(name, (boolean)value);
        } else if (value instanceof Float) {
            editor.putFloat(name, (float)value);
        } else if (value instanceof Long) {
            editor.putLong(name, (Long)value);
        } else if (value != null) {
            editor.putString(name, value.toString());
        }

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getPref straight after already sees the new value.
        editor.apply();
    }

    // 删除变量
    public static void removePref(Context context, String name) {
        SharedPreferences prefs = context.getSharedPreferences(SAVE_DATA_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.remove(name);
        editor.apply();
    }

    public static Object getPref(Context context, String name, Object defValue) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(SAVE_DATA_NAME, Context.MODE_PRIVATE);

            // The type of defValue picks the getter, so it must match the stored type. An int read
            // with a String default throws ClassCastException, which is caught and turns into
            // returning defValue. A null default, or one of another type such as Double, falls
            // through and returns null.
            if (defValue instanceof String) {
                return prefs.getString(name, (String)defValue);
            } else if (defValue instanceof Integer) {
                return prefs.getInt(name, (Integer)defValue);
            } else if (defValue instanceof Boolean) {
                return prefs.getBoolean(name, (boolean)defValue);
            } else if (defValue instanceof Float) {
                return prefs.getFloat(name, (float)defValue);
            } else if (defValue instanceof Long) {
                return prefs.getLong(name, (Long)defValue);
            }
        } catch (Exception e) {
            return defValue;
        }

        return null;
    }

    // 设置屏幕保持亮
    public static void setKeepScreenOn(Activity activity, boolean keepOn) {
        if (keepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static String getAndroidId(Context context) {
        try {
            // Queries the system only while the cache is empty; a null answer becomes the empty
            // string below, so the field never holds null.
            if (AppHelper.cachedAndroidId.length() <= 0) {
                cachedAndroidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            if (AppHelper.cachedAndroidId == null) {
                AppHelper.cachedAndroidId = "";
            }
        } catch (Exception e) {
            AppHelper.cachedAndroidId = "";
        }

        return AppHelper.cachedAndroidId;
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, truncated to 28.
        return (int) ((dp * density) + 0.5f);
    }

    public static String getExternalFilesPath(Context context) {
        // Needs shared storage to be available, since getExternalFilesDir returns null otherwise
        // and the dereference then throws.
        return context.getExternalFilesDir(null).getAbsolutePath();
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    // 获取元数据，若key不存在，返回空字符串
    public static String getMetaData(Context context, String key) {
        // Stays empty when the package lookup fails or the app has no meta-data bundle; a
        // non-string value such as an integer comes back through toString.
        String value = "";
        PackageManager packageManager;

        try {
            packageManager = context.getPackageManager();

            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if (appInfo != null && appInfo.metaData != null) {
                Object obj = appInfo.metaData.get(key);

                if (obj == null) {
                    return "";
                }

                return obj.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return value;
    }

    public static String getLocale(Context context) {
        Locale locale;

        // From API 24 the configuration holds a locale list whose first entry is the primary
        // locale; older releases expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }

        // Joins language and country with a hyphen, as in en-US; a locale with no country gives a
        // trailing hyphen, as in en-.
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    // 获取根据时间创建的唯一id
    public static String getRandomUserId(Context context) {
        // The id is made once and stored under ruserid, so later calls return the same string for
        // as long as the preferences last.
        String uid = (String)getPref(context, "ruserid", "");

        if (uid == null || uid.equals("")) {
            long time = System.currentTimeMillis();
            double rnd = Math.random() * 10000.0;
            rnd = Math.floor(rnd);
            // rnd is a floored double, so it is appended with a decimal part: time 1000 and rnd 42
            // give 100042.0.
            uid = time + "" + rnd;
            savePref(context, "ruserid", uid);
        }

        return uid;
    }

    // 获取屏幕高度
    public static float getScreenHeightDp(Context context) {
        // getRealMetrics measures the whole display, system bars included.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getRealMetrics(dm);
        float density  = dm.density;
        // Guards the division below against a zero or negative density.
        if (density <= 0) {
            density = 1.0f;
        }
        // Rounds to the nearest dp; 2400 px at density 3 gives 800.
        return (int) (dm.heightPixels/density + 0.5f);
    }

    public static int getScreenHeightPx(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        // Raw pixel height of the full display, system bars included, with no conversion to dp.
        display.getRealMetrics(dm);
        return dm.heightPixels;
    }

    // 获取屏幕宽度
    public static float getScreenWidthDp(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getRealMetrics(dm);
        float density  = dm.density;
        if (density <= 0) {
            density = 1.0f;
        }
        // Rounds like the height version: 1080 px at density 2.625 gives about 411.43 + 0.5,
        // truncated to 411.
        return (int) (dm.widthPixels/density + 0.5f);
    }

    public static int getScreenWidthPx(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getRealMetrics(dm);
        return dm.widthPixels;
    }

    public static String getSubscriberId(Context context) {
        try {
            // Needs the phone-state permission; a SecurityException or a missing telephony service
            // is caught and leaves an empty string.
            if (AppHelper.cachedSubscriberId.length() <= 0) {
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                AppHelper.cachedSubscriberId = telephonyManager.getSubscriberId();
            }

            if (AppHelper.cachedSubscriberId == null) {
                AppHelper.cachedSubscriberId = "";
            }
        } catch (Exception e) {
            AppHelper.cachedSubscriberId = "";
        }

        return AppHelper.cachedSubscriberId;
    }

    public static String getDeviceId(Context context) {
        try {
            // Same caching and fallback as getSubscriberId, kept in its own field.
            if (AppHelper.cachedDeviceId.length() <= 0) {
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                AppHelper.cachedDeviceId = telephonyManager.getDeviceId();
            }

            if (AppHelper.cachedDeviceId == null) {
                AppHelper.cachedDeviceId = "";
            }
        } catch (Exception e) {
            AppHelper.cachedDeviceId = "";
        }

        return AppHelper.cachedDeviceId;
    }

    // 获取当前应用的版本号
    public static long getVersionCode(Context context) {
        // Stays 0 when the package lookup throws; the value read is the int versionCode field.
        long versionCode = 0;

        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    // 获取当前应用的版本名称
    public static String getVersionName(Context context) {
        // Stays empty when the lookup throws, but versionName itself can be null when the manifest
        // sets none.
        String verName = "";

        try {
            // 获取软件版本名称，对应AndroidManifest.xml下android:versionName
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return verName;
    }

    public static String getAppName(Context context) {
        ApplicationInfo appInfo;
        int labelRes;

        appInfo = context.getApplicationInfo();
        labelRes = appInfo.labelRes;

        // A labelRes of 0 means the label was given as literal text, so nonLocalizedLabel is used
        // in place of a string resource.
        if (labelRes == 0) {
            return appInfo.nonLocalizedLabel.toString();
        }

        return context.getString(labelRes);
    }

    public static int pxToDp(Context context, float pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest dp: 100 px at density 3 gives about 33.33 + 0.5, truncated to 33.
        return (int) ((pxValue / density) + 0.5f);
    }

    /**
     * Returns the body stream only for a 200 response and returns null for any other status, a
     * malformed address or an I/O error. The caller must close the stream.
     */
    public static InputStream openGetStream(String urlStr) {
        URL url = null;

        try {
            url = new URL(urlStr);
        } catch (MalformedURLException e) {
            return null;
        }

        InputStream is = null;
        HttpURLConnection urlConnection;

        try {
          urlConnection = (HttpURLConnection)url.openConnection();
          urlConnection.setDoInput(true);
          urlConnection.setRequestMethod("GET");
          urlConnection.connect();

          // The connection object is not kept, so the returned stream is the only handle to
          // release.
          if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
              is = urlConnection.getInputStream();
          }
        } catch (IOException e) {

        }

        return is;
    }

    /**
     * Returns the empty string both on a failed request and on an empty body, so the two cases
     * look the same; lines are joined without their line breaks.
     */
    public static String fetchText(String urlStr) {
        StringBuffer buf = new StringBuffer();
        InputStream is = AppHelper.openGetStream(urlStr);

        if (is == null) {
            return "";
        }

        InputStreamReader isr;

        try {
            isr = new InputStreamReader(is, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            isr = null;
        }

        BufferedReader br = new BufferedReader(isr);
        String line;

        try {
            while ((line = br.readLine()) != null) {
                buf.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing br also closes isr and is through the reader chain, so the two later
                // calls act on streams that are already closed.
                br.close();
                isr.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return buf.toString();
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // Before API 24 a plain file URI is passed; from API 24 a file URI exposed to another app
        // throws FileUriExposedException.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            // The authority is the package name plus a fixed suffix, and it must match a provider
            // declared in the manifest.
            Uri dataUri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".xhFileProvider",
                    new File(path));
            intent.setDataAndType(dataUri, "application/vnd.android.package-archive");
            // The read grant lets the installer open the content URI. The new-task flag is set
            // only in the older branch, where setFlags replaces all flags.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        context.startActivity(intent);
    }

    /**
     * Returns null when the request fails or the status is not 200, and otherwise the body without
     * line breaks; failure gives null here where fetchText gives an empty string.
     */
    public static String postText(String urlStr, String text) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            InputStream is = postBytes(urlStr, text.getBytes("UTF-8"), "text/plain;charset=utf-8");

            if (is == null) {
                return null;
            }

            String line;

            // try-with-resources closes the reader chain and with it is, so the close after the
            // block repeats it.
            try (InputStreamReader isr = new InputStreamReader(is, "UTF-8"); BufferedReader bufferedReader = new BufferedReader(isr);) {
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }

            is.close();

            return stringBuilder.toString();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Same flow as postText, with the object's toString sent as a UTF-8 body and a JSON content
     * type.
     */
    public static String postJson(String urlStr, JsonObject jsonObject) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            InputStream is = postBytes(urlStr, jsonObject.toString().getBytes("UTF-8"), "application/json;charset=utf-8");

            if (is == null) {
                return null;
            }

            String line;

            try (InputStreamReader isr = new InputStreamReader(is, "UTF-8"); BufferedReader bufferedReader = new BufferedReader(isr);) {
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }

            is.close();

            return stringBuilder.toString();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Returns the raw response stream from postBytes, which the caller must close. A null or empty
     * map posts an empty body.
     */
    public static InputStream postForm(String urlStr, Map<String, Object> data) {
        try {
            StringBuilder stringBuilder = new StringBuilder();

            if (data != null && data.size() > 0) {
                // Keys must be Strings and values non-null, since each key is cast and each
                // value's toString is called.
                Iterator it = data.entrySet().iterator();

                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry)it.next();
                    String name = URLEncoder.encode((String) entry.getKey(), "UTF-8");
                    // Both parts are URL-encoded in UTF-8: entries a to 1 and b to "x y", in that
                    // order, give a=1&b=x+y.
                    String value = URLEncoder.encode(entry.getValue().toString(), "UTF-8");

                    // Entries whose encoded name is empty are skipped entirely.
                    if (name.length() == 0) {
                        continue;
                    }

                    // The separator goes only before the second and later kept pairs, so the body
                    // never starts with &.
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append("&");
                    }

                    stringBuilder.append(name).append("=").append(value);
                }
            }

            return postBytes(urlStr, stringBuilder.toString().getBytes("UTF-8"), "application/x-www-form-urlencoded;charset=utf-8");
        } catch (UnsupportedEncodingException e) {
        }

        return null;
    }

    /**
     * Writes the whole body, then returns the response stream only for status 200, and null for
     * any other status, a bad URL or an I/O error. The caller must close the stream.
     */
    public static InputStream postBytes(String urlStr, byte[] postBytes, String contentType) {
        InputStream is = null;
        HttpURLConnection urlConnection;

        try {
            URL url = new URL(urlStr);
            urlConnection = (HttpURLConnection)url.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", contentType);
            urlConnection.connect();

            // The body is fully written and closed before getResponseCode, since reading the
            // response ends the request and the output stream can no longer be used.
            try (DataOutputStream os = new DataOutputStream(urlConnection.getOutputStream())) {
                os.write(postBytes);
                os.flush();
            }

            int status = urlConnection.getResponseCode();
            urlConnection.getContentType();

            if (status == HttpURLConnection.HTTP_OK) {
                is = urlConnection.getInputStream();
            }
        } catch (IOException e) {

        }

        return is;
    }

    /**
     * Gives six random bytes as lower-case hex pairs joined by colons, 17 characters in all.
     */
    public static String generateRandomMac() {
        StringBuilder mac = new StringBuilder(18);

        Random random = new Random();
        byte[] macAddr = new byte[6];
        random.nextBytes(macAddr);

        for (int i = 0; i < macAddr.length; i++) {
            byte b = macAddr[i];

            if (mac.length() > 0) mac.append(":");
            else {
                // The first octet is made locally administered (bit 0x02) and unicast (bit 0x01
                // cleared); the other five bytes are fully random.
                b = (byte) (b | 0x02);
                // Example: a first byte of 0x37 stays 0x37 after the OR, and the AND then clears
                // bit 0 to give 0x36, written as 36.
                b = (byte) (b & 0xfe);
            }

            // %02x formats a negative byte as its unsigned value, so (byte)0xAB gives ab, always
            // two digits.
            mac.append(String.format("%02x", b));
        }

        return mac.toString();
    }
}
