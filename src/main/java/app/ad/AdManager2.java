/*
 * Routes a game's requests for ad configuration, full-screen ads, splash ads and banners to a
 * separate host app. It reaches that app through IpcClient provider calls, explicit activity
 * starts and broadcasts. One shared instance holds the SDK context, the JSON config accepted at
 * init, and one listener slot per ad kind, with banner listeners keyed by request id. Each show,
 * close or preload call needs init to have stored a non-empty config first. Results enter through
 * the public post* methods, which hop onto main-looper Handlers and then run the private notify
 * method for that kind, which also cancels pending timeout runnables.
 */
package app.ad;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.playgame.buyout.chapterad.bean.MmyAppInfo;
import com.playgame.buyout.chapterad.receiver.BannerAdReceiver;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.v.core.keepalive.VPackageUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class AdManager2 {
    /**
     * Passed to the host under the "GameBinder" key by both requestRemoteInit and showAd, so init
     * and full-screen ad requests share one binder object.
     */
    private GameInitBinder initBinder;
    private SplashAdBinder splashBinder;
    private AdResultListener preloadBinder;

    /**
     * Holds the pending init callback; onAdInfoResult nulls it after the first result, so a later
     * timeout or duplicate reply is not delivered.
     */
    private ResultCallback initCallback;
    private AdListener adListener;
    /**
     * Unlike adListener, this slot survives every splash result except code 20004, so one splash
     * session can report several events to the same listener.
     */
    private AdListener splashListener;
    /**
     * Keyed by the UUID made in showBanner; an entry stays until notifyBannerResult gets a code
     * other than 30001 or 30002.
     */
    private Map<String, AdListener> bannerListeners;

    private SdkContext sdk;
    /**
     * Stays empty until onAdInfoResult accepts a reply that parses as a JSON object; every show,
     * close and preload method refuses to run while it is empty.
     */
    private String gameAdConfig = "";
    private MmyAppInfo appInfo;
    /**
     * Each ad kind has its own handler because the notify methods call
     * removeCallbacksAndMessages(null), which on a shared handler would also cancel other kinds'
     * timeouts and queued results.
     */
    private Handler initHandler = new Handler(Looper.getMainLooper());
    private Handler bannerHandler = new Handler(Looper.getMainLooper());
    private Handler adHandler = new Handler(Looper.getMainLooper());
    private Handler splashHandler = new Handler(Looper.getMainLooper());
    /**
     * Timeouts are tracked per request so that one banner's result cancels only its own pending
     * runnable, never another banner's.
     */
    private Map<String, Runnable> bannerTimeouts = new HashMap<>();

    private BannerAdReceiver bannerReceiver;

    /**
     * Returns true only when the text parses as a JSON object; a JSON array such as "[1]" or any
     * malformed text returns false, because the constructor's exception is caught.
     */
    private boolean isJson(String content) {
        try {
            new JSONObject(content);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Asks the host for app info once and caches the parsed result. A thrown call or a null Bundle
     * leaves appInfo null, so the next call tries again. With sdk still null, sdk.getContext()
     * throws inside the try, the log is skipped, and null is returned.
     */
    public MmyAppInfo getAppInfo() {
        if (appInfo == null) {
            Bundle result = null;
            try {
                result = IpcClient.call(sdk.getContext(), "MmyBuyOutGameAdProvider","requestAPPInfo", null);
            } catch (Throwable e) {
                if (sdk != null) {
                    sdk.log("get v app info fail " + Log.getStackTraceString(e));
                }
            }
            if (result != null) {
                appInfo = AppInfoUtils.parseAppInfo(result);
            }
        }
        return appInfo;
    }

    private void setSplashListener(AdListener listener) {
        splashListener = listener;
    }

    /**
     * Results are posted, not called directly, so listeners always run on the main thread. Handler
     * messages run in FIFO order, so the error-then-20004 pairs posted by showSplash reach the
     * listener in that order.
     */
    public void postSplashResult(final int code, final String msg) {
        if (splashHandler == null) {
            splashHandler = new Handler(Looper.getMainLooper());
        }
        splashHandler.post(new Runnable() {
            @Override
            public void run() {
                notifySplashResult(code,msg);
            }
        });
    }
    /**
     * Delivery runs through bannerHandler, the same handler that carries banner results and
     * timeouts, so close and show events for a banner keep their posting order.
     */
    public void postBannerClosed(final String requestId,final int code, final String msg) {
        if (bannerHandler == null) {
            bannerHandler = new Handler(Looper.getMainLooper());
        }
        bannerHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyBannerClosed(requestId,code,msg);
            }
        });
    }

    /**
     * Clears every pending adHandler message, including showAd's 180-second timeout, so a real
     * result stops the timeout from firing later. The listener is taken and the field nulled
     * before onResult, so a duplicate result finds null and is dropped. A new listener set from
     * inside onResult is also kept.
     */
    private void notifyAdResult(int code, String msg) {
        if (adHandler != null) {
            adHandler.removeCallbacksAndMessages(null);
        }
        if (sdk != null) {
            sdk.log("notifyShowADResult code = " + code + " msg = " + msg);
        }
        AdListener listener = adListener;
        adListener = null;
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    private void notifyBannerResult(String requestId,int code, String msg) {
        if (sdk != null) {
            sdk.log("notifyShowBannerADListener code = " + code + " msg = " + msg + " requestId = " + requestId);
        }
        if (bannerListeners == null) {
            return;
        }
        // Only a banner request that passed validation has a timeout stored; early validation
        // failures skip this block.
        if (bannerTimeouts != null && bannerTimeouts.containsKey(requestId)) {
            if (sdk != null) {
                sdk.log("remove out time runnable " + requestId);
            }
            Runnable task =  bannerTimeouts.remove(requestId);
            bannerHandler.removeCallbacks(task);
        }
        if (bannerListeners.containsKey(requestId)) {
            AdListener listener = bannerListeners.get(requestId);
            // An entry can map to null when showBanner was called with a null listener; that
            // request's 162701301 result lands here and the entry is simply dropped.
            if (listener == null) {
                bannerListeners.remove(requestId);
                return;
            }
            // For code 30002 the listener receives the requestId in place of the message. This is
            // the only place in this class where a caller is handed the id that closeBanner needs.
            if (code == 30002) {
                listener.onResult(code,requestId);
            } else {
                listener.onResult(code, msg);
            }
            // codes 30001 and 30002 keep the listener registered for later banner events
            if (code != 30001 && code != 30002) {
                bannerListeners.remove(requestId);
            }
        }
    }

    /**
     * The listener is read before code 20004 clears the field, so the 20004 event itself still
     * reaches it. Only 20004 cancels the 120-second splash timeout; other codes leave it armed.
     */
    private void notifySplashResult(int code, String msg) {
        if (sdk != null) {
            sdk.log("notifyShowSplashADResult code = " + code + " msg = " + msg);
        }
        AdListener listener = splashListener;
        if (code == 20004) {
            splashListener = null;
            if (splashHandler != null) {
                splashHandler.removeCallbacksAndMessages(null);
            }
        }
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    /**
     * Looks up the listener that showBanner registered under the same id and leaves the entry in
     * place; an unknown id is ignored. No timeout is armed for close requests.
     */
    private void notifyBannerClosed(String requestId,int code, String msg) {
        if (sdk != null) {
            sdk.log("notifyCloseBannerADListener code = " + code + " msg = " + msg + " requestId = " + requestId);
        }
        if (bannerListeners == null) {
            return;
        }
        if (bannerListeners.containsKey(requestId)) {
            AdListener listener = bannerListeners.get(requestId);
            if (listener != null) {
                listener.onResult(code, msg);
            }
        }
    }

    /**
     * Checks run in order: sdk, then context, then package name, and the first failure is
     * reported. Each failure goes through postInitResult, whose onAdInfoResult also clears
     * initHandler, including this call's own timeout.
     */
    private void requestRemoteInit() {
        if (sdk == null) {
            postInitResult(162701300,"配置信息为null，请先初始化SDK","");
            return;
        }
        if (sdk.getContext() == null) {
            postInitResult(162701307, "无法获取Context，请检查是否正常初始化SDK", "");
            return;
        }
        if (TextUtils.isEmpty(sdk.getPackageName())) {
            postInitResult(162701303, "无法获取游戏包名，请检查是否正常初始化SDK", "");
            return;
        }
        sdk.log("start request remote init");
        if (initBinder == null) {
            initBinder = new GameInitBinder();
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                sdk.log("init get config out time  ");
                postInitResult(162701306, "广告请求超时", "");
            }
        };
        // The 60-second timeout is armed before the IPC call. A result delivered through
        // postInitResult cancels it, because onAdInfoResult removes all initHandler messages.
        initHandler.postDelayed(task, MmyAdConstants.TIMEOUT_60S);
        Bundle bundle = new Bundle();
        bundle.putBinder("GameBinder", initBinder);
        bundle.putString("PkgName", sdk.getPackageName());
        bundle.putLong("gameVersionCode",this.sdk.getGameVersionCode());
        bundle.putLong("sdkVersionCode",this.sdk.getSdkVersionCode());
        // The returned Bundle is only checked for null; its contents are not read here. The
        // configuration arrives later as an info string through postInitResult.
        Bundle result = null;
        try {
            result = IpcClient.call(sdk.getContext(), "MmyBuyOutGameAdProvider", "requestADCfgInfo", bundle);
        } catch (Throwable e) {
            sdk.log("init exception " + Log.getStackTraceString(e));
            postInitResult(162701105, "init0_游戏无法启动摸摸鱼客户端，请检查设备是否已安装最新版摸摸鱼，摸摸鱼客户端是否为运行状态", "");
            return;
        }
        if (result == null) {
            sdk.log("init error can not find ipc ");
            postInitResult(162701105, "init1_游戏无法启动摸摸鱼客户端，请检查设备是否已安装最新版摸摸鱼，摸摸鱼客户端是否为运行状态", "");
            return;
        }
        sdk.log("request remote init success");
    }

    private void putBannerListener(String requestId, AdListener listener) {
        if (bannerListeners == null) {
            bannerListeners = new HashMap<>();
        }
        bannerListeners.put(requestId, listener);
    }

    /**
     * Fire-and-forget: every failure is only logged and no listener is called. It needs the
     * package name and the stored config, like the show methods.
     */
    public void preloadAd(Activity activity, int type) {
        if (sdk == null) {
            return;
        }
        if (TextUtils.isEmpty(sdk.getPackageName())) {
            sdk.log("preloadAd PackageName is empty");
            return;
        }
        if (TextUtils.isEmpty(gameAdConfig)) {
            sdk.log("preloadAd game ad config is empty");
            return;
        }
        sdk.log("preloadAd start request remote preload ad " + type);
        if (preloadBinder == null) {
            preloadBinder = new AdResultListener();
        }
        Bundle bundle = new Bundle();
        bundle.putBinder("GameBinder", preloadBinder);
        bundle.putString("PkgName", sdk.getPackageName());
        bundle.putString("GameAdInfo", gameAdConfig);
        bundle.putInt("AdType", type);
        try {
            IpcClient.call(sdk.getContext(), "MmyBuyOutGameAdProvider", "preloadAd", bundle);
            sdk.log("preloadAd success");
        } catch (Throwable e) {
            if (sdk != null) {
                sdk.log("preloadAd fail " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Cancels the init timeout first. Example traces: code 0 with empty info reports 2; code 5
     * with info "abc" reports 5 with the message prefixed; valid JSON replaces gameAdConfig and
     * reports 0. A failure leaves any earlier config untouched. The callback is nulled afterwards,
     * so only the first result is delivered.
     */
    private void onAdInfoResult(int code, String msg,String resultInfo) {
        if (initHandler != null) {
            initHandler.removeCallbacksAndMessages(null);
        }
        if (sdk != null) {
            sdk.log("Get Ad info code = " + code + " msg = " + msg + " info = " + resultInfo);
        }
        if (TextUtils.isEmpty(resultInfo)) {
            if (initCallback != null) {
                initCallback.onResult(code == 0 ? 2 : code, msg);
            }
        } else {
            if (!isJson(resultInfo)) {
                if (initCallback != null) {
                    initCallback.onResult(code == 0 ? 2 : code,"广告配置解析_" + msg);
                }
            } else {
                gameAdConfig = resultInfo;
                if (initCallback != null) {
                    initCallback.onResult(0,"SDK初始化成功");
                }
            }
        }
        initCallback = null;
    }

    public void postInitResult(final int code, final String msg,final String info) {
        if (initHandler == null) {
            initHandler = new Handler(Looper.getMainLooper());
        }
        initHandler.post(new Runnable() {
            @Override
            public void run() {
                onAdInfoResult(code,msg,info);
            }
        });
    }

    public void postAdResult(final int code, final String msg) {
        if (adHandler == null) {
            adHandler = new Handler(Looper.getMainLooper());
        }
        adHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyAdResult(code,msg);
            }
        });
    }

    public void postBannerResult(final String requestId, final int code, final String msg) {
        if (bannerHandler == null) {
            bannerHandler = new Handler(Looper.getMainLooper());
        }
        bannerHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyBannerResult(requestId,code,msg);
            }
        });
    }

    private AdManager2()
    {
    }

    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialization makes
     * the one-time construction thread-safe without locking.
     */
    public static AdManager2 getInstance()
    {
        return AdManager2.InstanceHolder.instance;
    }

    private static class InstanceHolder
    {
        private static final AdManager2 instance = new AdManager2();
    }

    /**
     * Stores the context and replaces both binders with new ones, then sets the callback before
     * requestRemoteInit, whose posted results read initCallback when they run. The banner receiver
     * is registered only on the first init, for an action built from the game's package name.
     */
    public void init(SdkContext context, ResultCallback resultCallback) {
        if (context != null) {
            context.log("get init request");
        }
        sdk = context;
        initBinder = new GameInitBinder();
        splashBinder = new SplashAdBinder();
        setInitCallback(resultCallback);
        requestRemoteInit();
        if (bannerReceiver == null) {
            bannerReceiver = new BannerAdReceiver();
            IntentFilter intentFilter = new IntentFilter(sdk.getPackageName() + ".momoyu.intent.ad.banner.callBackReceiver");
            context.getContext().registerReceiver(bannerReceiver, intentFilter);
        }
    }

    public ResultCallback getInitCallback() {
        return initCallback;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void setInitCallback(ResultCallback initCallback) {
        this.initCallback = initCallback;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * The listener is registered before validation so that every early failure can still reach it
     * through postBannerResult. The false return is immediate, while the callback arrives later on
     * the main thread. A new UUID per call keeps concurrent banners apart.
     */
    public boolean showBanner(Activity activity, int bannerLocation, AdListener bannerListener) {
        String requestId =  UUID.randomUUID().toString();
        putBannerListener(requestId, bannerListener);
        if (sdk == null) {
            postBannerResult(requestId,162701300,"配置信息为null，请先初始化SDK");
            return false;
        }
        if (bannerListener == null) {
            sdk.log("showBannerAD adListener is null " + requestId);
            postBannerResult(requestId,162701301,"请求广告时，广告监听不能为空");
            return false;
        }
        if (activity == null) {
            sdk.log("showBannerAD Activity is null " + requestId);
            postBannerResult(requestId,162701302,"无法获取顶部Activity，请检查是否正常初始化SDK");
            return false;
        }
        if (TextUtils.isEmpty(sdk.getPackageName())) {
            sdk.log("showBannerAD PackageName is empty " + requestId);
            postBannerResult(requestId,162701303,"无法获取游戏包名，请检查是否正常初始化SDK");
            return false;
        }
        if (TextUtils.isEmpty(gameAdConfig)) {
            sdk.log("showBannerAD game ad config is empty " + requestId);
            postBannerResult(requestId,162701304,"广告配置为空，请检查是否正常初始化SDK");
            return false;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                sdk.log("showBannerAD out time  " + requestId);
                postBannerResult(requestId,162701306,"广告请求超时");
            }
        };
        // Armed only after validation passes. If sendBroadcast then throws, the posted 162701105
        // result runs notifyBannerResult, which removes this runnable from bannerTimeouts and the
        // handler.
        bannerHandler.postDelayed(task, MmyAdConstants.TIMEOUT_20S);
        bannerTimeouts.put(requestId,task);
        sdk.log("showBannerAD start request remote play ad  " + requestId);
        Bundle bundle = new Bundle();
        bundle.putString("GameAdInfo", gameAdConfig);
        bundle.putString("PkgName", sdk.getPackageName());
        bundle.putInt("Location", bannerLocation);
        bundle.putInt("AdType", 6);
        bundle.putString("RequestId",requestId);
        bundle.putString("EventName","showBanner");
        try {
            // The broadcast action is the game's package name plus a fixed suffix, built the same
            // way in closeBanner, so both requests go to the same receiver action.
            Intent intent = new Intent( sdk.getPackageName() + ".momoyu.intent.ad.banner.receiver");
            intent.putExtras(bundle);
            activity.sendBroadcast(intent);
        } catch (Throwable e) {
            sdk.log("showBannerAD request ad exception " + requestId + " " + Log.getStackTraceString(e));
            postBannerResult(requestId, 162701105, "banner0_游戏无法启动摸摸鱼客户端，请检查设备是否已安装最新版摸摸鱼，摸摸鱼客户端是否为运行状态");
            return false;
        }
        sdk.log("showBannerAD request remote success " + requestId);
        return true;
    }

    /**
     * Takes a requestId from an earlier showBanner. Failures are reported to that request's
     * still-registered listener through postBannerClosed. Success returns true without posting
     * anything here.
     */
    public boolean closeBanner(Activity activity,String requestId) {
        if (sdk == null) {
            postBannerClosed(requestId,162701300,"配置信息为null，请先初始化SDK");
            return false;
        }
        if (activity == null) {
            sdk.log("closeBannerAD Activity is null " + requestId);
            postBannerClosed(requestId,162701302,"无法获取顶部Activity，请检查是否正常初始化SDK");
            return false;
        }
        if (TextUtils.isEmpty(sdk.getPackageName())) {
            sdk.log("closeBannerAD PackageName is empty " + requestId);
            postBannerClosed(requestId,162701303,"无法获取游戏包名，请检查是否正常初始化SDK");
            return false;
        }
        if (TextUtils.isEmpty(gameAdConfig)) {
            sdk.log("closeBannerAD game ad config is empty " + requestId);
            postBannerClosed(requestId, 162701304, "广告配置为空，请检查是否正常初始化SDK");
            return false;
        }
        sdk.log("closeBannerAD start request remote close ad  " + requestId);
        Bundle bundle = new Bundle();
        bundle.putString("GameAdInfo", gameAdConfig);
        bundle.putString("PkgName", sdk.getPackageName());
        bundle.putString("EventName","closeBanner");
        bundle.putInt("AdType", 6);
        bundle.putString("RequestId",requestId);
        try {
            Intent intent = new Intent( sdk.getPackageName() + ".momoyu.intent.ad.banner.receiver");
            intent.putExtras(bundle);
            activity.sendBroadcast(intent);
        } catch (Throwable e) {
            sdk.log("closeBannerAD request ad exception " + requestId + " " + Log.getStackTraceString(e));
            postBannerClosed(requestId,162701105,"banner1_游戏无法启动摸摸鱼客户端，请检查设备是否已安装最新版摸摸鱼，摸摸鱼客户端是否为运行状态");
            return false;
        }
        sdk.log("closeBannerAD request remote success " + requestId);
        return true;
    }

    /**
     * Every failure posts its error code followed by 20004, so the listener gets the reason first
     * and then the event that clears splashListener and the splash timeout.
     */
    public boolean showSplash(Activity activity, AdListener adListener) {
        setSplashListener(adListener);
        if (sdk == null) {
            postSplashResult(162701300,"配置信息为null，请先初始化SDK");
            postSplashResult(20004,"");
            return false;
        }
        if (adListener == null) {
            sdk.log("showSplashAD adListener is null");
            postSplashResult(162701301,"请求广告时，广告监听不能为空");
            postSplashResult(20004,"");
            return false;
        }
        if (activity == null) {
            sdk.log("showSplashAD Activity is null");
            postSplashResult(162701302,"无法获取顶部Activity，请检查是否正常初始化SDK");
            postSplashResult(20004,"");
            return false;
        }
        if (TextUtils.isEmpty(sdk.getPackageName())) {
            sdk.log("showSplashAD PackageName is empty");
            postSplashResult(162701303,"无法获取游戏包名，请检查是否正常初始化SDK");
            postSplashResult(20004,"");
            return false;
        }
        if (TextUtils.isEmpty(gameAdConfig)) {
            sdk.log("showSplashAD game ad config is empty");
            postSplashResult(162701304,"广告配置为空，请检查是否正常初始化SDK");
            postSplashResult(20004,"");
            return false;
        }
        sdk.log("showSplashAD start request remote play ad ");
        if (splashBinder == null) {
            splashBinder = new SplashAdBinder();
        }
        Bundle bundle = new Bundle();
        bundle.putBinder("GameBinder", splashBinder);
        bundle.putString("GameAdInfo", gameAdConfig);
        bundle.putString("PkgName", sdk.getPackageName());
        bundle.putInt("AdType", 5);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                sdk.log("showSplashAD out time");
                postSplashResult(162701306, "广告请求超时");
                postSplashResult(20004, "");
            }
        };
        // The 120-second timeout also posts 20004 after its error, so a silent host ends the
        // session the same way a failure does.
        splashHandler.postDelayed(task, MmyAdConstants.TIMEOUT_120S);
        try {
            Intent intent = new Intent("momoyu.intent.ad.MmySplashAdActivity");
            // DanJuanUtils.isRunningDanJuanVirtual() decides whether the target package comes from
            // VPackageUtils.getMmyPkg() or from DanJuanUtils.mmyPkgName; the activity class name
            // is the same in both branches.
            if(!DanJuanUtils.isRunningDanJuanVirtual()){
                intent.setComponent(new ComponentName(VPackageUtils.getMmyPkg(), "com.bd.ad.v.game.center.ad.activity.MmyAdActivity"));
            } else {
                intent.setComponent(new ComponentName(DanJuanUtils.mmyPkgName, "com.bd.ad.v.game.center.ad.activity.MmyAdActivity"));
            }
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } catch (Throwable e) {
            sdk.log("showSplashAD request ad exception " + Log.getStackTraceString(e));
            postSplashResult(162701105, "splash_游戏无法启动摸摸鱼客户端，请检查设备是否已安装最新版摸摸鱼，摸摸鱼客户端是否为运行状态");
            postSplashResult(20004, "");
            return false;
        }
        sdk.log("showSplashAD request remote success");
        return true;
    }

    /**
     * Only one full-screen request is tracked at a time. A second call replaces adListener, and
     * the next postAdResult goes to whichever listener is current. The requestId only goes into
     * the logs and the bundle.
     */
    public boolean showAd(Activity activity, AdConfig adConfig,AdListener adListener) {
        String requestId = UUID.randomUUID().toString();
        setAdListener(adListener);
        if (sdk == null) {
            postAdResult(162701300,"配置信息为null，请先初始化SDK");
            return false;
        }
        if (adListener == null) {
            sdk.log("showAD adListener is null " + requestId);
            postAdResult(162701301,"请求广告时，广告监听不能为空");
            return false;
        }
        if (activity == null) {
            sdk.log("showAD Activity is null " + requestId);
            postAdResult(162701302,"无法获取顶部Activity，请检查是否正常初始化SDK");
            return false;
        }
        if (TextUtils.isEmpty(sdk.getPackageName())) {
            sdk.log("showAD PackageName is empty " + requestId);
            postAdResult(162701303,"无法获取游戏包名，请检查是否正常初始化SDK");
            return false;
        }
        if (TextUtils.isEmpty(gameAdConfig)) {
            sdk.log("showAD game ad config is empty " + requestId);
            postAdResult(162701304,"广告配置为空，请检查是否正常初始化SDK");
            return false;
        }
        sdk.log("showAD start request remote play ad " + adConfig.getOrientation() + " requestId = " + requestId);
        if (initBinder == null) {
            initBinder = new GameInitBinder();
        }
        Bundle bundle = new Bundle();
        bundle.putBinder("GameBinder", initBinder);
        bundle.putString("GameAdInfo", gameAdConfig);
        bundle.putString("PkgName", sdk.getPackageName());
        // The bundle keys do not match the getter names: RewardType takes getAdType(), RewardName
        // takes getUnitId(), RewardAmount takes getPosition(), and AdType takes getOrientation().
        bundle.putInt("RewardType", adConfig.getAdType());
        bundle.putString("RewardName", adConfig.getUnitId());
        bundle.putInt("RewardAmount", adConfig.getPosition());
        bundle.putInt("AdType", adConfig.getOrientation());
        bundle.putString("AdTip", adConfig.getExtra());
        bundle.putString("RequestId", requestId);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                sdk.log("showAD out time  " + requestId);
                postAdResult(162701306, "广告请求超时");
            }
        };
        // The timeout is armed before startActivity. If the start throws, the posted 162701105
        // result runs notifyAdResult, which clears adHandler and so cancels this runnable.
        adHandler.postDelayed(task, MmyAdConstants.TIMEOUT_180S);
        try {
            Intent intent = new Intent("momoyu.intent.ad.MmyAdActivity");
            if(!DanJuanUtils.isRunningDanJuanVirtual()){
                intent.setComponent(new ComponentName(VPackageUtils.getMmyPkg(), "com.bd.ad.v.game.center.ad.activity.MmyAdActivity"));
            } else {
                intent.setComponent(new ComponentName(DanJuanUtils.mmyPkgName, "com.bd.ad.v.game.center.ad.activity.MmyAdActivity"));
            }
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } catch (Throwable e) {
            sdk.log("showAD request ad " + requestId + " exception " + Log.getStackTraceString(e));
            postAdResult(162701105, "ad_游戏无法启动摸摸鱼客户端，请检查设备是否已安装最新版摸摸鱼，摸摸鱼客户端是否为运行状态");
            return false;
        }
        sdk.log("showAD request remote success " + requestId);
        return true;
    }
}
