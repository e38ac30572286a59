/*
 * showSplashAd checks, in order, the listener, the request throttle and VGameCore's init state,
 * then asks the host's AdManager to show a splash on the top activity. If the host ad SDK isn't
 * ready, it is first initialized behind a loading dialog. The splash is requested only if that
 * initialization returns 0. Host events are re-posted to the main thread before the listener sees
 * them.
 */
package com.ss.union.game.sdk.v.ad.service;

import android.app.Dialog;

import app.ad.AdListener;
import app.ad.AdManager;
import app.ad.ResultCallback;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.LoadingUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.v.ad.callback.ISplashListener;
import com.ss.union.game.sdk.v.ad.util.AdLogger;
import com.ss.union.game.sdk.v.core.VGameCore;
import com.ss.union.game.sdk.vgame.ad.init.AdSdkInitializer;
import com.ss.union.game.sdk.vgame.ad.stat.AdStatReporter;

/**
 * Singleton for splash ads, with its own 1000 ms throttle like BannerService. The host reports the
 * splash's events and ends with 20004, which closes it.
 */
class SplashService {
    private static final int REQUEST_INTERVAL_MS = 1000;
    private static final SplashService INSTANCE = new SplashService();
    /**
     * Time in ms of the last request that passed the throttle; it starts at 0, so the first
     * request always passes.
     */
    private long lastRequestTime;

    static SplashService getInstance() {
        return INSTANCE;
    }

    private void requestHostShowSplash(final ISplashListener listener) {
        AdManager.showSplashAd(ActivityUtils.getTopActivity(), new AdListener() {
            @Override
            public void onResult(final int code, final String msg) {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        AdLogger.log("splash ad event " + code + " " + msg);
                        // Event 20004 ends the splash, and codes at or above 162701100 are
                        // failures; any other code is only logged, so 20001 reaches neither
                        // listener method.
                        if (code == 20004) {
                            listener.onSplashAdClose();
                        } else if (code >= 162701100) {
                            listener.onSplashAdShowFail(code, msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Called on the main thread.
     */
    void showSplashAd(final ISplashListener listener) {
        if (listener == null) {
            AdLogger.log("listener cannot be null");
            return;
        }
        // For example, a call 400 ms after the last accepted one fails with 162701102 and leaves
        // lastRequestTime unchanged, so a retry 1000 ms after that accepted call passes.
        if (System.currentTimeMillis() - lastRequestTime < REQUEST_INTERVAL_MS) {
            listener.onSplashAdShowFail(162701102, "两次请求间隔不能少于" + REQUEST_INTERVAL_MS + "ms");
            return;
        }
        // Set before the init check, so a call rejected because SDK init isn't finished still
        // counts toward the throttle.
        lastRequestTime = System.currentTimeMillis();
        if (!VGameCore.isSdkInitSuccess()) {
            listener.onSplashAdShowFail(162701100, "SDK还未初始化完成");
            return;
        }
        AdStatReporter.reportAdRequest();
        if (AdManager.isInitSuccess()) {
            requestHostShowSplash(listener);
            return;
        }
        final Dialog dialog = LoadingUtils.showDialog();
        // The loading dialog is dismissed for every result, before the splash is requested or the
        // failure is reported.
        new AdSdkInitializer(3).init(GlobalApplicationUtils.getContext(), new ResultCallback() {
            @Override
            public void onResult(int code, String error) {
                LoadingUtils.dismissDialog(dialog);
                if (code == 0) {
                    requestHostShowSplash(listener);
                } else {
                    listener.onSplashAdShowFail(code, error);
                }
            }
        });
    }
}
