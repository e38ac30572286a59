/*
 * Reads app identity data. parseAppInfo copies the package name and version fields out of a Bundle
 * into an MmyAppInfo. getVersionCode and getVersionName ask PackageManager about the given
 * context's own package, and return -1 or null when that lookup throws.
 */
package app.ad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.playgame.buyout.chapterad.bean.MmyAppInfo;

public class AppInfoUtils {

    /**
     * A null bundle yields an MmyAppInfo with none of its setters called. A bundle missing a key
     * gives null for the string fields and 0 for the version code, which are the defaults of
     * Bundle's getters.
     */
    public static MmyAppInfo parseAppInfo(Bundle bundle) {

        MmyAppInfo appInfo = new MmyAppInfo();
        if (bundle == null) {
            return appInfo;
        }

        String appPackageName = bundle.getString("mmy_app_packagename");
        int appVersionCode = bundle.getInt("mmy_app_versioncode");
        String appVersionName = bundle.getString("mmy_app_versionname");

        appInfo.setPackageName(appPackageName);
        appInfo.setVersionCode(appVersionCode);
        appInfo.setVersionName(appVersionName);

       return appInfo;

    }

    /**
     * 获取应用程序版本号
     */
    public static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        // Stays -1 if getPackageInfo throws, for example with NameNotFoundException. The exception
        // is printed and not rethrown.
        int versionCode = -1;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
                    0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取应用程序版本名称
     */
    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        // Stays null when the package lookup throws, so callers must accept a null version name.
        String versionName = null;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
                    0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
