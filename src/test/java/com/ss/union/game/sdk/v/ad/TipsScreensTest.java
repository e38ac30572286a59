package com.ss.union.game.sdk.v.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Fragment;
import android.widget.TextView;

import com.ss.union.game.sdk.SdkTestSupport;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.v.ad.fragment.AdInitFailTipsFragment;
import com.ss.union.game.sdk.v.ad.fragment.AdReplayTipsFragment;
import com.ss.union.game.sdk.v.core.triggerCrashVTips.fragment.TriggerCrashTipsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TipsScreensTest {
    private Activity activity;
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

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
        SdkTestSupport.tap(show(AdInitFailTipsFragment.newInstance(callback)), "v_fragment_ad_init_fail_tips_retry");
        assertNull(SdkTestSupport.topScreen(activity));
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
        SdkTestSupport.tap(show(AdReplayTipsFragment.newInstance(callback)), "v_fragment_ad_replay_retry");
        SdkTestSupport.tap(show(AdReplayTipsFragment.newInstance(callback)), "v_fragment_ad_replay_exit");
        assertEquals("[next, give up]", heard.toString());
    }

    @Test
    public void crashTipsCountDownThenCrash() {
        TriggerCrashTipsFragment.show(() -> heard.add("cancel"));
        Fragment tips = SdkTestSupport.topScreen(activity);
        SdkTestSupport.tap(tips, "v_fragment_trigger_crash_tips_ok");
        TextView toast = SdkTestSupport.view(tips, "lg_trigger_crash_toast_text");
        assertEquals("5s后触发崩溃", toast.getText().toString());
        try {
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            fail("no crash");
        } catch (NullPointerException expected) {
            assertEquals("test crash", expected.getMessage());
        }
        TriggerCrashTipsFragment.show(() -> heard.add("cancel"));
        SdkTestSupport.tap(SdkTestSupport.topScreen(activity), "v_fragment_trigger_crash_tips_cancel");
        assertEquals("[cancel]", heard.toString());
    }
}
