/*
 * Tests SDK screens inside a Robolectric Activity: privacy consent, the upgrade prompt run as a
 * FlowItem step, the debug version list and music, and the in-app browser with deeplinks. trapExit
 * in setup turns the SDK's exit into an ExitException that the refusal test can catch. releaseExit
 * undoes it after each test. Screens are found with topScreen, and their views by resource name.
 */
package com.ss.union.game.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ss.union.game.sdk.SdkTestSupport;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.debug.DebugServiceImpl;
import com.ss.union.game.sdk.core.base.init.bean.GameSDKOption;
import com.ss.union.game.sdk.core.base.init.config.GameOptionConfig;
import com.ss.union.game.sdk.core.base.init.flow.AppUpgradeInit;
import com.ss.union.game.sdk.core.base.init.fragment.PrivacyPolicyFragment;
import com.ss.union.game.sdk.core.browser.BrowserFragment;
import com.ss.union.game.sdk.core.valueAdded.ValueAddedServiceImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private Activity activity;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.trapExit();
    }

    @After
    public void tearDown() {
        SdkTestSupport.releaseExit();
    }

    private PrivacyPolicyFragment showPrivacy() {
        // The completion callback records "complete", so the test can check it runs once after
        // agreement.
        PrivacyPolicyFragment.show(() -> events.add("complete"));
        return SdkTestSupport.topScreen(activity);
    }

    @Test
    public void privacyConsentIsKeptAndItsLinksOpenInTheBrowser() {
        PrivacyPolicyFragment screen = showPrivacy();
        TextView content = SdkTestSupport.view(screen, "lg_privacy_policy_content");
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[1].onClick(content);
        BrowserFragment browser = SdkTestSupport.topScreen(activity);
        WebView page = SdkTestSupport.view(browser, "lg_browser_web");
        assertEquals("https://gamehub.example/protocol/privacy.html", shadowOf(page).getLastLoadedUrl());
        // Closing the browser returns to the consent screen; agreeing runs completion once, stores
        // the consent flag in lg_init_config and closes the screen.
        SdkTestSupport.tap(browser, "lg_browser_close");
        SdkTestSupport.tap(screen, "lg_privacy_policy_agree");
        assertEquals("[complete]", events.toString());
        assertTrue(SPUtils.getInstance("lg_init_config").getBoolean("key_is_agree_privacy_policy", false));
        assertNull(SdkTestSupport.topScreen(activity));
    }

    @Test
    public void refusingPrivacyExits() {
        try {
            SdkTestSupport.tap(showPrivacy(), "lg_privacy_policy_refuse");
            fail("did not exit");
        } catch (SdkTestSupport.ExitException expected) {
        }
        // A refusal leaves the consent flag unset.
        assertFalse(SPUtils.getInstance("lg_init_config").getBoolean("key_is_agree_privacy_policy", false));
    }

    /**
     * Places an upgrade config in the shared game options and runs AppUpgradeInit with a follower
     * step that records "next", so each run shows whether the start moved on.
     */
    private void runUpgradeCheck(boolean force) {
        GameSDKOption.AppUpgradeConfig upgrade = new GameSDKOption.AppUpgradeConfig();
        upgrade.title = "新版本";
        upgrade.downloadUrl = "https://gamehub.example/xhsg-2.apk";
        upgrade.forceUpgrade = force;
        GameOptionConfig.GameOption.AppUpgrade.mAppUpgradeConfig = upgrade;
        FlowItem check = new AppUpgradeInit();
        check.then(new FlowItem() {
            @Override
            public void doIt() {
                events.add("next");
            }
        });
        check.doIt();
    }

    @Test
    public void upgradePromptShowsOnceADayUnlessForcedAndMovesTheStartOnOnce() {
        // the framework's clock, which isToday reads, set to the wall clock the SDK stores
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The first optional prompt is dismissed by back, and the chain continues.
        runUpgradeCheck(false);
        SdkTestSupport.back(SdkTestSupport.topScreen(activity));
        assertNull(SdkTestSupport.topScreen(activity));
        assertEquals("[next]", events.toString());
        // On the same day the optional prompt is skipped and the follower runs at once.
        runUpgradeCheck(false);
        assertNull(SdkTestSupport.topScreen(activity));
        assertEquals("[next, next]", events.toString());
        // A forced prompt hides cancel and ignores back; confirm opens the download URL and the
        // prompt stays on top, yet across back and two confirms the follower runs only once.
        runUpgradeCheck(true);
        Fragment forced = SdkTestSupport.topScreen(activity);
        assertEquals(View.GONE, SdkTestSupport.view(forced, "lg_upgrade_cancel").getVisibility());
        SdkTestSupport.back(forced);
        SdkTestSupport.tap(forced, "lg_upgrade_confirm");
        SdkTestSupport.tap(forced, "lg_upgrade_confirm");
        assertEquals("https://gamehub.example/xhsg-2.apk", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(SdkTestSupport.topScreen(activity) == forced);
        assertEquals("[next, next, next]", events.toString());
    }

    @Test
    public void debugServiceShowsVersionsAndPlaysMusic() throws Exception {
        // The version list is not shown until the SDK is marked started.
        DebugServiceImpl.getInstance().showSdkVersion();
        assertNull(SdkTestSupport.topScreen(activity));
        SdkTestSupport.markSdkStarted();
        DebugServiceImpl.getInstance().showSdkVersion();
        Fragment versions = SdkTestSupport.topScreen(activity);
        TextView list = SdkTestSupport.view(versions, "lg_sdk_version_list");
        assertTrue(list.getText().toString().contains("LG_SDK_VERSION_CODE: 1461"));
        assertEquals("1461", DebugServiceImpl.getInstance().getSdkVersion());

        final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Every source gets a 500 ms duration with no preparation delay so the shadow player can
        // prepare; the create listener captures the player the service makes.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        DebugServiceImpl.getInstance().playBackgroundMusic();
        // Idling runs the posted main-thread work, so playback has started before the check.
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = players.get(0);
        assertTrue(player.isLooping() && player.isPlaying());
        DebugServiceImpl.getInstance().stopBackgroundMusic();
        // Stopping releases the player, leaving it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void browserOpensAfterInitAndPassesDeeplinksOn() throws Exception {
        // Before the SDK has started, the browser does not open.
        ValueAddedServiceImpl.getInstance().startBrowser("game://gift?id=1&from=sdk");
        assertNull(SdkTestSupport.topScreen(activity));
        SdkTestSupport.markSdkStarted();
        ValueAddedServiceImpl.getInstance().registerDeeplinkInnerCallback(events::add);
        ValueAddedServiceImpl.getInstance().startBrowser("game://gift?id=1&from=sdk");
        BrowserFragment browser = SdkTestSupport.topScreen(activity);
        WebView page = SdkTestSupport.view(browser, "lg_browser_web");
        // The deeplink is URL-encoded into the redirect_url parameter of the validation page.
        assertEquals("https://u.platform.example/uapp/front/validate?redirect_url=game%3A%2F%2Fgift%3Fid%3D1%26from%3Dsdk",
                shadowOf(page).getLastLoadedUrl());
        // Web links load inside the page, while game links are intercepted and handed to the
        // registered deeplink callback.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://gamehub.example/next"));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "game://gift?id=2"));
        assertEquals("[game://gift?id=2]", events.toString());
    }
}
