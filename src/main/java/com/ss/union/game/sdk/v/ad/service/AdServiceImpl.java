/*
 * Routes a game's request to show or preload a full-screen ad to the host V app, and hands banner
 * and splash requests to their own services. showAd posts showAdInternal through
 * MainThreadExecutor. showAdInternal wraps the game listener so every outcome is reported to
 * AdStatReporter and the behaviour checker, accepts at most one request per REQUEST_INTERVAL_MS,
 * then branches on whether the app runs inside the DanJuan virtual environment. Both branches meet
 * in showAdIfInitialized, which either requests the ad or runs AdSdkInitializer first. Version
 * checks along the way can turn a request into an update or install reminder. The host's result
 * comes back through ShowAdCallback and ShowAdResultRunnable to the wrapped listener.
 */
package com.ss.union.game.sdk.v.ad.service;

import app.ad.AdConfig;
import app.ad.AdManager;
import app.ad.AdManager2;
import app.ad.ResultCallback;

import android.app.Dialog;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.AppUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.LoadingUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.LGBehaviourCheck;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.bean.BCError;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.bean.BCModuleEnum;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.v.ad.callback.IAdListener;
import com.ss.union.game.sdk.v.ad.callback.IBannerListener;
import com.ss.union.game.sdk.v.ad.callback.ISplashListener;
import com.ss.union.game.sdk.v.ad.util.AdLogger;
import com.ss.union.game.sdk.v.ad.util.AdStartup;
import com.ss.union.game.sdk.vgame.ad.init.AdSdkInitializer;
import com.ss.union.game.sdk.vgame.ad.stat.AdStatReporter;
import com.ss.union.game.sdk.v.core.VGameCore;
import com.ss.union.game.sdk.v.core.keepalive.KeepAliveHelper;
import com.ss.union.game.sdk.v.core.keepalive.VPackageUtils;
import com.ss.union.game.sdk.v.core.keepalive.fragment.TryStartVFragment;
import com.ss.union.game.sdk.v.core.updateVTips.fragment.VAppNotSupportTipsFragment;

public class AdServiceImpl implements IVGameAdService {

    /**
     * Time of the last accepted showAd request, 0 until the first one; only isRequestTooFrequent
     * reads or writes it.
     */
    private long lastRequestTime = 0;
    private final static int REQUEST_INTERVAL_MS = 1000;

    private AdServiceImpl() {
    }

    /**
     * Returns the single shared instance, which the holder class creates on first use, so all
     * callers share the throttle state in lastRequestTime.
     */
    public static AdServiceImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * For any adStyle other than 0 the install error 162701103 is reported at once. For 0 a tips
     * dialog is shown instead, and the same error reaches the listener only when the user closes
     * it, so the game's callback waits on the dialog.
     */
    private void remindInstallVApp(int adStyle, IAdListener listener) {
        AdLogger.log("device not install v app");
        if (adStyle != 0) {
            AdLogger.log("remindInstallVApp，callback listener ad style = " + adStyle);
            if (listener != null) {
                listener.onError(162701103, "未检测到设备安装摸摸鱼，请检查设备是否已安装最新版摸摸鱼");
            }
            return;
        }
        VAppNotSupportTipsFragment.show(new VAppNotSupportTipsFragment.OnItemClick() {
            @Override
            public void close() {
                if (listener != null) {
                    listener.onError(162701103, "未检测到设备安装摸摸鱼，请检查设备是否已安装最新版摸摸鱼");
                }
            }
        });
    }

    /**
     * Same split on adStyle as remindInstallVApp, but with update error 162701104. Every path that
     * finds the host too old ends here, including the tips fragment's remindUpdateVApp hook in
     * tryStartVApp.
     */
    private void remindUpdateVApp(int adStyle, IAdListener listener) {
        if (adStyle != 0) {
            AdLogger.log("_remindUpdateVApp，callback listener ad style = " + adStyle);
            if (listener != null) {
                listener.onError(162701104, "摸摸鱼客户端版本过低，请先升级摸摸鱼客户端");
            }
            return;
        }
        AdLogger.log("v app not support ad，user need to update v app");
        VAppNotSupportTipsFragment.show(new VAppNotSupportTipsFragment.OnItemClick() {
            @Override
            public void close() {
                if (listener != null) {
                    listener.onError(162701104, "摸摸鱼客户端版本过低，请先升级摸摸鱼客户端");
                }
            }
        });
    }

    // 当前宿主APP跑在即玩环境下的处理
    private void requestShowAdInVirtual(int adStyle, IAdListener listener) {
        AdLogger.log("app running in virtual");
        // If AdStartup is not started, the host is treated as too old: the user gets the update
        // reminder and no init is attempted.
        if (!AdStartup.isStarted()) {
            remindUpdateVApp(adStyle, listener);
        } else {
            showAdIfInitialized(adStyle, listener);
        }
    }

