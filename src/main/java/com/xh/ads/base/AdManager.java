/*
 * Static front for one ad SDK. It loads an app config from the xhappcfg.json asset and holds a
 * single active AdSdkBase instance. It forwards lifecycle, permission, payment, event and ad calls
 * to that instance and keeps created ad units in per-type maps keyed by slot name. The SDK
 * instance comes from createSdk or from any AdSdkBase subclass constructor, and loadConfig never
 * makes one; until one exists, most calls return early, return null or false, or fire a failure
 * callback. Typical order is initWithApplication or initWithActivity, then create* for each slot,
 * then show* or present* by slot name, with the activity recorded by the lifecycle methods handed
 * to the SDK.
 */
package com.xh.ads.base;

import app.ad.JsonObject;
import app.ad.JsonParser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManager {

    public static final String APP_NAME = "xhapp";
    /**
     * Cached result of loadConfig; it stays null if the asset could not be read or parsed, so a
     * later loadConfig call tries again.
     */
    private static AppConfig appConfig;
    private static HashMap<String, SdkConfig> sdkConfigCache = new HashMap<>();
    /**
     * The one active SDK, set by createSdk and also by the AdSdkBase constructor, so building any
     * subclass instance replaces it; nearly every public method checks it for null first.
     */
    private static AdSdkBase sdk;
    /**
     * Activity passed to the SDK by the create*, present* and showAd methods; onCreate, onStart
     * and onRestart overwrite it, while initWithActivity sets it only when still null.
     */
    private static Activity currentActivity;

    public static AppConfig getAppConfig() {return appConfig;}

    /**
     * Ad units by slot name, one map per ad type. A successful create call puts its unit under the
     * slot name, replacing an earlier unit of that type and name; a null result leaves the map
     * unchanged, and no method here removes entries.
     */
    private static HashMap<String, BannerAd> banners = new HashMap<>();
    private static HashMap<String, VideoAd> videos = new HashMap<>();
    private static HashMap<String, InterstitialAd> interstitials = new HashMap<>();
    private static HashMap<String, FeedsAd> feeds = new HashMap<>();
    private static HashMap<String, FullscreenAd> fullscreens = new HashMap<>();
    private static HashMap<String, AppBoxAd> appBoxes = new HashMap<>();

    /**
     * Returns false at the first PERMISSION_DENIED, so [GRANTED, DENIED] gives false; an empty
     * array gives true.
     */
    private static boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects each permission the SDK lists that is not yet granted. If none are missing the SDK
     * starts at once; otherwise the system dialog is shown and startSdk waits for
     * onRequestPermissionsResult, which the activity must forward. Needs a non-null sdk and API 23
     * or later, both of which initWithActivity checks before calling.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissions(Activity activity) {
        List<String> permissions = new ArrayList<>();
        for (String perm : sdk.getPermissions()) {
            if (!(activity.checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED)) {
                permissions.add(perm);
                new StringBuilder().append("缺少权限：").append(perm);
            }
        }
        if (permissions.size() == 0) {
            sdk.startSdk(activity);
        } else {
            String[] perms = new String[permissions.size()];
            permissions.toArray(perms);
            // Request code 1024 must match the code tested in onRequestPermissionsResult.
            activity.requestPermissions(perms, 1024);
        }

    }

    /**
     * Loads config, then starts the SDK, through the permission check on newer devices. It stops
     * after loadConfig unless an SDK was created earlier, because loadConfig only reads the
     * config.
     */
    public static void initWithActivity(Activity activity) {
        loadConfig(activity);
        if (sdk == null) {
            return;
        }
        // Keeps an activity already recorded by onCreate, onStart or onRestart.
        if (currentActivity == null) {
            currentActivity = activity;
        }
        // Runtime permissions exist only from API 23, so older devices start the SDK directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(activity);
        } else {
            sdk.startSdk(activity);
        }

    }

    /**
     * Application-level setup: loads config and calls initSdk; startSdk is left to the activity
     * path.
     */
    public static void initWithApplication(Application application) {
        loadConfig(application);
        if (sdk == null) {
            return;
        }
        sdk.initSdk(application);
    }

    /**
     * Starts the SDK only when the code is 1024 and every result is granted. In every other case,
     * including results for other request codes, it shows a toast, opens this app's system
     * settings page and finishes the activity.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1024 && allGranted(grantResults)) {
            sdk.startSdk(activity);
        } else {
            Toast.makeText(activity, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package: URI selects this app's own details screen.
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Lifecycle forwards like this one do nothing until an SDK exists, and the base SDK versions
     * are empty.
     */
    public static void onResume(Activity activity) {
        if (sdk == null) {
            return;
        }
        sdk.onResume(activity);
    }

    /**
     * Both preference helpers use the private file APPKV, so values written by putStringPref are
     * read back here; defaultValue is returned when the key is absent.
     */
    public static String getStringPref(Activity activity, String key, String defaultValue){
        SharedPreferences prefs = activity.getSharedPreferences("APPKV", Context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);

    }

    public static void putStringPref(Activity activity, String key, String value){
        SharedPreferences.Editor editor = activity.getSharedPreferences("APPKV", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();

    }

    /**
     * Records the activity before the null check, so getCurrentActivity stays current even with no
     * SDK; onStart and onRestart do the same, while onStop, onPause and onDestroy leave it set.
     */
    public static void onCreate(Activity activity) {
        currentActivity = activity;
        if (sdk == null) {
            return;
        }
        sdk.onCreate(activity);
    }

    public static void onStart(Activity activity) {
        currentActivity = activity;
        if (sdk == null) {
            return;
        }
        sdk.onStart(activity);
    }

    public static void onStop(Activity activity) {
        if (sdk == null) {
            return;
        }
        sdk.onStop(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        if (sdk == null) {
            return;
        }
        sdk.onNewIntent(activity, intent);
    }

    public static void onPause(Activity activity) {
        if (sdk == null) {
            return;
        }
        sdk.onPause(activity);
    }

    public static void onRestart(Activity activity) {
        currentActivity = activity;
        if (sdk == null) {
            return;
        }
        sdk.onRestart(activity);
    }

    public static void onDestroy(Activity activity) {
        if (sdk == null) {
            return;
        }
        sdk.onDestroy(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        if (sdk == null) {
            return;
        }
        sdk.onActivityResult(activity, requestCode, resultCode, intent);
    }

    /**
     * With no SDK the callback fails at once with an empty message, so callback must not be null;
     * otherwise the SDK handles it, and the base class default also fails with an empty message.
     */
    public static void requestPayment(String payPointName, JsonObject eventParam, ResultCallback callback) {
        if (sdk == null) {
            callback.onPayFailed("");
            return;
        }
        sdk.requestPayment(payPointName, eventParam, callback);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        if (sdk != null) {
            sdk.onWindowFocusChanged(hasFocus);
        }
    }

    public static AdSdkBase getSdk() {
        return sdk;
    }

    /**
     * Returns the cached config if present. Otherwise it reads the whole asset xhappcfg.json into
     * a buffer sized by available(), decodes it as UTF-8 and parses it into AppConfig. Any
     * exception is printed and swallowed, so the result is null and the next call reads the asset
     * again.
     */
    public static AppConfig loadConfig(Context context) {
        if (appConfig != null) {
            return appConfig;
        }
        try {
            HashMap<String, AdSlot> adSlotMap = new HashMap<>();
            InputStream inputStream = context.getAssets().open("xhappcfg.json");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String json = new String(buffer, "UTF-8");
            appConfig = JsonParser.fromJson(json, AppConfig.class);
        }catch(Exception e){
            e.printStackTrace();
        }
        return appConfig;
    }

    /**
     * Ignored when no SDK exists; the listener is stored in a static field of AdSdkBase.
     */
    public static void setEventListener(AdStateListener listener) {
        if (sdk == null) {
            return;
        }
        sdk.setEventListener(listener);
    }

    // 广告操作接口

    // banner操作接口
    public static BannerAd createBannerAd(String slotName, String desc, AdUnit.AdCallback callback, int x, int y, int width, int height) {
        // Asks the SDK for a banner on the current activity with the given box and registers it
        // under slotName. Returns null when there is no SDK or the SDK makes none; the base SDK
        // class always returns null here.
        if (sdk == null) {
            return null;
        }
        BannerAd bannerAd = sdk.createBannerAd(getCurrentActivity(), slotName, desc, callback, x, y, width, height);
        if (bannerAd == null) {
            new StringBuilder().append("创建Banner失败：").append(slotName);
        } else {
            banners.put(slotName, bannerAd);
        }
        return bannerAd;
    }

    /**
     * Support and loaded checks give false with no SDK, and the base SDK class also gives false,
     * so true comes only from a subclass override.
     */
    public static boolean isBannerSupported() {
        if (sdk == null) {
            return false;
        }
        return sdk.isBannerSupported();
    }

    public static boolean isBannerLoaded() {
        if (sdk == null) {
            return false;
        }
        return sdk.isBannerLoaded();
    }

    /**
     * show* calls start() on the registered unit, while present* calls its display method with the
     * current activity; both return quietly when nothing was created under that name.
     */
    public static void showBanner(String slotName) {
        BannerAd ad = banners.get(slotName);
        if (ad == null) {
            new StringBuilder().append("banner未创建：").append(slotName);
            return;
        }
        ad.start();
    }

    public static void presentBanner(String slotName) {
        BannerAd ad = banners.get(slotName);
        if (ad == null) {
            new StringBuilder().append("banner未创建：").append(slotName);
            return;
        }
        ad.showBanner(getCurrentActivity());
    }

    /**
     * Passes bottom on to BannerAd.setBannerPosition, which aligns the container to it.
     */
    public static void moveBanner(String slotName, int bottom) {
        new StringBuilder().append("App.moveBannerAd.1 ").append(bottom);
        BannerAd ad = banners.get(slotName);
        if (ad == null) {
            new StringBuilder().append("banner未创建：").append(slotName);
            return;
        }
        ad.setBannerPosition(bottom);
    }

    public static void setBannerBounds(String slotName, int x, int y, int width, int height, int bottom) {
        BannerAd ad = banners.get(slotName);
        if (ad == null) {
            new StringBuilder().append("banner未创建：").append(slotName);
            return;
        }
        ad.setBannerBounds(x, y, height, bottom);
    }

    /**
     * Hides the banner's container; the unit stays in the map, so later calls with the same name
     * still find it.
     */
    public static void destroyBanner(String slotName) {
        BannerAd ad = banners.get(slotName);
        if (ad == null) {
            new StringBuilder().append("banner未创建：").append(slotName);
            return;
        }
        ad.destroy();

    }

    // interstitial操作接口
    public static InterstitialAd createInterstitialAd(String slotName, String desc, AdUnit.AdCallback callback) {
        // Same pattern as createBannerAd without a box; the unit is registered in interstitials.
        if (sdk == null) {
            return null;
        }
        InterstitialAd interstitialAd = sdk.createInterstitialAd(getCurrentActivity(), slotName, desc, callback);
        if (interstitialAd == null) {
            new StringBuilder().append("创建interstitial失败：").append(slotName);
        } else {
            interstitials.put(slotName, interstitialAd);
        }
        return interstitialAd;
    }

    public static boolean isInterstitialSupported() {
        if (sdk == null) {
            return false;
        }
        return sdk.isInterstitialSupported();
    }

    public static boolean isInterstitialLoaded() {
        if (sdk == null) {
            return false;
        }
        return sdk.isInterstitialLoaded();
    }

    public static void showInterstitial(String slotName) {
        InterstitialAd ad = interstitials.get(slotName);
        if (ad == null) {
            new StringBuilder().append("interstitial未创建：").append(slotName);
            return;
        }
        ad.start();
    }

    public static void presentInterstitial(String slotName) {
        InterstitialAd ad = interstitials.get(slotName);
        if (ad == null) {
            new StringBuilder().append("interstitial未创建：").append(slotName);
            return;
        }
        ad.show(getCurrentActivity());
    }

    // video操作接口
    public static VideoAd createVideoAd(String slotName, String desc, AdUnit.AdCallback callback) {
        // Registered in videos under slotName; a failed creation keeps any earlier video with that
        // name.
        if (sdk == null) {
            return null;
        }
        VideoAd videoAd = sdk.createVideoAd(getCurrentActivity(), slotName, desc, callback);
        if (videoAd == null) {
            new StringBuilder().append("创建video失败：").append(slotName);
        } else {
            videos.put(slotName, videoAd);
        }
        return videoAd;
    }

    public static boolean isVideoSupported() {
        if (sdk == null) {
            return false;
        }
        return sdk.isVideoSupported();
    }

    public static boolean isVideoLoaded() {
        if (sdk == null) {
            return false;
        }
        return sdk.isVideoLoaded();
    }

    public static void showVideo(String slotName) {
        VideoAd ad = videos.get(slotName);
        if (ad == null) {
            new StringBuilder().append("video未创建：").append(slotName);
            return;
        }
        ad.start();
    }

    public static void presentVideo(String slotName) {
        VideoAd ad = videos.get(slotName);
        if (ad == null) {
            new StringBuilder().append("video未创建：").append(slotName);
            return;
        }
        ad.show(getCurrentActivity());

    }

    // feeds操作接口
    public static FeedsAd createFeedsAd(String slotName, String desc, AdUnit.AdCallback callback, int x, int y, int width, int height) {
        // Feeds units carry their own container and box, as banners do.
        if (sdk == null) {
            return null;
        }
        FeedsAd feedsAd = sdk.createFeedsAd(getCurrentActivity(), slotName, desc, callback, x, y, width, height);
        if (feedsAd == null) {
            new StringBuilder().append("创建feeds失败：").append(slotName);
        } else {
            feeds.put(slotName, feedsAd);
        }
        return feedsAd;
    }

    public static boolean isFeedsSupported() {
        if (sdk == null) {
            return false;
        }
        return sdk.isFeedsSupported();
    }

    public static boolean isFeedsLoaded() {
        if (sdk == null) {
            return false;
        }
        return sdk.isFeedsLoaded();
    }

    public static void showFeeds(String slotName) {
        FeedsAd ad = feeds.get(slotName);
        if (ad == null) {
            new StringBuilder().append("feeds未创建：").append(slotName);
            return;
        }
        ad.start();
    }

    public static void presentFeeds(String slotName) {
        FeedsAd ad = feeds.get(slotName);
        if (ad == null) {
            new StringBuilder().append("feeds未创建：").append(slotName);
            return;
        }
        ad.showFeeds(getCurrentActivity());
    }

    public static void setFeedsBounds(String slotName, int x, int y, int width, int height, int bottom) {
        FeedsAd ad = feeds.get(slotName);
        if (ad == null) {
            new StringBuilder().append("feeds未创建：").append(slotName);
            return;
        }
        ad.setFeedsBounds(x, y, height, bottom);
    }

    /**
     * Hides the container; the entry stays registered.
     */
    public static void destroyFeeds(String slotName) {
        FeedsAd ad = feeds.get(slotName);
        if (ad == null) {
            new StringBuilder().append("feeds未创建：").append(slotName);
            return;
        }
        ad.destroy();
    }

    // fullscreen操作接口
    public static FullscreenAd createFullscreenAd(String slotName, String desc, AdUnit.AdCallback callback) {
        // Same pattern as the other create methods; the unit is registered in fullscreens.
        if (sdk == null) {
            return null;
        }
        FullscreenAd fullscreenAd = sdk.createFullscreenAd(getCurrentActivity(), slotName, desc, callback);
        if (fullscreenAd == null) {
            new StringBuilder().append("创建fullscreen失败：").append(slotName);
        } else {
            fullscreens.put(slotName, fullscreenAd);
        }
        return fullscreenAd;
    }

    public static boolean isFullscreenSupported() {
        if (sdk == null) {
            return false;
        }
        return sdk.isFullscreenSupported();
    }

    public static boolean isFullscreenLoaded() {
        if (sdk == null) {
            return false;
        }
        return sdk.isFullscreenLoaded();
    }

    public static void showFullscreen(String slotName) {
        FullscreenAd ad = fullscreens.get(slotName);
        if (ad == null) {
            new StringBuilder().append("fullscreen未创建：").append(slotName);
            return;
        }
        ad.start();
    }

    public static void presentFullscreen(String slotName) {
        FullscreenAd ad = fullscreens.get(slotName);
        if (ad == null) {
            new StringBuilder().append("fullscreen未创建：").append(slotName);
            return;
        }
        ad.show(getCurrentActivity());
    }

    // appbox操作接口
    public static AppBoxAd createAppBoxAd(String slotName, String desc, AdUnit.AdCallback callback) {
        // App box units have support and show calls here but no loaded check, unlike the other
        // types.
        if (sdk == null) {
            return null;
        }
        AppBoxAd appBoxAd = sdk.createAppBoxAd(getCurrentActivity(), slotName, desc, callback);
        if (appBoxAd == null) {
            new StringBuilder().append("创建appBoxAd失败：").append(slotName);
        } else {
            appBoxes.put(slotName, appBoxAd);
        }
        return appBoxAd;
    }

    public static boolean isAppBoxSupported() {
        if (sdk == null) {
            return false;
        }
        return sdk.isAppBoxSupported();
    }

    public static void showAppBox(String slotName) {
        AppBoxAd ad = appBoxes.get(slotName);
        if (ad == null) {
            new StringBuilder().append("appBoxAd未创建：").append(slotName);
            return;
        }
        ad.start();
    }

    public static void presentAppBox(String slotName) {
        AppBoxAd ad = appBoxes.get(slotName);
        if (ad == null) {
            new StringBuilder().append("appBoxAd未创建：").append(slotName);
            return;
        }
        ad.show(getCurrentActivity());
    }

    /**
     * Fails through the callback when there is no SDK or no recorded activity, so callback must
     * not be null; otherwise the outcome is left to the SDK.
     */
    public static void showAd(ShowCallback callback) {
        if (sdk == null) {
            callback.onShowFailed();
        }
        else if (currentActivity == null) {
            callback.onShowFailed();
        }else{
            sdk.showAd(currentActivity, callback);
        }
    }

    /**
     * A null callback is tolerated when there is no SDK; with an SDK it is passed on as given.
     */
    public static void setDoneCallback(DoneCallback callback) {
        if (sdk == null) {
            if (callback != null) {
                callback.onFailed();
            }
        } else {
            sdk.setDoneCallback(callback);
        }
    }

    /**
     * May be null until initWithActivity or a lifecycle call records an activity.
     */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }


    /**
     * Empty string when no SDK exists.
     */
    public static String getSdkName() {
        if (sdk == null) {
            return "";
        }
        return sdk.getSdkName();
    }

    public static void reportEvent(String eventName, String desc, int cnt, float value) {
        if (sdk == null) {
            return;
        }
        sdk.onReportEvent(eventName, desc, cnt, value);
    }

    /**
     * Null until loadConfig has succeeded.
     */
    public static SdkConfig getSdkConfig(String sdkTag) {
        if (appConfig == null) {
            return null;
        }
        return appConfig.getSdkConfig(sdkTag);
    }

    /**
     * Loads the class by name and builds it with its no-argument constructor, which also sets sdk
     * through AdSdkBase. Returns null when the class is missing, cannot be built, or is not an
     * AdSdkBase.
     */
    public static AdSdkBase createSdk(String sdkClassName) {
        try {
            Class cls = Class.forName(sdkClassName);
            sdk = (AdSdkBase) cls.newInstance();
            return sdk;
        } catch (ClassNotFoundException e) {
            new StringBuilder().append("ad sdk不存在：").append(sdkClassName);
        } catch (Exception e) {
            new StringBuilder().append("ad sdk加载失败：").append(sdkClassName);
        }
        return null;
    }


    /**
     * Payment outcome; onPayFailed is what both the manager and the base SDK call when payment
     * cannot run.
     */
    public interface ResultCallback {
        void onPayResult(Boolean result, String outTradeNo, Long orderId, Float price);
        void onPayFailed(String msg);
    }

    public interface AdStateListener {
        void onAdShown(String id, String name, int type);

        void onAdFailed(String id, String name, int type, String msg);

        void onAdClosed(String id, String name, int type);
    }

    public interface ShowCallback {
        void onShown();
        void onShowFailed();
    }

    public interface DoneCallback {
        void onComplete();
        void onFailed();
    }

    /**
     * Root of the parsed xhappcfg.json, holding one SdkConfig per SDK.
     */
    public static class AppConfig {
        public int adIdleTimeToRefresh;
        public int adValidIdleTimeRange;
        public SdkConfig[] sdks;

        /**
         * Returns the first SdkConfig whose name equals name; null for a null name or no match.
         */
        public SdkConfig getSdkConfig(String name) {
            if (name == null) {
                return null;
            }
            for (SdkConfig sdk : sdks) {
                if (name.equals(sdk.name)) {
                    return sdk;
                }
            }
            return null;
        }
    }

    /**
     * One SDK's block, matched by name against getSdkName(); findAdSlot and findPayPoint search
     * its ads and payPoints.
     */
    public static class SdkConfig {
        public String name;
        public int adIdleTimeToRefresh;
        public int adValidIdleTimeRange;
        public Map<String, String> params;
        public String appid;
        public AdSlot[] ads;
        public PayPoint[] payPoints;
    }

    public static class AdSlot {
        public String type;
        public String name;
        public String id;
        public String alias;
        public int duration;
        public AdStyle style;
    }

    public static class PayPoint {
        public String id;
        public String name;
        public String desc;
        public float price;
    }

    /**
     * Fields are Integer rather than int, so each may be null and needs a check before unboxing.
     */
    public static class AdStyle {
        public Integer top;
        public Integer bottom;
        public Integer left;
        public Integer width;
        public Integer height;
    }

    /**
     * Base for a concrete SDK. Subclasses must supply the name, init and start, permissions and
     * done callback; every other hook is empty, create methods return null and support or loaded
     * checks return false, so a subclass overrides only what it supports.
     */
    public static abstract class AdSdkBase {
        /**
         * Static, so one listener is shared by all instances; setEventListener writes it through
         * this.
         */
        protected static AdStateListener eventListener;

        /**
         * Makes each new instance the manager's active SDK, replacing any earlier one.
         */
        public AdSdkBase() {
            sdk = this;
        }

        public abstract String getSdkName();

        public abstract void initSdk(Application application);
        public abstract void startSdk(Activity activity);

        /**
         * Checked by requestPermissions before startSdk on newer devices; the list is iterated, so
         * it must not be null.
         */
        public abstract List<String> getPermissions();

        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        }

        public abstract void setDoneCallback(DoneCallback callback);

        public void onWindowFocusChanged(boolean hasFocus) {
        }

        public void onResume(Activity activity) {
        }

        public void onStart(Activity activity) {
        }

        public void onStop(Activity activity) {
        }

        public void onNewIntent(Activity activity, Intent intent) {
        }

        public void onPause(Activity activity) {
        }

        public void onRestart(Activity activity) {
        }

        public void onCreate(Activity activity) {
        }

        public void onDestroy(Activity activity) {
        }

        /**
         * Default fails at once with an empty message.
         */
        public void requestPayment(String payPointName, JsonObject eventParam, ResultCallback callback) {
            callback.onPayFailed("");
        }

        public void onReportEvent(String eventName, String desc, int cnt, float value) {
        }

        public void setEventListener(AdStateListener listener) {
            this.eventListener = listener;
        }

        /**
         * Finds this SDK's block by getSdkName() in the loaded config, then returns the first slot
         * whose name equals name. Returns null for a null name, no config, no block for this SDK,
         * no ads array or no match. For example, with ads named banner1 and video1,
         * findAdSlot("video1") returns the second entry.
         */
        public AdSlot findAdSlot(String name) {
            if (name == null) {
                return null;
            }
            AppConfig appConfig = getAppConfig();
            if (appConfig == null) {
                return null;
            }
            SdkConfig sdkConfig = appConfig.getSdkConfig(this.getSdkName());
            if (sdkConfig == null) {
                new StringBuilder().append("sdk没有配置：").append(this.getSdkName());
                return null;
            }
            if (sdkConfig.ads == null) {
                new StringBuilder().append("sdk(").append(this.getSdkName()).append(")没有配置广告条目").append(name);
                return null;
            }
            for (int i = 0; i < sdkConfig.ads.length; i++) {
                AdSlot ad = sdkConfig.ads[i];
                if (name.equals(ad.name)) {
                    return ad;
                }
            }
            new StringBuilder().append("ad sdk没有配置广告条目：").append(name);
            return null;
        }

        /**
         * Same lookup as findAdSlot, over payPoints.
         */
        public PayPoint findPayPoint(String name) {
            if (name == null) {
                return null;
            }
            AppConfig appConfig = getAppConfig();
            if (appConfig == null) {
                return null;
            }
            SdkConfig sdkConfig = appConfig.getSdkConfig(this.getSdkName());
            if (sdkConfig == null) {
                new StringBuilder().append("sdk没有配置：").append(this.getSdkName());
                return null;
            }
            if (sdkConfig.payPoints == null) {
                new StringBuilder().append("sdk(").append(this.getSdkName()).append(")没有配置计费点：").append(name);
                return null;
            }
            for (int i = 0; i < sdkConfig.payPoints.length; i++) {
                PayPoint payPoint = sdkConfig.payPoints[i];
                if (name.equals(payPoint.name)) {
                    return payPoint;
                }
            }
            new StringBuilder().append("sdk没有配置计费点：").append(name);
            return null;
        }

        //广告操作接口
        public BannerAd createBannerAd(Activity activity, String slotName, String desc, AdUnit.AdCallback callback, int x, int y, int width, int height) {
            return null;
        }
        public boolean isBannerSupported() {return false;}
        public boolean isBannerLoaded() {return false;}
        public void setBannerBounds(String slotName, int x, int y, int width, int height, int bottom) {

        }

        public InterstitialAd createInterstitialAd(Activity activity, String slotName, String desc, AdUnit.AdCallback callback) {
            return null;
        }

        public boolean isInterstitialSupported() {return false;}
        public boolean isInterstitialLoaded() {return false;}

        public VideoAd createVideoAd(Activity activity, String slotName, String desc, AdUnit.AdCallback callback) {
            return null;
        }

        public boolean isVideoSupported() {return false;}
        public boolean isVideoLoaded() {return false;}

        public FeedsAd createFeedsAd(Activity activity, String slotName, String desc, AdUnit.AdCallback callback, int x, int y, int width, int height) {
            return null;
        }

        public boolean isFeedsSupported() {return false;}
        public boolean isFeedsLoaded() {return false;}

        public FullscreenAd createFullscreenAd(Activity activity, String slotName, String desc, AdUnit.AdCallback callback) {
            return null;
        }

        public boolean isFullscreenSupported() {return false;}
        public boolean isFullscreenLoaded() {return false;}

        public AppBoxAd createAppBoxAd(Activity activity, String slotName, String desc, AdUnit.AdCallback callback) {
            return null;
        }
        public boolean isAppBoxSupported() {return false;}

        /**
         * Default does nothing, so the callback from AdManager.showAd is never called unless a
         * subclass overrides this.
         */
        public void showAd(final Activity activity, final ShowCallback callback) {
        }
    }
}
