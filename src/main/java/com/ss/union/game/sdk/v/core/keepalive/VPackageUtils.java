/*
 * Finds the packages whose activities answer a given intent action and picks one as the package
 * the keep-alive code talks to. initMmyPkg queries the package manager through getAllMmyPkg and
 * stores its choice in a static field that getMmyPkg returns. KeepAliveConnection and
 * KeepAliveManager therefore target the latest choice, or the built-in default if initMmyPkg never
 * ran or found nothing. is64Abi separately scans an APK archive for 32-bit ARM native library
 * entries.
 */
package com.ss.union.game.sdk.v.core.keepalive;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class VPackageUtils {

    private static final String TAG = "VPackageUtils";
    /**
     * 当前用于通信的包名
     */
    private static String mmyPkg = "com.playgame.havefun";

    /**
     * 获取所有马甲包
     */
    public static List<String> getAllMmyPkg(Context activity) {
        // Never null: it stays empty when the context or its package manager is null, and a
        // failure partway through keeps the packages already added.
        List<String> allSdkPkg = new ArrayList<>();
        if (activity != null) {
            PackageManager packageManager = activity.getPackageManager();
            if (packageManager != null) {
                List<ResolveInfo> resolveInfos = null;
                try {
                    Intent installIntent = new Intent("momoyu.intent.ad.MmyAdActivity");
                    // MATCH_DEFAULT_ONLY limits the results to activities that declare the default
                    // category.
                    resolveInfos = packageManager.queryIntentActivities(installIntent,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    LogUtils.log(TAG, "allMmyPkg = " + resolveInfos);
                    for (ResolveInfo resolveInfo : resolveInfos) {
                        allSdkPkg.add(resolveInfo.activityInfo.packageName);
                        LogUtils.log(TAG, resolveInfo.activityInfo.packageName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return allSdkPkg;
            }
        }
        // Reached only when the context or its package manager is null, and logs which of the two
        // was missing.
        LogUtils.log(TAG, "activity == null " + (activity == null));
        if (activity != null) {
            LogUtils.log(TAG, "activity.getPackageManager() == null " + (activity.getPackageManager() == null));
        }
        return allSdkPkg;
    }

    /**
     * 初始化马甲包
     */
    public static void initMmyPkg(Context activity) {
        List<String> allMmyPkg = getAllMmyPkg(activity);
        // An empty result leaves the previous value in place, so a failed query does not reset an
        // earlier choice.
        if (allMmyPkg != null && !allMmyPkg.isEmpty()) {
            // The default package wins whenever it is among the results; otherwise the first match
            // is used, so results [b, a] without the default select b.
            if (!allMmyPkg.contains("com.playgame.havefun"))
                mmyPkg = allMmyPkg.get(0);
            else
                mmyPkg = "com.playgame.havefun";
        }
        LogUtils.log(TAG, "多包共存时通信包 MmyPkg" + mmyPkg);
    }

    /**
     * 判断apk中是否不包含32位armeabi的so库
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean is64Abi(File apk) {
        // try-with-resources closes the archive on every path, including the early return.
        try (ZipFile zipFile = new ZipFile(apk)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry next = entries.nextElement();
                String name = next.getName();
                // The name is matched as a substring, and the first matching entry ends the scan.
                if (name.contains("lib/armeabi") || name.contains("lib/armeabi-v7a")) {
                    return false;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when the file cannot be opened or read, so in that case the result is true
        // as well.
        return true;
    }

    public static String getMmyPkg() {
        return mmyPkg;
    }
}
