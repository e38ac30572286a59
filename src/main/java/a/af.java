/*
 * Connects the ad bridge's AdSdkBase contract to the game SDK. Startup runs the core SDK init and,
 * only after it succeeds, the ad SDK init, whose result code is kept in initCode. answer() hands
 * that result to the done callback when the second of the two arrives, then drops the callback so
 * it fires once. Each create method wraps a config slot in an ad unit whose Show helper preloads
 * and shows ads, using the slot's numeric id as the ad style. The newest unit of each kind is
 * remembered so the isXxxLoaded checks can ask it, and banners go through the service's banner
 * call instead, placed by the slot's style.
 */
package a;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import app.ad.ResultCallback;

import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.v.ad.bean.BannerAdResult;
import com.ss.union.game.sdk.v.ad.callback.IAdListener;
import com.ss.union.game.sdk.v.ad.callback.IBannerListener;
import com.ss.union.game.sdk.v.core.VGameCore;
import com.ss.union.game.sdk.vgame.ad.VGameAd;
import com.ss.union.game.sdk.vgame.ad.init.AdSdkInitializer;
import com.xh.ads.base.AdManager;
import com.xh.ads.base.AdPlatform;
import com.xh.ads.base.AdUnit;
import com.xh.ads.base.BannerAd;
import com.xh.ads.base.FullscreenAd;
import com.xh.ads.base.InterstitialAd;
import com.xh.ads.base.VideoAd;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad bridge's adapter onto the game SDK: it starts the SDK, and serves rewarded, interstitial,
 * fullscreen and banner ads through its ad service, each slot's id being the ad style.
 */
public class af extends AdManager.AdSdkBase {
    public static final String NAME = "vgame";

    /**
     * Created with the adapter; its getName returns the same NAME as getSdkName.
     */
    private final Platform platform = new Platform();
    /**
     * Set by setDoneCallback and cleared by answer() once told, so a later init result does not
     * reach it again.
     */
    private AdManager.DoneCallback doneCallback;
    /** The ad SDK's init code, null until it reports. */
    private Integer initCode;
    /**
     * The newest unit made for each kind, keyed by VideoAd, InterstitialAd, FullscreenAd or
     * BannerAd class; a later create replaces the earlier entry, and the loaded checks look only
     * at that one.
     */
    private final Map<Class<?>, AdUnit> lastUnits = new HashMap<Class<?>, AdUnit>();

    @Override
    public String getSdkName() {
        return NAME;
    }

