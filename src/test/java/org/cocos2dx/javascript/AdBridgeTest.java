/*
 * Runs the Cocos game activity AppActivity through its start and its JavaScript ad bridge, using a
 * local SdkServer and a fake host app. Script calls arrive as static AppActivity methods carrying
 * a callback id. The answers come back as xfire.jsbCall(id, ...) strings queued in
 * Cocos2dxJavascriptJavaBridge.scripts, which settle drains and returns for comparison. setUp
 * clears process-wide state (the script queue, the ad adapter's static listener, the AdPlatform
 * registry and recorded AppLog events) and traps exit until tearDown releases it. start has to run
 * before any bridge call.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.pm.PackageManager;

import com.bytedance.applog.AppLog;
import com.playgame.havefun.HostApp;
import com.ss.union.game.sdk.SdkTestSupport;
import com.xh.ads.base.AdManager;
import com.xh.ads.base.AdPlatform;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import launch.HostInstaller;

import org.cocos2d.xhsg.R;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AdBridgeTest {
    private SdkServer server;
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.start();
        SdkTestSupport.resetAds();
        SdkTestSupport.trapExit();
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        server = SdkServer.start();
        server.usePrivacyPopup = false;
        // one adapter, with its listener and platform, per process
        Field listener = AdManager.AdSdkBase.class.getDeclaredField("eventListener");
        listener.setAccessible(true);
        listener.set(null, null);
        Field platforms = AdPlatform.class.getDeclaredField("registry");
        platforms.setAccessible(true);
        ((List<?>) platforms.get(null)).clear();
        AppLog.events.clear();
    }

    @After
    public void tearDown() {
        server.stop();
        HostInstaller.virtual(false);
        SdkTestSupport.releaseExit();
    }

    /** Runs the main and GL threads, letting the ad host's screen answer, until nothing more happens. */
    private List<String> settle() throws Exception {
        List<String> scripts = new ArrayList<String>();
        // Each of the ten rounds drains the main looper and advances it 200 ms for delayed posts,
        // then lets host ad screens answer.
        for (int i = 0; i < 10; i++) {
            SdkTestSupport.settle();
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            HostInstaller.runAdScreens(RuntimeEnvironment.getApplication());
            String script;
            // Scripts are taken until none arrives within 50 ms, so answers queued from the GL
            // thread are not missed.
            while ((script = Cocos2dxJavascriptJavaBridge.scripts.poll(50, TimeUnit.MILLISECONDS)) != null) {
                scripts.add(script);
            }
        }
        return scripts;
    }

    /** The program's start: the app's privacy dialog accepted and the phone permission granted. */
    private List<String> start() throws Exception {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Accepting the dialog leads the activity to request a permission, which is granted, and
        // its result is handed straight back to the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
        // the device's real-name prompt that the SDK's start shows is closed
        Fragment prompt = SdkTestSupport.topScreen(activity);
        SdkTestSupport.view(prompt, "lg_rl_close").performClick();
        // waitForInitialized blocks until the activity is initialized; scripts from the first
        // settle are discarded, so only those from the final settle are returned.
        AppActivity.waitForInitialized(1);
        return settle();
    }

    @Test
    public void startReachesSdkReadyWithTheHost() throws Exception {
        HostInstaller.install(RuntimeEnvironment.getApplication());
        // With the host installed, the ready call on id 1 answers succ:true and the ad SDK is
        // named vgame.
        assertEquals("[xfire.jsbCall(1,{succ:true})]", start().toString());
        assertEquals("vgame", AppActivity.getAdSdkName());
    }

    @Test
    public void startWithoutTheHostIsNotReady() throws Exception {
        // Without the host, the same ready call answers succ:false.
        assertEquals("[xfire.jsbCall(1,{succ:false})]", start().toString());
    }

    @Test
    public void rewardedVideoEventsReachTheScript() throws Exception {
        HostInstaller.install(RuntimeEnvironment.getApplication());
        start();
        // Create, load and play of a rewarded video answer on id 2 with create, load, show,
        // complete and close, in that order.
        AppActivity.createVideoAd("video", "v1", 2);
        AppActivity.loadVideoAd("video");
        AppActivity.playVideoAd("video");
        assertEquals("[xfire.jsbCall(2,{\"event\":\"create\",\"succ\":true,\"msg\":\"\"}), "
                + "xfire.jsbCall(2,{\"event\":\"load\",\"succ\":true,\"msg\":\"\"}), "
                + "xfire.jsbCall(2,{\"event\":\"show\",\"succ\":true,\"msg\":\"\"}), "
                + "xfire.jsbCall(2,{\"event\":\"complete\",\"succ\":true,\"msg\":\"\"}), "
                + "xfire.jsbCall(2,{\"event\":\"close\",\"succ\":true,\"msg\":\"\"})]", settle().toString());
        assertTrue(AppActivity.supportInterstitialAd());
        // With the host answering 402 and a one-second gap, the next play reports show with succ
        // false and a message starting "style 0".
        HostApp.adResultCode = 402;
        Thread.sleep(1000);
        AppActivity.playVideoAd("video");
        List<String> failed = settle();
        assertTrue(failed.toString(), failed.get(0).startsWith("xfire.jsbCall(2,{\"event\":\"show\",\"succ\":false,\"msg\":\"style 0"));
    }

    @Test
    public void interstitialAndFullscreenShowAndOtherKindsAreRefused() throws Exception {
        HostInstaller.install(RuntimeEnvironment.getApplication());
        start();
        AppActivity.createInterstitialAd("interstitial", "i1", 3);
        AppActivity.loadInterstitialAd("interstitial");
        AppActivity.showInterstitialAd("interstitial");
        List<String> interstitial = settle();
        AppActivity.createFullscreenAd("fullscreen", "f1", 4);
        Thread.sleep(1000);
        AppActivity.showFullscreenAd("fullscreen");
        List<String> fullscreen = settle();
        // The interstitial gives four answers ending in close, the fullscreen ad gives show then
        // complete, and the host served both style 4 and style 7.
        assertEquals(4, interstitial.size());
        assertTrue(interstitial.get(3).contains("\"close\",\"succ\":true"));
        assertTrue(fullscreen.get(1).contains("\"show\",\"succ\":true") && fullscreen.get(2).contains("complete"));
        assertTrue(HostApp.answers.contains("ad style 4 result 200") && HostApp.answers.contains("ad style 7 result 200"));
        AppActivity.createFeedsAd("feeds", "d1", 0, 0, 360, 100, 5);
        AppActivity.createAppBoxAd("box", "b1", 6);
        AppActivity.createVideoAd("absent", "x", 7);
        List<String> refused = settle();
        // Feeds, app box and the video named absent each get exactly one answer, a failed create.
        assertEquals(3, refused.size());
        for (String answer : refused) {
            assertTrue(answer, answer.contains("\"event\":\"create\",\"succ\":false"));
        }
        // Feeds can't be moved, banners and the app box are supported, and exit check, payment and
        // login are reported unsupported.
        assertFalse(AppActivity.supportFeedsAdMove());
        assertTrue(AppActivity.supportBannerAd() && AppActivity.supportBannerAdMove() && AppActivity.supportAppBoxAd());
        assertFalse(AppActivity.supportExitCheck() || AppActivity.supportPayment() || AppActivity.supportLogin());
    }

    @Test
    public void bannerInsideTheHostShowsMovesAndHides() throws Exception {
        HostInstaller.install(RuntimeEnvironment.getApplication());
        HostInstaller.virtual(true);
        start();
        AppActivity.createBannerAd("missing", "b0", 0, 0, 360, 60, 8);
        AppActivity.createBannerAd("banner", "b1", 0, 0, 360, 60, 9);
        AppActivity.loadBannerAd("banner");
        AppActivity.showBannerAd("banner");
        AppActivity.moveBannerAd("banner", 80);
        AppActivity.moveBannerAd("banner", 0, 500, 360, 60);
        List<String> shown = settle();
        AppActivity.hideBannerAd("banner");
        List<String> hidden = settle();
        // In virtual mode, create on id 8 fails while id 9 succeeds; after load, show and two
        // moves, the fourth answer is show.
        assertTrue(shown.get(0).startsWith("xfire.jsbCall(8,{\"event\":\"create\",\"succ\":false"));
        assertTrue(shown.get(1).startsWith("xfire.jsbCall(9,{\"event\":\"create\",\"succ\":true"));
        assertTrue(shown.get(3).startsWith("xfire.jsbCall(9,{\"event\":\"show\",\"succ\":true"));
        // Hiding the banner answers a single close, and the host logs its closeBanner call.
        assertEquals("[xfire.jsbCall(9,{\"event\":\"close\",\"succ\":true,\"msg\":\"\"})]", hidden.toString());
        assertTrue(HostApp.answers.contains("banner closeBanner 30000"));
    }

    @Test
    public void exitCheckShowsAnInterstitialThenExits() throws Exception {
        start();
        AppActivity.exitCheck(10);
        // Without the host, exitCheck answers succ:false.
        assertEquals("[xfire.jsbCall(10,{succ:false})]", settle().toString());
        HostInstaller.install(RuntimeEnvironment.getApplication());
        Thread.sleep(1000);
        // After install and a one-second gap, it answers succ:true and the activity finishes.
        AppActivity.exitCheck(11);
        assertEquals("[xfire.jsbCall(11,{succ:true})]", settle().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payNotifierHearsAdEventsAndPayIsReported() throws Exception {
        HostInstaller.install(RuntimeEnvironment.getApplication());
        start();
        AppActivity.setPayNotifier(12);
        AppActivity.createVideoAd("video", "v1", 13);
        AppActivity.playVideoAd("video");
        List<String> scripts = settle();
        // After setPayNotifier(12), the rewarded video's completion is also reported on 12 as a
        // successful order with orderId 0, goodsName video and count 0.
        assertTrue(scripts.toString(), scripts.contains("xfire.jsbCall(12,{\"orderId\":\"0\",\"goodsName\":\"video\",\"count\":0,\"status\":\"success\"})"));
        AppLog.events.clear();
        AppActivity.startPay("shop", "gold", 1, 6.0f);
        AppActivity.remoteCall("{\"method\":\"buy\",\"data\":{\"id\":\"p1\"}}", 14);
        // The remote buy call answers fail on id 14.
        assertEquals("[xfire.jsbCall(14,{\"result\":\"fail\"})]", settle().toString());
        AppActivity.sendEvent("level", "3");
        AppActivity.stageEnter(4);
        AppActivity.stageEnd(4, true, 2);
        List<String> names = new ArrayList<String>();
        for (AppLog.Event event : AppLog.events) {
            names.add(event.name);
        }
        // startPay logs an event named by its first argument with the second as desc; sendEvent
        // and the stage calls log xh_message, xh_stage_enter and xh_stage_end, in order.
        assertEquals("[shop, xh_message, xh_stage_enter, xh_stage_end]", names.toString());
        assertEquals("gold", AppLog.events.get(0).params.getString("desc"));
    }
}
