/*
 * Tests VGameCore.init against a local SdkServer that records each request path and serves privacy
 * and game options. The init helper calls VGameCore.init with a callback that counts answers in
 * answered, then settles the looper. The tests check the order of server calls, that init holds on
 * a privacy consent or upgrade screen before reporting success, and what the APM setup receives as
 * its channel and extras. tearDown stops the server and clears the host-mark property that one
 * test sets.
 */
package com.ss.union.game.sdk.v.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.ss.union.game.sdk.SdkTestSupport;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.apm.ApmInitializer;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.init.fragment.PrivacyPolicyFragment;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.core.upgrade.fragment.AppUpgradeFragment;
import com.ss.union.game.sdk.v.ad.util.AdStartup;

import java.util.Arrays;

import ext.PackageInitializer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class VGameCoreTest {
    private static final String PATH = "/game_sdk/light_game/";
    private Application app;
    private SdkServer server;
    private Activity activity;
    private int answered;

    @Before
    public void setUp() throws Exception {
        app = SdkTestSupport.start();
        SdkTestSupport.resetAds();
        server = SdkServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(DanJuanUtils.HOST_MARK);
    }

    private void init() throws Exception {
        VGameCore.init(app, () -> answered++);
        SdkTestSupport.settle();
    }

    @Test
    public void stepsRunInOrderAndTheSdkStarts() throws Exception {
        // Stored consent lets init pass the privacy step without any screen being tapped.
        SPUtils.getInstance("lg_init_config").put("key_is_agree_privacy_policy", true);
        assertFalse(VGameCore.isSdkInitSuccess());
        init();
        assertTrue(VGameCore.isSdkInitSuccess());
        assertEquals(1, answered);
        assertTrue(AdStartup.isStarted());
        // The detection request is dropped so that only the init steps are compared, in the order
        // privacy policy, app id, game options, then device info.
        server.requests.remove("/client/tools/behavior/v/detectionRegular");
        assertEquals(Arrays.asList(PATH + "privacy_policy", PATH + "app_id", PATH + "game_option", PATH + "real_name/device_info"),
                server.requests);
        // The secret app id starts with "sk-", the APM channel is xhsg, and the package name
        // reaches PackageInitializer.
        assertTrue(AppIdManager.secretAppId().startsWith("sk-"));
        assertEquals("xhsg", ApmInitializer.channel);
        assertEquals(app.getPackageName(), PackageInitializer.packageName);
        // A second init after success answers at once, without settling, raising the count to 2.
        VGameCore.init(app, () -> answered++);
        assertEquals(2, answered);
    }

    @Test
    public void initWaitsForPrivacyConsentWhenTheServerAsks() throws Exception {
        // Without stored consent, the server's privacy popup is shown and init stays unfinished
        // until agree is tapped; the callback then runs once.
        init();
        PrivacyPolicyFragment consent = SdkTestSupport.topScreen(activity);
        assertFalse(VGameCore.isSdkInitSuccess());
        SdkTestSupport.tap(consent, "lg_privacy_policy_agree");
        SdkTestSupport.settle();
        assertTrue(VGameCore.isSdkInitSuccess());
        assertEquals(1, answered);
    }

    @Test
    public void upgradeFromTheFetchedOptionsAndTheVirtualChannel() throws Exception {
        // The host mark puts the game in the virtual channel; with the popup off and an appUpgrade
        // entry in the options, init stops at the upgrade screen until cancel is tapped.
        System.setProperty(DanJuanUtils.HOST_MARK, "com.playgame.havefun");
        server.usePrivacyPopup = false;
        JSONObject options = server.gameOptions;
        options.put("appUpgrade", new JSONObject().put("title", "2.0").put("downloadUrl", "https://gamehub.example/2.apk"));
        init();
        AppUpgradeFragment upgrade = SdkTestSupport.topScreen(activity);
        assertFalse(VGameCore.isSdkInitSuccess());
        SdkTestSupport.tap(upgrade, "lg_upgrade_cancel");
        SdkTestSupport.settle();
        assertTrue(VGameCore.isSdkInitSuccess());
        // In that channel the APM channel is empty, GameEnv is vapp, and the real channel xhsg
        // moves into an extra.
        assertEquals("", ApmInitializer.channel);
        assertEquals("vapp", ApmInitializer.extra.get("GameEnv"));
        assertEquals("xhsg", ApmInitializer.extra.get("GameRealChannel"));
    }
}