    @Override
    public List<String> getPermissions() {
        // Only READ_PHONE_STATE is asked for.
        return Arrays.asList(Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    public void initSdk(Application application) {
        start(application);
    }

    @Override
    public void startSdk(Activity activity) {
        // Every registered ad platform is initialized before the SDK starts; if initSdk also ran,
        // start() runs twice and the later ad init result overwrites initCode.
        AdPlatform.initAll(activity);
        start(activity.getApplication());
    }

    /** Starts the game SDK, then its ads; the done callback hears how the ads' init went. */
    private void start(final Application application) {
        // Only onInitSuccess is handled here, so the ads' init and the done callback follow only a
        // successful core init.
        VGameCore.init(application, new VGameCore.InitCallback() {
            @Override
            public void onInitSuccess() {
                new AdSdkInitializer(1).init(application, new ResultCallback() {
                    @Override
                    public void onResult(int code, String msg) {
                        // Storing the code first lets answer() deliver it now if a callback waits,
                        // or later from setDoneCallback.
                        initCode = code;
                        answer();
                    }
                });
            }
        });
    }

    private void answer() {
        // Read once so the null check and the call see the same callback.
        AdManager.DoneCallback callback = doneCallback;
        // Nothing happens until both the init result and a callback are present, so it does not
        // matter which comes first.
        if (initCode == null || callback == null) {
            return;
        }
        // Cleared before calling out, so each callback is told at most once.
        doneCallback = null;
        // Code 0 counts as success; any other code as failure.
        if (initCode == 0) {
            callback.onComplete();
        } else {
            callback.onFailed();
        }
    }

    @Override
    public void setDoneCallback(AdManager.DoneCallback callback) {
        // If the init already reported, this answers at once.
        doneCallback = callback;
        answer();
    }

    @Override
    public void onReportEvent(String eventName, String desc, int cnt, float value) {
        // Numbers travel as text: cnt 3 and value 1.5 give "3" and "1.5".
        Map<String, String> params = new HashMap<String, String>();
        params.put("desc", desc);
        params.put("count", String.valueOf(cnt));
        params.put("value", String.valueOf(value));
        PageStater.onEvent(eventName, params);
    }

    /** The ad style of a slot of the config: its id. */
    private int style(AdManager.AdSlot slot) {
        // The id must be decimal: "5" gives style 5, while a non-numeric id throws
        // NumberFormatException when a unit's Show is built.
        return Integer.parseInt(slot.id);
    }

    private <T extends AdUnit> T keep(Class<?> kind, T unit) {
        // Returning the unit lets each create method remember and return it in one expression.
        lastUnits.put(kind, unit);
        return unit;
    }

    private boolean loaded(Class<?> kind) {
        AdUnit unit = lastUnits.get(kind);
        // False when no unit of this kind was created yet.
        return unit != null && unit.isReady();
    }

    @Override
    public VideoAd createVideoAd(Activity activity, String slotName, String desc, AdUnit.AdCallback callback) {
        final AdManager.AdSlot slot = findAdSlot(slotName);
        if (slot == null) {
            // No slot by this name: no unit, and nothing is remembered.
            return null;
        }
        return keep(VideoAd.class, new VideoAd(activity, slot.id, slotName, callback) {
            // Built with the unit, so style(slot) parses the id here.
            private final Show show = new Show(callback, slotId, slotName, style(slot));

            @Override
            public void start() {
                // Marked ready before the preload has any result, so isVideoLoaded turns true as
                // soon as start has run.
                ready = true;
                show.load();
            }

            @Override
            public void show(Activity activity) {
                // true: a successful show also reports ACTION_COMPLETE.
                show.show(true);
            }
        });
    }

    @Override
    public InterstitialAd createInterstitialAd(Activity activity, String slotName, String desc, AdUnit.AdCallback callback) {
        final AdManager.AdSlot slot = findAdSlot(slotName);
        if (slot == null) {
            return null;
        }
        return keep(InterstitialAd.class, new InterstitialAd(slot.id, slotName, callback) {
            private final Show show = new Show(callback, slotId, slotName, style(slot));

            @Override
            public void start() {
                ready = true;
                show.load();
            }

            @Override
            public void show(Activity activity) {
                // false: interstitials get no ACTION_COMPLETE.
                show.show(false);
            }
        });
    }

    @Override
    public FullscreenAd createFullscreenAd(Activity activity, String slotName, String desc, AdUnit.AdCallback callback) {
        final AdManager.AdSlot slot = findAdSlot(slotName);
        if (slot == null) {
            return null;
        }
        return keep(FullscreenAd.class, new FullscreenAd(slot.id, slotName, callback) {
            private final Show show = new Show(callback, slotId, slotName, style(slot));

            @Override
            public void start() {
                ready = true;
                show.load();
            }

            @Override
            public void show(Activity activity) {
                // Fullscreen ads report ACTION_COMPLETE like videos.
                show.show(true);
            }
        });
    }

    @Override
    public BannerAd createBannerAd(Activity activity, String slotName, String desc, AdUnit.AdCallback callback, int x, int y, int width, int height) {
        AdManager.AdSlot slot = findAdSlot(slotName);
        if (slot == null) {
            return null;
        }
        return keep(BannerAd.class, new Banner(activity, slot, callback, x, y, width, height));
    }

    @Override
    public boolean isVideoSupported() {
        return true;
    }

    @Override
    public boolean isVideoLoaded() {
        return loaded(VideoAd.class);
    }

    @Override
    public boolean isInterstitialSupported() {
        return true;
    }

    @Override
    public boolean isInterstitialLoaded() {
        return loaded(InterstitialAd.class);
    }

    @Override
    public boolean isFullscreenSupported() {
        return true;
    }

    @Override
    public boolean isFullscreenLoaded() {
        return loaded(FullscreenAd.class);
    }

    @Override
    public boolean isBannerSupported() {
        return true;
    }

    @Override
    public boolean isBannerLoaded() {
        return loaded(BannerAd.class);
    }

    /**
     * The exit check: an interstitial, whose success or failure decides.
     */
    @Override
    public void showAd(Activity activity, final AdManager.ShowCallback callback) {
        // Uses the slot named "interstitial"; its absence counts as a failed show.
        AdManager.AdSlot slot = findAdSlot("interstitial");
        if (slot == null) {
            callback.onShowFailed();
            return;
        }
        // Shown straight through the service, without a Show helper, so no unit callback or event
        // listener hears of it.
        VGameAd.getAdService().showAd(style(slot), new IAdListener() {
            @Override
            public void onSuccess(int adStyle) {
                callback.onShown();
            }

            @Override
            public void onError(int code, String msg) {
                callback.onShowFailed();
            }
        });
    }

    /**
     * Loads and shows one ad unit through the ad service, telling its callback and the ad event
     * listener what happened.
     */
    private static class Show {
        private final AdUnit.AdCallback callback;
        private final String slotId;
        private final String slotName;
        /**
         * The ad style passed to the service and to the event listener.
         */
        private final int style;

        Show(AdUnit.AdCallback callback, String slotId, String slotName, int style) {
            this.callback = callback;
            this.slotId = slotId;
            this.slotName = slotName;
            this.style = style;
        }

        void load() {
            // The load is reported as successful as soon as the preload is asked for; no load
            // result from the service is awaited.
            VGameAd.getAdService().preLoadAd(style);
            report(AdUnit.ACTION_LOAD, true, "");
        }

        void show(final boolean rewarded) {
            VGameAd.getAdService().showAd(style, new IAdListener() {
                @Override
                public void onSuccess(int adStyle) {
                    // The service's single success stands for the whole show, so SHOW, COMPLETE
                    // when rewarded, and CLOSE are reported together in that order, with the
                    // listener's shown and closed events between them.
                    report(AdUnit.ACTION_SHOW, true, "");
                    // The event listener may be unset, so each use checks for null.
                    if (eventListener != null) {
                        eventListener.onAdShown(slotId, slotName, style);
                    }
                    if (rewarded) {
                        report(AdUnit.ACTION_COMPLETE, true, "");
                    }
                    report(AdUnit.ACTION_CLOSE, true, "");
                    if (eventListener != null) {
                        eventListener.onAdClosed(slotId, slotName, style);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // A failed show is reported as ACTION_SHOW with success false and the
                    // service's message.
                    report(AdUnit.ACTION_SHOW, false, msg);
                    if (eventListener != null) {
                        eventListener.onAdFailed(slotId, slotName, style, msg);
                    }
                }
            });
        }

        private void report(String action, boolean success, String msg) {
            // With no callback, results are dropped.
            if (callback != null) {
                callback.onResult(action, success, msg);
            }
        }
    }

    /**
     * A banner drawn by the ad host at the top or bottom of the screen, as the slot's style says.
     */
    private static class Banner extends BannerAd {
        private final int location;
        private BannerAdResult shown;

        Banner(Activity activity, AdManager.AdSlot slot, AdCallback callback, int x, int y, int width, int height) {
            super(activity, slot.id, slot.name, callback, x, y, width, height);
            // 1 when the slot's style sets top, else 0; the same number goes to showBanner and, as
            // the style, to the event listener.
            location = slot.style != null && slot.style.top != null ? 1 : 0;
        }

        @Override
        public View createView() {
            // An empty view; what appears comes from the service's showBanner.
            return new View(activity);
        }

        @Override
        public void start() {
            // Reported loaded at once; nothing is fetched before showBanner.
            ready = true;
            callback.onResult(ACTION_LOAD, true, "");
        }

        @Override
        public void showBanner(Activity activity) {
            VGameAd.getAdService().showBanner(location, new IBannerListener() {
                @Override
                public void onAdShow(BannerAdResult result) {
                    // Kept so destroy() can close it.
                    shown = result;
                    callback.onResult(ACTION_SHOW, true, "");
                    if (eventListener != null) {
                        eventListener.onAdShown(slotId, slotName, location);
                    }
                }

                @Override
                public void onAdShowFail(int code, String msg) {
                    callback.onResult(ACTION_SHOW, false, msg);
                    if (eventListener != null) {
                        eventListener.onAdFailed(slotId, slotName, location, msg);
                    }
                }

                @Override
                public void onAdClicked() {
                    callback.onResult(ACTION_CLICK, true, "");
                }

                @Override
                public void onAdClosed() {
                    callback.onResult(ACTION_CLOSE, true, "");
                    if (eventListener != null) {
                        eventListener.onAdClosed(slotId, slotName, location);
                    }
                }
            });
        }

        @Override
        public void destroy() {
            // A shown banner is closed before base cleanup; shown stays null if the show failed or
            // never ran.
            if (shown != null) {
                shown.close();
                shown = null;
            }
            super.destroy();
        }
    }

    /**
     * The ad platform of this SDK: it reports the game's messages, stage events and states.
     */
    private static class Platform extends AdPlatform {

        @Override
        public String getName() {
            return NAME;
        }

        /**
         * Nothing to set up; init, onResume and onPause do nothing.
         */
        @Override
        public void init(Context context, Map<String, String> params) {
        }

        @Override
        public void onResume(Context context) {
        }

        @Override
        public void onPause(Context context) {
        }

        private static void report(String event, String key, String value) {
            // Each report carries exactly one parameter.
            Map<String, String> params = new HashMap<String, String>();
            params.put(key, value);
            PageStater.onEvent(event, params);
        }

        @Override
        public void onMessage(String key, String value) {
            report("xh_message", key, value);
        }

        @Override
        public void onEvent(int type, boolean end, int ret) {
            // Packs three values into one string: type 2, end true, ret 0 give "2:true:0".
            report("xh_stage_end", "stage", type + ":" + end + ":" + ret);
        }

        @Override
        public void onStatus(int status) {
            // The status number goes as text under "stage".
            report("xh_stage_enter", "stage", String.valueOf(status));
        }
    }
}