    // 广告已初始化则展示广告，否则先初始化
    private void showAdIfInitialized(int adStyle, IAdListener listener) {
        // Shared by the in-virtual path and by the running-host path outside it. Initialization
        // runs only when AdManager reports it has not yet succeeded.
        if (AdManager.isInitSuccess()) {
            AdLogger.log("ad init success ,request show ad");
            requestHostShowAd(adStyle, listener);
        } else {
            AdLogger.log("ad not init success ,request init first");
            initAdThenShow(adStyle, listener);
        }
    }

    // 发起广告请求
    private void requestHostShowAd(int adStyle, IAdListener listener) {
        int version = AdManager.getAppVersionCode();
        //插屏广告在11300以下版本未支持，需要提示升级摸摸鱼版本
        if ((adStyle == 4 || adStyle == 7) && 11300 > version) {
            remindUpdateVApp(adStyle, listener);
        } else {
            int transformAdStyle = adStyle; // 替换广告类型
            // Hosts from 11300 up to, but not including, 12400 receive style 7 as 4. For example,
            // version 12000 sends 4 and version 12400 sends 7 unchanged. The listener still gets
            // the original adStyle, because ShowAdCallback is built with it.
            if (adStyle == 7 && 11300 <= version && 12400 > version) {
                AdLogger.log("adStyle change 7 -> 4 " + version);
                transformAdStyle = 4;
            }
            AdLogger.log("Start request host app show ad");
            AdConfig config = new AdConfig(0, "", 0, transformAdStyle, "");
            // The ad is shown over whatever activity ActivityUtils reports as top. The outcome
            // arrives later through ShowAdCallback, not as a return value.
            AdManager.showAd(ActivityUtils.getTopActivity(), config, new ShowAdCallback(this, listener, adStyle));
        }
    }

    // 先初始化，初始化成功后再展示广告
    private void initAdThenShow(int adStyle, IAdListener listener) {
        // A loading dialog covers the asynchronous init and is dismissed first in the callback,
        // whichever way init ends.
        Dialog dialog = LoadingUtils.showDialog();
        new AdSdkInitializer(3).init(GlobalApplicationUtils.getContext(), new ResultCallback() {
            @Override
            public void onResult(int code, String error) {
                LoadingUtils.dismissDialog(dialog);
                if (code == 0) {
                    requestHostShowAd(adStyle, listener);
                } else {
                    // 摸摸鱼版本过低时提示升级，否则回调初始化错误
                    int version = AdManager.getAppVersionCode();
                    // Example: a failed init on version 11000 outside the virtual environment
                    // gives the update reminder, while the same failure inside it passes the raw
                    // init code and message to the listener. Below 10900 the reminder is shown in
                    // both environments.
                    if (version < 10900) {
                        remindUpdateVApp(adStyle, listener);
                    } else if (!DanJuanUtils.isRunningDanJuanVirtual() && version < 11620) {
                        remindUpdateVApp(adStyle, listener);
                    } else {
                        if (listener != null) {
                            listener.onError(code, error);
                        }
                    }
                }
            }
        });
    }

    // 在摸摸鱼以外的环境，尝试拉起摸摸鱼并展示广告
    private void showAdOutsideVirtual(int adStyle, IAdListener listener) {
        AdLogger.log("app not running in virtual");
        // If the host package is not installed, the install reminder is the only step taken.
        if (!AppUtils.isInstalledApp(VPackageUtils.getMmyPkg())) {
            remindInstallVApp(adStyle, listener);
        } else {
            showAdWithVApp(adStyle, listener);
        }
    }

    // 尝试拉起摸摸鱼并展示广告
    private void showAdWithVApp(int adStyle, IAdListener listener) {
        AdLogger.log("device has install v app");
        // A live binder means the host is running, so the request goes straight to
        // showAdIfInitialized; otherwise the tips fragment tries to start the host.
        if (KeepAliveHelper.newInstance().isBinderAlive(GlobalApplicationUtils.getContext())) {
            AdLogger.log("v app has started");
            showAdIfInitialized(adStyle, listener);
        } else {
            AdLogger.log("v app has died");
            tryStartVApp(adStyle, listener);
        }
    }

    // 尝试拉起摸摸鱼并展示广告
    private void tryStartVApp(int adStyle, IAdListener listener) {
        // The fragment ends in one of three hooks. close reports error 162701105, remindUpdateVApp
        // forwards to the update reminder, and startVSuccess always runs initialization before
        // showing, skipping the isInitSuccess check.
        TryStartVFragment.show(new TryStartVFragment.OnItemClick() {
            @Override
            public void close() {
                if (listener != null) {
                    listener.onError(162701105, "游戏无法启动摸摸鱼客户端，请检查设备是否已安装最新版摸摸鱼，摸摸鱼客户端是否为运行状态，允许游戏启动摸摸鱼客户端");
                }
            }

            @Override
            public void remindUpdateVApp() {
                AdServiceImpl.this.remindUpdateVApp(adStyle, listener);
            }

            @Override
            public void startVSuccess() {
                initAdThenShow(adStyle, listener);
            }
        });
    }

