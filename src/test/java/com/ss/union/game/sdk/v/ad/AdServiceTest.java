/*
 * Drives the game's ad service end to end against a fake host app installed under Robolectric. It
 * checks what the IAdListener hears in each host state: running, absent, installed but unbound,
 * too old, or the game running inside the host. setUp starts the SDK, clears ad state and marks
 * the SDK started. showAd posts a request and then settles, so the host's ad screens can reply.
 * Callbacks are collected as strings in heard and compared in arrival order, and HostApp.answers
 * records what the host was asked. tearDown turns virtual mode off because several tests switch it
 * on.
 */
package com.ss.union.game.sdk.v.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import app.ad.AdConfig;
import app.ad.AdManager;

import com.bd.ad.mira.keepalive.KeepAliveService;
import com.playgame.havefun.HostApp;
import com.ss.union.game.sdk.SdkTestSupport;
import com.ss.union.game.sdk.common.util.reflect.Reflect;
import com.ss.union.game.sdk.v.ad.bean.BannerAdResult;
import com.ss.union.game.sdk.v.ad.callback.IAdListener;
import com.ss.union.game.sdk.v.ad.callback.IBannerListener;
import com.ss.union.game.sdk.v.ad.callback.ISplashListener;
import com.ss.union.game.sdk.v.ad.util.AdStartup;
import com.ss.union.game.sdk.v.core.keepalive.KeepAliveHelper;
import com.ss.union.game.sdk.v.core.updateVTips.fragment.VAppNotSupportTipsFragment;
import com.ss.union.game.sdk.vgame.ad.VGameAd;
import com.ss.union.game.sdk.vgame.ad.init.AdSdkInitializer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import launch.HostInstaller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {
    private Application app;
    private Activity activity;
    /**
     * Callback results in arrival order, such as "success 0" or "error 402", compared as one
     * toString.
     */
    private final List<String> heard = new ArrayList<String>();
    private final IAdListener ads = new IAdListener() {
        @Override
        public void onSuccess(int adStyle) {
            heard.add("success " + adStyle);
        }

        @Override
        public void onError(int code, String msg) {
            heard.add("error " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = SdkTestSupport.start();
        SdkTestSupport.resetAds();
        SdkTestSupport.markSdkStarted();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        HostInstaller.virtual(false);
    }

    /** Runs the main looper, letting the host's ad screen answer whatever the game asks it to show. */
    private void settle() throws Exception {
        // Twenty rounds let a request cross several posts between game and host; each round drains
        // the looper, then lets any launched ad screen answer.
        for (int i = 0; i < 20; i++) {
            SdkTestSupport.settle();
            HostInstaller.runAdScreens(app);
        }
    }

    private void showAd(int style) throws Exception {
        VGameAd.getAdService().showAd(style, ads);
        settle();
    }

    /**
     * Installs the host and binds its keep-alive service, then idles the main looper so the bind
     * completes before any ad is asked for.
     */
    private void hostRunning() throws Exception {
        HostInstaller.install(app);
        KeepAliveHelper.newInstance().tryBindService(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void runningHostShowsTheAdAfterInit() throws Exception {
        hostRunning();
        showAd(0);
        assertEquals("[success 0]", heard.toString());
        // The host was asked for the game's ad config, its app info and one style-0 ad, which it
        // answered with 200.
        assertEquals("[ad config for org.cocos2d.xhsg, app info 12430, ad style 0 result 200]", HostApp.answers.toString());
        // A 402 from the host reaches the listener as error 402; the one-second wait spaces this
        // request from the last, since requestsAreThrottledAndNeedTheSdk shows a back-to-back
        // request being refused.
        HostApp.adResultCode = 402;
        Thread.sleep(1000);
        showAd(4);
        assertEquals("[success 0, error 402]", heard.toString());
    }

    @Test
    public void missingHostGetsTipsThenItsCode() throws Exception {
        showAd(0);
        // With no host installed, the first request brings up the not-supported tips; leaving them
        // with back still reports 162701103, and the second request reports it again.
        VAppNotSupportTipsFragment tips = SdkTestSupport.topScreen(activity);
        SdkTestSupport.back(tips);
        Thread.sleep(1000);
        showAd(4);
        assertEquals("[error 162701103, error 162701103]", heard.toString());
    }

    @Test
    public void hostNotRunningIsStartedFirstOrMustBeUpgraded() throws Exception {
        HostInstaller.install(app);
        // Installed but not yet bound, the host still serves the style-7 request.
        showAd(7);
        assertEquals("[success 7]", heard.toString());
        SdkTestSupport.resetAds();
        // With the host's keep-alive service unbindable, the next request fails with 162701104.
        shadowOf(app).declareComponentUnbindable(new ComponentName(HostApp.PACKAGE, KeepAliveService.class.getName()));
        Thread.sleep(1000);
        showAd(4);
        assertEquals("[success 7, error 162701104]", heard.toString());
    }

    @Test
    public void hostVersionDecidesStyles() throws Exception {
        hostRunning();
        // At versionCode 12000, the style-7 request reaches the host as style 4.
        HostApp.versionCode = 12000;
        showAd(7);
        assertTrue(HostApp.answers.contains("ad style 4 result 200"));
        SdkTestSupport.resetAds();
        hostRunning();
        // At 11000 the host is refused, and the listener hears 162701104 instead of a result from
        // it.
        HostApp.versionCode = 11000;
        Thread.sleep(1000);
        showAd(4);
        assertEquals("[success 7, error 162701104]", heard.toString());
    }

    @Test
    public void insideTheHostAdsNeedTheAdModuleStarted() throws Exception {
        HostInstaller.install(app);
        // In virtual mode, the ad fails with 162701104 until AdStartup.start has run; the tips
        // screen is closed with its close button before that.
        HostInstaller.virtual(true);
        showAd(0);
        SdkTestSupport.tap(SdkTestSupport.topScreen(activity), "v_fragment_v_app_not_support_tips_close");
        AdStartup.start(app);
        Thread.sleep(1000);
        showAd(0);
        assertEquals("[error 162701104, success 0]", heard.toString());
    }

    @Test
    public void requestsAreThrottledAndNeedTheSdk() throws Exception {
        hostRunning();
        // The second immediate request is refused with 162701102 before the first one's success
        // arrives.
        VGameAd.getAdService().showAd(0, ads);
        VGameAd.getAdService().showAd(0, ads);
        settle();
        // Starting the SDK again without markSdkStarted makes the next request fail with
        // 162701100.
        SdkTestSupport.start();
        SdkTestSupport.resetAds();
        showAd(0);
        assertEquals("[error 162701102, success 0, error 162701100]", heard.toString());
    }

    @Test
    public void oneAdAtATimeAndPreload() throws Exception {
        hostRunning();
        // The initializer's result lands first in heard as "init <code>", ahead of both AdManager
        // calls.
        new AdSdkInitializer(0).init(app, (code, msg) -> heard.add("init " + code));
        settle();
        // Two shows are issued at once; the style-4 one is held until the first finishes, so heard
        // reads init, then "first 200", and ends with the queued result.
        AdManager.showAd(activity, new AdConfig(0, "", 0, 0, ""), (code, msg) -> heard.add("first " + code));
        AdManager.showAd(activity, new AdConfig(0, "", 0, 4, ""), (code, msg) -> heard.add("queued " + code));
        settle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settle();
        assertTrue(heard.toString(), heard.get(1).startsWith("first 200") && heard.get(heard.size() - 1).startsWith("queued"));
        // The preload request is the last thing the host was asked.
        VGameAd.getAdService().preLoadAd(7);
        settle();
        assertTrue(HostApp.answers.toString(), HostApp.answers.get(HostApp.answers.size() - 1).startsWith("preload style"));
    }

    @Test
    public void bannerShowsClosesAndChecksItsPlace() throws Exception {
        final List<BannerAdResult> shown = new ArrayList<BannerAdResult>();
        IBannerListener banner = new IBannerListener() {
            @Override
            public void onAdShow(BannerAdResult result) {
                shown.add(result);
            }

            @Override
            public void onAdShowFail(int code, String msg) {
                heard.add("fail " + code);
            }

            @Override
            public void onAdClicked() {
                heard.add("clicked");
            }

            @Override
            public void onAdClosed() {
                heard.add("closed");
            }
        };
        hostRunning();
        // The first banner request, made before virtual mode, fails with 162701106.
        VGameAd.getAdService().showBanner(0, banner);
        settle();
        HostInstaller.virtual(true);
        // Re-runs VGameAd's init through Reflect, so the service is set up again with virtual mode
        // on.
        Reflect.onClass(VGameAd.class).call("init", app);
        settle();
        Thread.sleep(1000);
        // Inside the host the request with 3 fails with 162701109, and the one with 1 is shown
        // exactly once.
        VGameAd.getAdService().showBanner(3, banner);
        settle();
        Thread.sleep(1000);
        VGameAd.getAdService().showBanner(1, banner);
        settle();
        assertEquals(1, shown.size());
        // Closing the shown result fires onAdClosed, the last entry in heard.
        shown.get(0).close();
        settle();
        assertEquals("[fail 162701106, fail 162701109, closed]", heard.toString());
    }

    @Test
    public void splashEndsWithItsCloseEvent() throws Exception {
        hostRunning();
        VGameAd.getAdService().showSplashAd(new ISplashListener() {
            @Override
            public void onSplashAdShowFail(int code, String msg) {
                heard.add("fail " + code);
            }

            @Override
            public void onSplashAdClose() {
                heard.add("close");
            }
        });
        settle();
        // The splash run reports only its close, with no failure, and the host records that it
        // showed a splash.
        assertEquals("[close]", heard.toString());
        assertTrue(HostApp.answers.contains("splash shown"));
    }

    @Test
    public void adSdkInitRetriesThenFails() throws Exception {
        final List<String> results = new ArrayList<String>();
        // With no host, the initializer built with 2 reports 162701105 once, after the looper has
        // been idled four seconds in total.
        new AdSdkInitializer(2).init(app, (code, msg) -> results.add(code + ""));
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals("[162701105]", results.toString());
        // Once the host runs, a new initializer reports 0, and AdManager then holds the host's
        // version code 12430 and its app info.
        hostRunning();
        new AdSdkInitializer(2).init(app, (code, msg) -> results.add(code + ""));
        settle();
        assertEquals("[162701105, 0]", results.toString());
        assertEquals(12430, AdManager.getAppVersionCode());
        assertNotNull(AdManager.getAppInfo().getVersionName());
    }
}
