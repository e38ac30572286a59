/*
 * Exercises the game's tips screens one at a time on a plain Robolectric activity. Each screen is
 * shown through OperationBuilder, its buttons are tapped by view id, and the test checks which
 * callback fires. The callbacks append to heard, so each test asserts the order of the calls. The
 * screens covered are the ad-init failure screen, the ad replay screen, the screen that tries to
 * start the host, and the crash trigger screen with its countdown.
 */
package com.ss.union.game.sdk.v.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.bd.ad.mira.keepalive.KeepAliveService;
import com.playgame.havefun.HostApp;
import com.ss.union.game.sdk.SdkTestSupport;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.v.ad.fragment.AdInitFailTipsFragment;
import com.ss.union.game.sdk.v.ad.fragment.AdReplayTipsFragment;
import com.ss.union.game.sdk.v.core.keepalive.fragment.TryStartVFragment;
import com.ss.union.game.sdk.v.core.triggerCrashVTips.fragment.TriggerCrashTipsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TipsScreensTest {
    private ActivityController<Activity> controller;
    private Activity activity;
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.start();
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    /**
     * Casts the screen to the SDK's BaseFragment so OperationBuilder can show it, then returns
     * whatever is now on top, so tests tap the screen actually displayed.
     */
    private Fragment show(Fragment screen) {
        new OperationBuilder((com.ss.union.game.sdk.common.dialog.BaseFragment) screen).show();
        return SdkTestSupport.topScreen(activity);
    }

    @Test
    public void initFailTipsRetryOrExit() {
        AdInitFailTipsFragment.AdInitFailCallback callback = new AdInitFailTipsFragment.AdInitFailCallback() {
            @Override
            public void onRetry() {
                heard.add("retry");
            }

            @Override
            public void onExit() {
                heard.add("exit");
            }
        };
        // Retry calls onRetry and dismisses the screen, leaving nothing on top.
        SdkTestSupport.tap(show(AdInitFailTipsFragment.newInstance(callback)), "v_fragment_ad_init_fail_tips_retry");
        assertNull(SdkTestSupport.topScreen(activity));
        // A fresh screen is needed for exit, since the first one is gone.
        SdkTestSupport.tap(show(AdInitFailTipsFragment.newInstance(callback)), "v_fragment_ad_init_fail_tips_exit");
        assertEquals("[retry, exit]", heard.toString());
    }

    @Test
    public void replayTipsNextAdOrGiveUp() {
        AdReplayTipsFragment.AdReplayCallback callback = new AdReplayTipsFragment.AdReplayCallback() {
            @Override
            public void onNextAd() {
                heard.add("next");
            }

            @Override
            public void onGiveUp() {
                heard.add("give up");
            }
        };
        // Each tap ends its screen, so a new one is shown for the second button; next is heard
        // before give up.
        SdkTestSupport.tap(show(AdReplayTipsFragment.newInstance(callback)), "v_fragment_ad_replay_retry");
        SdkTestSupport.tap(show(AdReplayTipsFragment.newInstance(callback)), "v_fragment_ad_replay_exit");
        assertEquals("[next, give up]", heard.toString());
    }

    @Test
    public void tryStartTipsWaitForTheHostThenExitOnBack() throws Exception {
        SdkTestSupport.resetAds();
        // Binding the host's keep-alive service is made to fail, while the package manager
        // resolves the KEEPALIVE_ACTIVITY action in the host's package to KeepAliveActivity.
        shadowOf(activity.getApplication()).declareComponentUnbindable(new ComponentName(HostApp.PACKAGE, KeepAliveService.class.getName()));
        ResolveInfo keepAlive = new ResolveInfo();
        keepAlive.activityInfo = new ActivityInfo();
        keepAlive.activityInfo.packageName = HostApp.PACKAGE;
        keepAlive.activityInfo.name = "KeepAliveActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("com.sample.server.action.KEEPALIVE_ACTIVITY")
                .setPackage(HostApp.PACKAGE).addCategory(Intent.CATEGORY_DEFAULT), keepAlive);
        TryStartVFragment.show(new TryStartVFragment.OnItemClick() {
            @Override
            public void startVSuccess() {
                heard.add("started");
            }

            @Override
            public void remindUpdateVApp() {
                heard.add("update");
            }

            @Override
            public void close() {
                heard.add("close");
            }
        });
        Fragment tips = SdkTestSupport.topScreen(activity);
        // After a pause and resume with the host still unbound, the start-failure container is
        // visible.
        controller.pause().resume();
        assertEquals(View.VISIBLE, SdkTestSupport.view(tips, "v_fragment_start_v_fail_tips_container").getVisibility());
        // Back on that screen calls close and dismisses it; neither started nor update is heard.
        SdkTestSupport.back(tips);
        assertEquals("[close]", heard.toString());
        assertNull(SdkTestSupport.topScreen(activity));
    }

    @Test
    public void crashTipsCountDownThenCrash() {
        TriggerCrashTipsFragment.show(() -> heard.add("cancel"));
        Fragment tips = SdkTestSupport.topScreen(activity);
        // Tapping ok starts a five-second countdown shown in the toast text.
        SdkTestSupport.tap(tips, "v_fragment_trigger_crash_tips_ok");
        TextView toast = SdkTestSupport.view(tips, "lg_trigger_crash_toast_text");
        assertEquals("5s后触发崩溃", toast.getText().toString());
        try {
            // Idling six seconds must throw a NullPointerException with message "test crash"; if
            // nothing is thrown, fail ends the test.
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            fail("no crash");
        } catch (NullPointerException expected) {
            assertEquals("test crash", expected.getMessage());
        }
        // A second screen's cancel button calls the cancel callback, which is the only entry in
        // heard.
        TriggerCrashTipsFragment.show(() -> heard.add("cancel"));
        SdkTestSupport.tap(SdkTestSupport.topScreen(activity), "v_fragment_trigger_crash_tips_cancel");
        assertEquals("[cancel]", heard.toString());
    }
}