    /**
     * A null listener is logged and flagged to the behaviour checker, then the request is dropped
     * before the throttle, so it does not move lastRequestTime.
     */
    private void showAdInternal(int adStyle, final IAdListener listener) {
        String msg = " adStyle = " + adStyle;
        AdLogger.log(msg);
        LGBehaviourCheck.behaviour().normal(BCModuleEnum.AD, msg);

        if (listener == null) {
            //无任何listener回调
            AdLogger.log("listener cannot be null");
            LGBehaviourCheck.behaviour().error(BCError.Ad.param("2002001"));
            return;
        }

        // Every later branch uses this wrapper instead of the game listener. It reports each
        // result to AdStatReporter and the behaviour checker, then calls the game listener inside
        // a try, so an exception from game code is printed and does not escape into SDK or host
        // callbacks.
        IAdListener reportingListener = new IAdListener() {
            @Override
            public void onError(int code, String msg) {
                //上报广告展示错误
                AdStatReporter.reportRewardUnlock(adStyle, false, code + "_" + msg);
                AdLogger.log("展示广告失败，请不要在onError回调中分发奖励， code = " + code + " msg = " + msg);
                LGBehaviourCheck.behaviour().error(BCError.Ad.api(code + "", msg, "", ""));
                try {
                    listener.onError(code, msg);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int adStyle) {
                //上报广告展示成功
                AdStatReporter.reportRewardUnlock(adStyle, true, "");
                String msg = "展示广告成功，您需要在onSuccess回调中分发奖励, adStyle = " + adStyle;
                AdLogger.log(msg);
                LGBehaviourCheck.behaviour().normal(BCModuleEnum.AD, msg);
                try {
                    listener.onSuccess(adStyle);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        };

        // The throttle runs before the SDK-ready check, so a request refused because the SDK is
        // not ready still uses up the interval: a retry 500 ms later is refused as too frequent.
        if (isRequestTooFrequent()) {
            reportingListener.onError(162701102, "两次请求间隔不能少于" + REQUEST_INTERVAL_MS + "ms");
            return;
        }
        if (!VGameCore.isSdkInitSuccess()) {
            reportingListener.onError(162701100, "SDK还未初始化完成");
            return;
        }
        //上报广告请求
        AdStatReporter.reportAdRequest();
        // Only requests that passed both checks were counted above. Inside the virtual environment
        // only AdStartup is checked; outside it the host package must be installed and its binder
        // alive.
        if (DanJuanUtils.isRunningDanJuanVirtual()) {
            requestShowAdInVirtual(adStyle, reportingListener);
        } else {
            showAdOutsideVirtual(adStyle, reportingListener);
        }
    }

    /**
     * A request is accepted only when at least REQUEST_INTERVAL_MS has passed since the last
     * accepted one, and only accepted requests move lastRequestTime. Example: accepted at t,
     * refused at t+600, accepted at t+1000 because 1000 is not below 1000; the refused call does
     * not extend the window.
     */
    private boolean isRequestTooFrequent() {
        if (System.currentTimeMillis() - lastRequestTime < REQUEST_INTERVAL_MS) {
            return true;
        } else {
            lastRequestTime = System.currentTimeMillis();
            return false;
        }
    }

    /**
     * Preload has no listener, so each failure is only logged. It never initializes the ad SDK or
     * shows a reminder, but applies the same 11300 minimum and 7-to-4 substitution as
     * requestHostShowAd before handing off to AdManager2.
     */
    private void preLoadInternal(int adStyle) {
        if (!VGameCore.isSdkInitSuccess()) {
            AdLogger.log(adStyle + " preLoadAd fail SDK还未初始化完成");
            return;
        }
        if (!AdManager.isInitSuccess()) {
            AdLogger.log(adStyle + " preLoadAd fail ,SDK not init success");
            return;
        }
        int version = AdManager.getAppVersionCode();
        //插屏广告在摸摸鱼11300以下版本不支持，需要提示升级摸摸鱼版本
        if ((adStyle == 4 || adStyle == 7) && 11300 > version) {
            AdLogger.log(adStyle + " preLoadAd fail ,摸摸鱼客户端版本太低支持插屏广告");
            return;
        }
        int transformAdStyle = adStyle; // 替换广告类型
        if (adStyle == 7 && 11300 <= version && 12400 > version) {
            AdLogger.log("adStyle change 7 -> 4 " + version);
            transformAdStyle = 4;
        }
        AdManager2.getInstance().preloadAd(ActivityUtils.getTopActivity(), transformAdStyle);
    }

    @Override
    public void preLoadAd(final int adStyle) {
        // Each public entry point defers its work through MainThreadExecutor, so the internal
        // methods and lastRequestTime are used only from posted runnables.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                preLoadInternal(adStyle);
            }
        });
    }

    @Override
    public void showAd(final int adStyle, final IAdListener listener) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                showAdInternal(adStyle, listener);
            }
        });
    }

    @Override
    public void showBanner(final int location, final IBannerListener listener) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Banner throttling and checks live in BannerService and are independent of this
                // class's lastRequestTime.
                BannerService.getInstance().showBanner(location, listener);
            }
        });
    }

    @Override
    public void showSplashAd(final ISplashListener listener) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                SplashService.getInstance().showSplashAd(listener);
            }
        });
    }

    private static class SingletonHolder {
        private static final AdServiceImpl INSTANCE = new AdServiceImpl();
    }
}
