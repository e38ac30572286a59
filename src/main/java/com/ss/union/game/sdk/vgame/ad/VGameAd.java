/*
 * Entry point of the ad module. init starts ad SDK initialization with no retries, then starts
 * AdStartup right away without waiting for the result. getAdService hands out the shared
 * AdServiceImpl. When initialization reports back and AdManager confirms success, printVAppInfo
 * logs the host app's name and version.
 */
package com.ss.union.game.sdk.vgame.ad;

import app.ad.AdManager;
import app.ad.ResultCallback;

import android.content.Context;

import com.playgame.buyout.chapterad.bean.MmyAppInfo;
import com.ss.union.game.sdk.v.ad.util.AdLogger;
import com.ss.union.game.sdk.v.ad.util.AdStartup;
import com.ss.union.game.sdk.vgame.ad.init.AdSdkInitializer;
import com.ss.union.game.sdk.v.ad.service.AdServiceImpl;
import com.ss.union.game.sdk.v.ad.service.IVGameAdService;

/**
 * 广告服务startup入口
 */
public class VGameAd {

    /**
     * startup 入口
     *
     * @param context 上下文
     */
    private static void init(Context context) {
        // A limit of 0 allows a single init attempt, so the first failure goes straight to the
        // callback below.
        final AdSdkInitializer initializer = new AdSdkInitializer(0);
        initializer.init(context, new ResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                //初始化成功，获取v app信息
                if (AdManager.isInitSuccess()) {
                    // The callback's code is not checked here; AdManager.isInitSuccess alone
                    // decides whether app info is logged.
                    printVAppInfo();
                }
            }
        });
        // 启动广告服务
        AdStartup.start(context);
    }


    /**
     * 获取v app信息
     */
    private static void printVAppInfo() {
        // Any Throwable from reading the app info is caught and logged, so a failure here does not
        // reach the init callback's caller.
        try {
            MmyAppInfo appInfo = AdManager.getAppInfo();
            if (appInfo != null) {
                AdLogger.log("v app info：" + appInfo.getAppName() + " VersionName " + appInfo.getVersionName() + " VersionCode " + appInfo.getVersionCode());
            } else {
                AdLogger.log("get v app info null");
            }
        } catch (Throwable e) {
            AdLogger.log("get v app info fail " + e.getMessage());
        }
    }

    /**
     * 获取广告服务实例
     *
     * @return 广告服务实例
     */
    public static IVGameAdService getAdService() {
        return AdServiceImpl.getInstance();
    }

}
