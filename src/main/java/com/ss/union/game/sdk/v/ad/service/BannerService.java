/*
 * Handles a banner request. The game listener is wrapped for stat reporting and exception
 * isolation, then a chain of precondition checks runs, each failing fast with its own error code.
 * If all pass, the host is asked to show the banner, after initializing the ad SDK when needed.
 * Results come back through BannerShowCallback and BannerResultRunnable to the wrapper. Unlike
 * full-screen ads, banners are refused outside the virtual environment and on hosts below 12430,
 * and no install or update dialogs are shown.
 */
package com.ss.union.game.sdk.v.ad.service;

import app.ad.AdManager;
import app.ad.ResultCallback;

import android.app.Dialog;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.LoadingUtils;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.LGBehaviourCheck;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.bean.BCError;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.bean.BCModuleEnum;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.v.ad.bean.BannerAdResult;
import com.ss.union.game.sdk.v.ad.callback.IBannerListener;
import com.ss.union.game.sdk.v.ad.util.AdLogger;
import com.ss.union.game.sdk.v.ad.util.AdStartup;
import com.ss.union.game.sdk.vgame.ad.init.AdSdkInitializer;
import com.ss.union.game.sdk.vgame.ad.stat.AdStatReporter;
import com.ss.union.game.sdk.v.core.VGameCore;

class BannerService {

    /**
     * This throttle timestamp is separate from AdServiceImpl's, so a banner request and a
     * full-screen request within the same second do not block each other.
     */
    private long lastRequestTime = 0;
    private final static int REQUEST_INTERVAL_MS = 1000;

    // 发起Banner广告请求
    private void requestHostShowBanner(int location, IBannerListener listener) {
        AdLogger.log("Start request host app show banner ad");
        AdManager.showBanner(ActivityUtils.getTopActivity(), location, new BannerShowCallback(this, listener, location));
    }

    // 先初始化，初始化成功后再展示广告
    private void initAdThenShowBanner(int location, IBannerListener listener) {
        // A failed init passes the initializer's code straight to the listener; unlike
        // AdServiceImpl, no version-based update reminder is shown.
        Dialog dialog = LoadingUtils.showDialog();
        new AdSdkInitializer(3).init(GlobalApplicationUtils.getContext(), new ResultCallback() {
            @Override
            public void onResult(int code, String error) {
                LoadingUtils.dismissDialog(dialog);
                if (code == 0) {
                    requestHostShowBanner(location, listener);
                } else {
                    listener.onAdShowFail(code, error);
                }
            }
        });
    }

    private BannerService() {
    }

    static BannerService getInstance() {
        return BannerSingletonHolder.INSTANCE;
    }

    /**
     * Same rule as in AdServiceImpl: only accepted requests move lastRequestTime, and 1000 ms
     * exactly after the last accepted one is allowed.
     */
    private boolean isRequestTooFrequent() {
        if (System.currentTimeMillis() - lastRequestTime < REQUEST_INTERVAL_MS) {
            return true;
        } else {
            lastRequestTime = System.currentTimeMillis();
            return false;
        }
    }

    public void showBanner(final int location, IBannerListener gameListener) {
        // listener做一层包装
        AdLogger.log("Start show banner ad");
        LGBehaviourCheck.behaviour().normal(BCModuleEnum.AD, "收到播放Banner广告请求，location = " + location);
        if (gameListener == null) {
            //无任何listener回调
            AdLogger.log("listener cannot be null");
            LGBehaviourCheck.behaviour().error(BCError.Ad.param("2002001"));
            return;
        }

        // Success and failure are reported with the fixed style 6, while clicks and closes are
        // only logged. Each call into the game is wrapped so its exceptions are printed instead of
        // propagating.
        final IBannerListener listener = new IBannerListener() {
            @Override
            public void onAdClicked() {
                AdLogger.log("banner ad callback onAdClicked");
                try {
                    gameListener.onAdClicked();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onAdClosed() {
                AdLogger.log("banner ad callback onAdClosed");
                try {
                    gameListener.onAdClosed();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onAdShow(BannerAdResult result) {
                //上报广告展示成功
                AdStatReporter.reportRewardUnlock(6, true, "");
                AdLogger.log("banner ad callback onAdShow");
                try {
                    gameListener.onAdShow(result);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onAdShowFail(int code, String msg) {
                //上报广告展示错误
                AdStatReporter.reportRewardUnlock(6, false, code + "_" + msg);
                AdLogger.log("banner ad callback onAdShowFail code "+code+" message "+msg);
                LGBehaviourCheck.behaviour().error(BCError.Ad.api(code + "", msg, "", ""));
                try {
                    gameListener.onAdShowFail(code, msg);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        };

        // The checks run in this order and the first failing one decides the error. Because the
        // throttle comes first, even a call later refused for location or version uses up the 1000
        // ms window.
        if (isRequestTooFrequent()) {
            listener.onAdShowFail(162701102, "两次请求间隔不能少于" + REQUEST_INTERVAL_MS + "ms");
            return;
        }
        if (!VGameCore.isSdkInitSuccess()) {
            listener.onAdShowFail(162701100, "SDK还未初始化完成");
            return;
        }
        // 需要在即玩环境下运行
        if (!DanJuanUtils.isRunningDanJuanVirtual()) {
            listener.onAdShowFail(162701106, "Banner广告不支持在非即玩环境播放");
            return;
        }
        if (!AdStartup.isStarted()) {
            listener.onAdShowFail(162701104, "摸摸鱼客户端版本过低，请先升级摸摸鱼客户端");
            return;
        }
        // Example: host version 12420 inside the virtual environment fails with 162701104, even
        // though AdStartup reported started.
        if (AdManager.getAppVersionCode() < 12430) {
            listener.onAdShowFail(162701104, "摸摸鱼客户端版本过低，请先升级摸摸鱼客户端");
            return;
        }
        // 只支持两种Banner广告位置
        if (location != 0 && location != 1) {
            listener.onAdShowFail(162701109, "位置参数错误，banner广告只支持两种位置，0：屏幕下方；1：屏幕上方");
            return;
        }

        //上报广告请求
        AdStatReporter.reportAdRequest();
        // 发起Banner广告请求
        if (AdManager.isInitSuccess()) {
            AdLogger.log("ad init success ,request show banner ad");
            // Only requests that passed every check reach this point and are counted by
            // reportAdRequest.
            requestHostShowBanner(location, listener);
        } else {
            AdLogger.log("ad not init success ,request init first");
            initAdThenShowBanner(location, listener);
        }
    }

    private static final class BannerSingletonHolder {
        static final BannerService INSTANCE = new BannerService();
    }
}
