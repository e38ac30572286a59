/*
 * Covers the SDK's local stores and the shared request state. This includes common event fields
 * and headers, the saved account with its external-storage backup, and the device uid fetched from
 * the server. It also covers grouped game options and the release host. Each test starts the test
 * support, initialises the network client with app id 10086 and clears recorded AppLog events. The
 * uid test points its host at a MockWebServer. The others write and read preferences and files
 * through the SDK's own helpers.
 */
package com.ss.union.game.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.SdkTestSupport;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.core.applog.header.AppLogHeaderHelper;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.account.model.VisitorUser;
import com.ss.union.game.sdk.core.base.account.uid.UidManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.init.bean.GameSDKOption;
import com.ss.union.game.sdk.core.base.init.config.GameOptionConfig;
import com.ss.union.game.sdk.core.realName.helper.RealNameStateHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreStoresTest {
    private static final String HOST = "gamehub.example";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = SdkTestSupport.start();
        CoreNetClient.init(app, "10086");
        AppLog.events.clear();
    }

    @Test
    public void eventsCarryTheCommonFieldsAndHeaders() {
        // The uid field and the channel header are attached to events sent while set; after the
        // uid is set to an empty string and the header removed, the third event carries neither,
        // so an empty uid counts as absent.
        EventJSONHeaders.getInstance().update("lg_sdk_platform_uid", "77");
        AppLogHeaderHelper.setCommonHeader("channel", "xhsg");
        PageStater.onEvent("vapp_sdk_ad_request", Collections.singletonMap("ad_type", "0"));
        PageStater.V1.onEvent("request_appid", "secret");
        EventJSONHeaders.getInstance().update("lg_sdk_platform_uid", "");
        AppLogHeaderHelper.removeCommonHeader("channel");
        PageStater.V1.onEvent("Splash_ads", "group", "B1");
        AppLog.Event first = AppLog.events.get(0);
        assertEquals("0", first.params.optString("ad_type"));
        assertEquals("77", first.params.optString("lg_sdk_platform_uid"));
        assertEquals("xhsg", first.headers.get("channel"));
        // With two arguments V1.onEvent stores the second under "label"; with three, as below, the
        // second is a key and the third its value.
        assertEquals("secret", AppLog.events.get(1).params.optString("label"));
        AppLog.Event last = AppLog.events.get(2);
        assertEquals("B1", last.params.optString("group"));
        assertFalse(last.params.has("lg_sdk_platform_uid"));
        assertTrue(last.headers.isEmpty());
    }

    /**
     * Builds a guest account whose token and nick name are derived from the open id, so "o1" gives
     * token "t-o1"; the fixed uid lets the test check the uid cache.
     */
    private static User guest(String openId) {
        User user = new User();
        user.login_type = "guest";
        user.token = "t-" + openId;
        user.open_id = openId;
        user.nick_name = "游客" + openId;
        user.uid = 9001L;
        return user;
    }

    @Test
    public void accountStoreSavesReadsBacksUpAndClears() throws Exception {
        // Mounted storage and both storage permissions give the backup write and read below
        // external storage to use.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LGAccountDataUtil.saveUserData(guest("o1"));
        assertTrue(LGAccountDataUtil.isLogined());
        assertTrue(LGAccountDataUtil.isVisitor());
        // Saving the user also caches its uid.
        assertEquals(Long.valueOf(9001L), UidManager.getCachedUid());
        // The preferences store keeps each user as JSON under its open id.
        User stored = User.parseUser(new org.json.JSONObject(LGAccountDataUtil.getUserInfoSp().getString("o1", "")));
        assertEquals("t-o1", stored.token);
        VisitorUser backup = LGAccountDataUtil.readUserDataFromSD(app);
        assertEquals("游客o1", backup.user.nick_name);
        // Marking the user verified and adult updates both the stored user and
        // RealNameStateHelper.
        LGAccountDataUtil.refreshRealNameInfoAndSave(true, true);
        assertTrue(LGAccountDataUtil.getCurrentUserLocal().is_adult);
        assertEquals(Boolean.TRUE, RealNameStateHelper.adult);
        // Clearing removes the login, the external backup and the cached uid together.
        LGAccountDataUtil.clearLocalUserData();
        assertFalse(LGAccountDataUtil.isLogined());
        assertNull(LGAccountDataUtil.readUserDataFromSD(app));
        assertNull(UidManager.getCachedUid());
    }

    @Test
    public void uidComesFromTheServerOnceAndGoesIntoCommonParams() throws Exception {
        MockWebServer server = SdkTestSupport.server(HOST);
        try {
            // The first response feeds loadUid; the second answers the later plain GET so that its
            // query can be inspected.
            server.enqueue(new MockResponse().setBody("{\"message\":\"success\",\"data\":{\"uid\":4242}}"));
            server.enqueue(new MockResponse().setBody("{}"));
            final List<Long> uids = new ArrayList<Long>();
            UidManager.loadUid(uids::add);
            SdkTestSupport.await(() -> !uids.isEmpty());
            RecordedRequest request = server.takeRequest();
            assertEquals("/game_sdk/light_game/device_user", request.getRequestUrl().encodedPath());
            // The app id set in setUp goes into the form body of the uid request.
            assertTrue(request.getBody().readUtf8().contains("app_id=10086"));
            // The second load is answered from the cached uid at once: the assertion runs without
            // waiting, and the server count stays at one.
            UidManager.loadUid(uids::add);
            assertEquals("[4242, 4242]", uids.toString());
            assertEquals(1, server.getRequestCount());
            // Once known, the uid is added as a query parameter to other client requests and as a
            // header on the latest AppLog event.
            CoreNetClient.get("http://" + HOST + "/x").json();
            RecordedRequest next = server.takeRequest();
            assertEquals("4242", next.getRequestUrl().queryParameter("lg_sdk_platform_uid"));
            assertEquals("4242", AppLog.events.get(AppLog.events.size() - 1).headers.get("lg_sdk_platform_uid"));
        } finally {
            SdkTestSupport.stop(server, HOST);
        }
    }

    @Test
    public void gameOptionsAreStoredAndReadByGroup() {
        GameSDKOption option = new GameSDKOption();
        option.screenRecord = new GameSDKOption.ScreenRecordConfig();
        option.screenRecord.status = true;
        option.screenRecord.message = "ok";
        option.splashAd = new GameSDKOption.SplashAdConfig();
        option.splashAd.group = "B1";
        option.splashAd.enable = 1;
        option.splashAd.frequency = 2;
        option.antiAddiction = new GameSDKOption.AntiAddictionOption();
        option.antiAddiction.device = new GameSDKOption.RealNameConfig();
        option.antiAddiction.device.realNameWindowCanClose = true;
        option.ageTip = new GameSDKOption.AgeTipConfig();
        option.ageTip.content = "16+";
        option.appUpgrade = new GameSDKOption.AppUpgradeConfig();
        option.appUpgrade.downloadUrl = "https://example.com/app.apk";
        // One update stores every group; unset groups such as MV and unset flags such as auto-show
        // read as false.
        GameOptionConfig.GameOption.updateGameOption(option);
        assertTrue(GameOptionConfig.GameOption.ScreenRecord.recordScreenEnable());
        assertEquals("ok", GameOptionConfig.GameOption.ScreenRecord.getMessage());
        assertFalse(GameOptionConfig.GameOption.MV.mvEnable());
        assertTrue(GameOptionConfig.GameOption.AntiAddiction.Device.isRealNameWindowCanClose());
        assertFalse(GameOptionConfig.GameOption.AntiAddiction.Device.isShowRealNameWindowAuto());
        assertEquals("16+", GameOptionConfig.GameOption.AgeTip.ageTipsContent());
        assertEquals("https://example.com/app.apk", GameOptionConfig.GameOption.AppUpgrade.mAppUpgradeConfig.downloadUrl);
        // Updating the options also logs an event whose first parameter is the group.
        assertEquals("group", AppLog.events.get(0).params.keys().next());

        // In group B1 the first load check passes and an immediate second one is refused.
        assertTrue(GameOptionConfig.GameOption.SplashAdTest.isOpen());
        assertEquals(GameSDKOption.SplashAdConfig.GroupType.B1, GameOptionConfig.GameOption.SplashAdTest.getGroupType());
        assertTrue(GameOptionConfig.GameOption.SplashAdTest.isCanLoadAd());
        assertFalse(GameOptionConfig.GameOption.SplashAdTest.isCanLoadAd());
        option.splashAd.group = "B2";
        GameOptionConfig.GameOption.updateGameOption(option);
        // After switching to B2, three checks in a row pass, fail and pass again.
        assertTrue(GameOptionConfig.GameOption.SplashAdTest.isCanLoadAd());
        assertFalse(GameOptionConfig.GameOption.SplashAdTest.isCanLoadAd());
        assertTrue(GameOptionConfig.GameOption.SplashAdTest.isCanLoadAd());
        // An empty group leaves the test, and the group type falls back to A.
        option.splashAd.group = "";
        GameOptionConfig.GameOption.updateGameOption(option);
        assertFalse(GameOptionConfig.GameOption.SplashAdTest.isEnterGroup());
        assertEquals(GameSDKOption.SplashAdConfig.GroupType.A, GameOptionConfig.GameOption.SplashAdTest.getGroupType());
    }

    @Test
    public void releaseBuildsUseTheOnlineHost() {
        // A release build resolves the domain, the path builder and the online host to the same
        // host over https.
        assertEquals("gamehub.example", LGUris.getCurrentDomain());
        assertEquals("RELEASE", LGUris.getServerEnv());
        assertEquals("https://gamehub.example/game_sdk/x", LGUris.path("/game_sdk/x"));
        assertEquals("https://gamehub.example", LGUris.onlineHost());
    }
}
