/*
 * Exposes static entry points that drive ads, payment, the clipboard, dialogs and device queries
 * for the script layer, and answers them by evaluating xfire.jsbCall(callbackId, payload) through
 * Cocos2dxJavascriptJavaBridge. The static instance field, set in onCreate, is the shared state
 * that ties these methods to the live activity. Calls that create, show or move ads or open
 * dialogs hop onto the UI thread with runOnUiThread, and every reply hops to the GL thread with
 * runOnGLThread before evalString runs. Ad creation is split into task runnables; both the tasks
 * and their listener callbacks report through devent. The lifecycle overrides forward each event
 * to SDKWrapper and AdManager, and only a task-root activity initialises the SDKs in onCreate and
 * tears them down in onDestroy.
 */
package org.cocos2dx.javascript;

import app.ad.JsonObject;
import app.ad.JsonParser;
import app.ad.PrivacyDialog;
import app.ad.AppHelper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.EditText;

import com.xh.ads.base.AdManager;
import com.xh.ads.base.AdPlatform;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * Many of the static methods check instance first. While it is null they return at once, do
 * nothing and send no reply.
 */
public class AppActivity extends Cocos2dxActivity {

    /**
     * 全局实例
     */
    static AppActivity instance;

    /**
     * Returns at once. AppBoxAdTask runs later on the UI thread and answers callbackId through
     * devent: first with an ACTION_CREATE result, then with whatever events the ad's listener
     * reports.
     */
    public static void createAppBoxAd(String slotName, String adId, int callbackId) {
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new AppBoxAdTask(slotName, adId, callbackId));
    }

    /**
     * x, y, width and height are in dp. BannerAdTask converts each one with AppHelper.dpToPx
     * before it creates the ad, and it replies to callbackId the same way as the other create
     * calls.
     */
    public static void createBannerAd(String slotName, String adId, int x, int y, int width, int height, int callbackId){
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new BannerAdTask(slotName, adId, callbackId, x, y, width, height));
    }

    /**
     * Takes the same dp rectangle as createBannerAd, but FeedsAdTask creates the ad without first
     * checking the SDK config or the slot.
     */
    public static void createFeedsAd(String slotName, String adId, int x, int y, int width, int height, int callbackId){
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new FeedsAdTask(slotName, adId, callbackId, x, y, width, height));
    }

    /**
     * Fullscreen, interstitial and video creation follow the createAppBoxAd pattern, each with its
     * own task and listener pair.
     */
    public static void createFullscreenAd(String slotName, String adId, int callbackId) {
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new FullscreenAdTask(slotName, adId, callbackId));
    }

    public static void createInterstitialAd(String slotName, String adId, int callbackId) {
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new InterstitialAdTask(slotName, adId, callbackId));
    }

    public static void createVideoAd(String slotName, String adId, int callbackId) {
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new VideoAdTask(slotName, adId, callbackId));
    }

    /**
     * Runs on the calling thread and needs no activity. It gives "" whenever AdManager.getSdk() is
     * null.
     */
    public static String getAdSdkName(){
        AdManager.AdSdkBase sdk = AdManager.getSdk();

        if(sdk == null){
            return "";
        }
        return sdk.getSdkName();
    }

    /**
     * Returns "" while instance is null.
     */
    public static String getChannel() {

        if(instance == null){
            return "";
        }

        return AppHelper.getMetaData(instance, "xh_channel_name");
    }

    /**
     * Runs on the calling thread and uses AdManager's current activity, not instance. An empty
     * clipboard or a first item without text gives "".
     */
    public static String getClipboardData() {
        ClipboardManager cm = (ClipboardManager) AdManager.getCurrentActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        // hasPrimaryClip and the item count are checked before getItemAt(0), so an empty clipboard
        // falls through to "" and never reaches an item lookup.
        if(cm != null && cm.hasPrimaryClip() && cm.getPrimaryClip().getItemCount() > 0){
            CharSequence text = cm.getPrimaryClip().getItemAt(0).getText();
            // getText is null for a clip item that carries only a URI or an intent, and that case
            // also ends as "".
            String data = text == null ? "" : text.toString();
            if(!TextUtils.isEmpty(data)){
                return data;
            }
        }

        return "";
    }

    /**
     * Returns "" while instance is null. Otherwise the path comes from
     * AppHelper.getExternalFilesPath.
     */
    public static String getExternalFilesDir() {
        if(instance == null){
            return "";
        }

        return AppHelper.getExternalFilesPath(instance);
    }

    /**
     * Runs on the calling thread. A null name makes the string switch throw NullPointerException,
     * and any name other than the five listed gives "". Every branch reads from AdManager's
     * current activity rather than from instance.
     */
    public static String getProperty(String name) {
        switch(name){
            case "imei":
                return AppHelper.getDeviceId(AdManager.getCurrentActivity());
            case "imsi":
                return AppHelper.getSubscriberId(AdManager.getCurrentActivity());
            case "packageName":
                return AdManager.getCurrentActivity().getPackageName();
            case "versionName":
                return AppHelper.getVersionName(AdManager.getCurrentActivity());
            case "versionCode":
                // The long version code is returned as decimal text, so a code of 1203 becomes
                // "1203".
                return Long.toString(AppHelper.getVersionCode(AdManager.getCurrentActivity()));
            default:
                return "";
        }

    }

    /**
     * Builds one string of eight fields joined by "#$": brand, model, density, width in dp, height
     * in dp, width and height in dp again, and the default locale's language. It runs on the
     * calling thread and uses instance directly.
     */
    public static String getSystemInfo(){
        String data = "";
        data += Build.BRAND;
        data += "#$";
        data += Build.MODEL;
        data += "#$";
        DisplayMetrics display = new DisplayMetrics();
        // getRealMetrics measures the whole display, system bars included, so the sizes can be
        // larger than the window the game draws in.
        instance.getWindowManager().getDefaultDisplay().getRealMetrics(display);
        data += (display.density);
        data += "#$";
        // Pixels divided by density give dp as a float. A 1080 x 2400 screen at density 3.0 yields
        // 3.0, 360.0 and 800.0 for the density, width and height fields.
        data += (display.widthPixels/display.density);
        data += "#$";
        data += (display.heightPixels/display.density);
        data += "#$";
        data += (display.widthPixels/display.density);
        data += "#$";
        data += (display.heightPixels/display.density);
        data += "#$";
        // getLanguage gives the language code alone, for example "en" with no country part.
        data += Locale.getDefault().getLanguage();
        return data;
    }

    /**
     * Shows a text-entry dialog titled with the prompt. OK reports {succ:true, text}; Cancel, back
     * or a tap outside reports {succ:false, text:''}.
     */
    public static void getUserInput(final String prompt, final int callbackId){
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // okCallback captures this EditText and reads its text only when OK is pressed.
                final EditText text = new EditText(instance);

                DialogInterface.OnClickListener okCallback = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The button listener runs on the UI thread, so the reply is posted to the
                        // GL thread before evalString, as every reply in this class is.
                        instance.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // the typed text is quoted so it cannot break out of the script
                                Cocos2dxJavascriptJavaBridge.evalString("xfire.jsbCall("+callbackId+",{succ:true, text:" + JSONObject.quote(text.getText().toString()) +"})");
                            }
                        });
                    }
                };

                DialogInterface.OnClickListener cancelCallback = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        instance.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("xfire.jsbCall("+callbackId+",{succ:false, text:''})");
                            }
                        });
                    }
                };

                // A button press dismisses the dialog rather than cancelling it. OK or Cancel
                // therefore never also reaches the OnCancelListener, and one dialog never sends
                // both a button reply and a cancel reply.
                AlertDialog dialog = new AlertDialog.Builder(instance)
                        .setTitle(prompt)
                        .setView(text)
                        .setPositiveButton("确定", okCallback)
                        .setNegativeButton("取消", cancelCallback)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Back presses and outside taps go through the same listener as
                                // Cancel, so the script sees one failure shape for every way of
                                // leaving without OK.
                                cancelCallback.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Runs AdManager.destroyBanner for the slot on the UI thread. Like the other hide, load, show
     * and move calls, it takes no callbackId and sends no reply.
     */
    public static void hideBannerAd(final String slotName){
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.destroyBanner(slotName);
            }
        });
    }

    public static void hideFeedsAd(final String slotName){
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.destroyFeeds(slotName);
            }
        });
    }

    /**
     * The path is handed unchanged to AppHelper.installApk on the UI thread, and nothing is
     * reported back.
     */
    public static void installApk(final String apkPath){
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppHelper.installApk(instance, apkPath);
            }
        });
    }

    /**
     * The flag is applied on the UI thread, where window and view state has to be changed.
     */
    public static void keepScreenOn(final boolean isOn) {
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                instance.setKeepScreenOn(isOn);
            }
        });
    }

    /**
     * Calls AdManager.showAppBox, while showAppBoxAd further down calls AdManager.presentAppBox.
     * The same load-to-show and show-to-present pairing holds for the banner, feeds, fullscreen,
     * interstitial and video methods; for video, playVideoAd makes the present call.
     */
    public static void loadAppBoxAd(final String slotName){
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.showAppBox(slotName);
            }
        });
    }

    public static void loadBannerAd(final String slotName){
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.showBanner(slotName);
            }
        });
    }

    public static void loadFeedsAd(final String slotName){
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.showFeeds(slotName);
            }
        });
    }

    public static void loadFullscreenAd(final String slotName) {
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.showFullscreen(slotName);
            }
        });
    }

    public static void loadInterstitialAd(final String slotName) {
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.showInterstitial(slotName);
            }
        });
    }

    public static void loadVideoAd(final String slotName) {
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.showVideo(slotName);
            }
        });
    }

    /**
     * Overload that takes only a width. The dp value is converted by AppHelper.dpToPx and passed
     * to AdManager.moveBanner with no position. The five-argument moveBannerAd further down sets
     * full bounds instead.
     */
    public static void moveBannerAd(final String slotName, final int width){
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.moveBanner(slotName, AppHelper.dpToPx(instance, width));
            }
        });
    }

    /**
     * Converts the dp rectangle to pixels with the real display density. It then passes left, top,
     * the gap below, width and the value named bottom, which holds the scaled height. Example at
     * density 3.0 on a 2400 px tall screen: x 10, y 100, width 300 and height 50 give 30, 300,
     * 1950, 900 and 150.
     */
    public static void moveFeedsAd(final String slotName, final int x, final int y, final int width, final int height){
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics display = new DisplayMetrics();
                instance.getWindowManager().getDefaultDisplay().getRealMetrics(display);
                // The int casts truncate, so 33 dp at density 2.75 becomes 90 px, not 90.75.
                int bottom = (int) (height*display.density);
                int top = (int) (y*display.density);
                // gapBelow turns negative when the rectangle runs past the bottom of the display;
                // nothing here clamps it.
                int gapBelow = display.heightPixels-top-bottom;
                AdManager.setFeedsBounds(slotName, (int) (x*display.density), top, gapBelow, (int) (width*display.density), bottom);
            }
        });
    }

    /**
     * Starts an ACTION_VIEW intent for the URL. If no app can handle it, nothing opens.
     */
    public static void openBrowser(final String url) {
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The action string is the value of Intent.ACTION_VIEW, so any app that can view
                // the URI may take it.
                Intent intent= new Intent();
                intent.setAction("android.intent.action.VIEW");
                // Uri.parse does not check the text, so a malformed URL can surface only as having
                // no handler, which ends in the ActivityNotFoundException below.
                intent.setData(Uri.parse(url));
                try {
                    instance.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // The failure is only logged. The script gets no reply either way.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Calls AdManager.presentVideo on the UI thread. See loadAppBoxAd for how the load, show and
     * present calls pair up.
     */
    public static void playVideoAd(final String slotName){
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.presentVideo(slotName);
            }
        });
    }

    /**
     * Runs on the calling thread using AdManager's current activity. The clip gets the label "txt"
     * and replaces whatever the clipboard held.
     */
    public static void setClipboardData(String text){
        ClipboardManager cm = (ClipboardManager) AdManager.getCurrentActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("txt", text);
        cm.setPrimaryClip(data);
    }

    /**
     * Installs one AdManager event listener that captures callbackId. Each of its three callbacks
     * answers on that same id, with status "success", "fail" or "cancel".
     */
    public static void setPayNotifier(final int callbackId) {
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.setEventListener(new AdManager.AdStateListener() {
                    @Override
                    public void onAdShown(String orderId, String goodsName, int count) {
                        instance.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // The payload is built on the GL thread. If put or evalString
                                // throws, the exception is logged and that event gets no reply.
                                JsonObject data = new JsonObject();

                                try {
                                    data.put("orderId", orderId);
                                    data.put("goodsName", goodsName);
                                    data.put("count", count);
                                    data.put("status", "success");
                                    // data.toString() is inserted as a script object literal
                                    // carrying the orderId, goodsName, count and status keys.
                                    Cocos2dxJavascriptJavaBridge.evalString("xfire.jsbCall("+callbackId+","+data.toString()+")");
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onAdFailed(String orderId, String goodsName, int count, String msg) {
                        instance.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                JsonObject data = new JsonObject();

                                try {
                                    data.put("orderId", orderId);
                                    data.put("goodsName", goodsName);
                                    data.put("count", count);
                                    data.put("status", "fail");
                                    // Only the fail shape carries failMsg. The success and cancel
                                    // shapes have the same four keys without it.
                                    data.put("failMsg", msg);
                                    Cocos2dxJavascriptJavaBridge.evalString("xfire.jsbCall("+callbackId+","+data.toString()+")");
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onAdClosed(String orderId, String goodsName, int count) {
                        instance.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                JsonObject data = new JsonObject();

                                try {
                                    data.put("orderId", orderId);
                                    data.put("goodsName", goodsName);
                                    data.put("count", count);
                                    data.put("status", "cancel");
                                    Cocos2dxJavascriptJavaBridge.evalString("xfire.jsbCall("+callbackId+","+data.toString()+")");
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    public static void showAppBoxAd(final String slotName){
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.presentAppBox(slotName);
            }
        });
    }

    public static void showBannerAd(final String slotName){
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.presentBanner(slotName);
            }
        });
    }

    public static void showFeedsAd(final String slotName){
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.presentFeeds(slotName);
            }
        });
    }

    public static void showFullscreenAd(final String slotName) {
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.presentFullscreen(slotName);
            }
        });
    }

    public static void showInterstitialAd(final String slotName) {
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.presentInterstitial(slotName);
            }
        });
    }

    /**
     * Shows the privacy dialog with the same 1L value onCreate uses, but with false as the last
     * argument. Unlike onCreate, nothing here depends on the outcome.
     */
    public static void showPrivacy(){
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PrivacyDialog.show(instance, 1L, false);
            }
        });
    }

    /**
     * The four values go unchanged to AdManager.reportEvent on the UI thread, and no reply is
     * sent.
     */
    public static void startPay(final String channel, final String name, final int count, final float unitPrice){
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.reportEvent(channel, name, count, unitPrice);
            }
        });
    }

    /**
     * Checks AdManager.getSdk() on the calling thread. With no SDK, the script gets {succ:false}
     * straight away. Otherwise a done callback is registered on the UI thread, and its onComplete
     * or onFailed answers {succ:true} or {succ:false}.
     */
    public static void waitForInitialized(final int callbackId){
        if(instance == null){
            return;
        }

        AdManager.AdSdkBase sdk = AdManager.getSdk();

        if(sdk == null){
            instance.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("xfire.jsbCall("+callbackId+",{succ:false})");
                }
            });
        } else {
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdManager.setDoneCallback(new AdManager.DoneCallback() {
                        @Override
                        public void onComplete() {
                            instance.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("xfire.jsbCall("+callbackId+",{succ:true})");
                                }
                            });
                        }

                        @Override
                        public void onFailed() {
                            instance.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("xfire.jsbCall("+callbackId+",{succ:false})");
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, then SDKWrapper, then AdManager. onNewIntent, onPause, onResume and
        // onRestart use the same order.
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        AdManager.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // SDKWrapper sees the press before super.onBackPressed, which may finish the activity.
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // SDKWrapper is told before super. The same SDKWrapper-first order is used in onStart and
        // when saving or restoring instance state.
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // instance is set before the task-root check, so even a non-root copy of this activity
        // becomes the target of every static method.
        instance = this;

        // only the task root sets up the SDKs
        if (!isTaskRoot()) {
            return;
        }

        // SDKWrapper is initialised before any AdManager call.
        SDKWrapper.getInstance().init(this);

        AdManager.createSdk("a.af");

        // AdManager.onStart is called here in onCreate. AdManager.onCreate is called from onStart,
        // AdManager.onDestroy from onStop, and AdManager.onStop from onDestroy.
        AdManager.onStart(this);

        // The config must be loaded before getSdkConfig below can find the "showPrivacyPolicy"
        // parameter.
        AdManager.loadConfig(this);
        // Stays false unless the privacy dialog is shown here. Only in that case is
        // AdManager.initWithActivity skipped in onCreate.
        boolean privacy = false;

        AdManager.SdkConfig config = AdManager.getSdkConfig(AdManager.getSdkName());

        // The parameter must equal "true" exactly, so a value such as "TRUE" or " true" leaves the
        // dialog off. A missing config, params map or key also leaves it off.
        if(config != null && config.params != null && config.params.containsKey("showPrivacyPolicy") && config.params.get("showPrivacyPolicy").equals("true")){
            // The dialog appears only when PrivacyDialog.isSameVersion reports false for 1L.
            if(!PrivacyDialog.isSameVersion(this, 1L)){
                PrivacyDialog.show(this, 1L, true);
                privacy = true;
            }
        }

        if(!privacy){
            AdManager.initWithActivity(this);
        }
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

        // The arguments are the red, green, blue, alpha, depth and stencil bit sizes. They request
        // a 565 colour buffer with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        // SDKWrapper gets the view before it is returned to Cocos2dxActivity.
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Mirrors onCreate: only a task-root activity shuts down SDKWrapper and calls
        // AdManager.onStop.
        if (!isTaskRoot()) {
            return;
        }

        SDKWrapper.getInstance().onDestroy();

        AdManager.onStop(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
        AdManager.onNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();

        AdManager.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only AdManager receives permission results; SDKWrapper is not told.
        AdManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
        AdManager.onRestart(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();

        AdManager.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();

        // AdManager.onCreate runs after super.onStart on every start, not once per activity.
        AdManager.onCreate(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();

        // AdManager.onDestroy runs on every stop, after SDKWrapper.onStop.
        AdManager.onDestroy(this);
    }

    /**
     * Full-bounds overload that ends in setBannerBounds. It uses the same arithmetic as
     * moveFeedsAd, but reads getMetrics, which can report a smaller height than getRealMetrics
     * when system bars are left out. gapBelow can therefore differ for the same input.
     */
    public static void moveBannerAd(final String slotName, final int x, final int y, final int width, final int height) {
        if(instance == null){
            return;
        }

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics display = new DisplayMetrics();
                instance.getWindowManager().getDefaultDisplay().getMetrics(display);
                int bottom = (int) (height*display.density);
                int top = (int) (y*display.density);
                int gapBelow = display.heightPixels-top-bottom;
                AdManager.setBannerBounds(slotName, (int) (x*display.density), top, gapBelow, (int) (width*display.density), bottom);
            }
        });
    }

    /**
     * Common reply path for ad creation and ad events. It sends xfire.jsbCall(callbackId, payload)
     * on the GL thread, with event, succ and msg in the payload. The payload carries no slot name,
     * so only callbackId identifies the request.
     */
    public static void devent(final String slot, final int callbackId, final String event, final boolean succ, final String msg){
        instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try{
                    JsonObject data = new JsonObject();

                    data.put("event", event);
                    data.put("succ", succ);
                    // A null msg is sent as "", so the field is always a string.
                    data.put("msg", msg == null ? "" : msg);
                    Cocos2dxJavascriptJavaBridge.evalString("xfire.jsbCall("+callbackId+","+data.toString()+")");
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on the UI thread. It gathers the pids of running processes named exactly like the
     * package, finishes the activity unless it is already finishing, kills those pids and then
     * calls System.exit(0).
     */
    public static void exit(){
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //动态获取当前所有进程，遍历要杀死的进程
                    ArrayList<Integer> pids = new ArrayList<>();
                    ActivityManager activityManager = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                    Iterator<ActivityManager.RunningAppProcessInfo> iterator = null;
                    // getRunningAppProcesses may return null or an empty list. In that case no pid
                    // is collected, and only finish and System.exit remain.
                    if (processes != null && !processes.isEmpty()) {
                        iterator = processes.iterator();
                    }
                    if (iterator != null) {
                        String packageName = instance.getPackageName();
                        while (iterator.hasNext()) {
                            ActivityManager.RunningAppProcessInfo info = iterator.next();
                            // The exact match leaves out any process whose name adds a ":suffix"
                            // to the package name.
                            if (info.processName.equals(packageName)) {
                                pids.add(info.pid);
                            }
                        }
                    }
                    if (instance instanceof Activity) {
                        if (!instance.isFinishing()) {
                            instance.finish();
                        }
                    }
                    //杀死进程
                    for (int pid : pids) {
                        // A pid of 0 is never passed to killProcess.
                        if (pid != 0) {
                            android.os.Process.killProcess(pid);
                        }
                    }
                    System.exit(0);	//杀死虚拟机
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Asks AdManager to show an ad. onShown replies {succ:true} and then calls exit. onShowFailed
     * replies {succ:false} and leaves the app running.
     */
    public static void exitCheck(final int callbackId) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.showAd(new AdManager.ShowCallback() {
                    @Override
                    public void onShown() {
                        instance.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("xfire.jsbCall("+callbackId+",{succ:true})");
                                // exit runs after evalString returns, and it posts the shutdown
                                // back to the UI thread.
                                exit();
                            }
                        });

                    }

                    @Override
                    public void onShowFailed() {
                        instance.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("xfire.jsbCall("+callbackId+",{succ:false})");
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * method is JSON text. Its "method" string and "data" object are handed to
     * AdManager.requestPayment, and the outcome is answered on callbackId with a result of "ok" or
     * "fail".
     */
    public static void remoteCall(String method, final int callbackId) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Parsing happens on the UI thread, and this cast requires the text to hold a JSON
                // object at top level.
                JsonObject request = (JsonObject) JsonParser.parse(method);

                AdManager.requestPayment(request.getString("method"), request.getObject("data"), new AdManager.ResultCallback() {
                    @Override
                    public void onPayResult(Boolean result, String outTradeNo, Long orderId, Float price) {
                        JsonObject json = new JsonObject();
                        json.put("result", "ok");

                        // Only one value becomes data, chosen in the order result, price, orderId,
                        // outTradeNo. For example, a null result with price 6.0 and orderId 42
                        // gives result ok and data 6.0. When all four are null, result is
                        // overwritten with "fail" and no data is sent.
                        if(result != null){
                            json.put("data", result);
                        } else if(price != null){
                            json.put("data", price);
                        } else if(orderId != null){
                            json.put("data", orderId);
                        } else if(outTradeNo != null){
                            json.put("data", outTradeNo);
                        } else {
                            json.put("result", "fail");
                        }

                        // The json object is built on the payment callback's thread; only its text
                        // is produced, on the GL thread.
                        instance.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("xfire.jsbCall("+callbackId+","+json.toString()+")");
                            }
                        });
                    }

                    @Override
                    public void onPayFailed(String msg) {
                        JsonObject json = new JsonObject();
                        // The failure message is not forwarded, so the script receives only result
                        // "fail".
                        json.put("result", "fail");

                        instance.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("xfire.jsbCall("+callbackId+","+json.toString()+")");
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * sendEvent, stageEnd and stageEnter pass their arguments straight to AdPlatform on the
     * calling thread, with no thread hop and no reply.
     */
    public static void sendEvent(String event, String data){
        AdPlatform.sendMessage(event, data);
    }

    public static void stageEnd(int id, boolean ok, int idx){
        AdPlatform.dispatchEvent(id, ok, idx);
    }

    public static void stageEnter(int id){
        AdPlatform.dispatchStatus(id);
    }

    /**
     * Each support method answers synchronously on the calling thread, from the single AdManager
     * query in its body.
     */
    public static boolean supportAppBoxAd(){
        return AdManager.isInterstitialSupported();
    }

    public static boolean supportBannerAd(){
        return AdManager.isVideoSupported();
    }

    public static boolean supportBannerAdMove(){
        return AdManager.isBannerSupported();
    }

    public static boolean supportExitCheck(){
        return AdManager.isFeedsSupported();
    }

    public static boolean supportFeedsAd(){
        return AdManager.isFullscreenSupported();
    }

    public static boolean supportFeedsAdMove(){
        return AdManager.isAppBoxSupported();
    }

    public static boolean supportFullscreenAd(){
        return AdManager.isInterstitialLoaded();
    }

    public static boolean supportInterstitialAd(){
        return AdManager.isVideoLoaded();
    }

    public static boolean supportLogin() {

        return AdManager.isBannerLoaded();
    }

    public static boolean supportPayment(){
        return AdManager.isFeedsLoaded();
    }

    public static boolean supportVideoAd(){
        return AdManager.isFullscreenLoaded();
    }
}
