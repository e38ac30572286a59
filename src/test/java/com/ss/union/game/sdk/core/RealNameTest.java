/*
 * Drives the real-name dialog and the device play-time limit end to end against SdkServer, a fake
 * backend. Tests read its recorded request paths and set its minor options. Each test starts the
 * support layer, the network client, the server and an Activity for screens to attach to, and
 * stops the server afterwards. The helpers fill and submit the dialog, then wait for a new request
 * and a hidden loading view, so assertions run after the reply is handled. The shared callback
 * records results as strings, so call order can be compared.
 */
package com.ss.union.game.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.union.game.sdk.SdkTestSupport;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.core.antiAddiction.config.AntiAddictionConfig;
import com.ss.union.game.sdk.core.antiAddiction.fragment.AntiAddictionFragment;
import com.ss.union.game.sdk.core.antiAddiction.strategy.AntiAddictionDeviceStrategy;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.config.RealNameConfig;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    /**
     * ID numbers that the assertions show are verified as adult and as minor respectively.
     */
    private static final String ADULT_ID = "11010519491231002X";
    private static final String MINOR_ID = "110105201501010017";
    /**
     * Request paths startAntiAddiction waits for: the device info query and the time-left query.
     */
    private static final String DEVICE_INFO = "/game_sdk/light_game/real_name/device_info";
    private static final String TIME_LEFT = "/game_sdk/light_game/anti_addiction";
    private SdkServer server;
    private Activity activity;
    private final List<String> results = new ArrayList<String>();
    private final LGRealNameCallback callback = new LGRealNameCallback() {
        @Override
        public void onSuccess(boolean first, boolean adult) {
            results.add("success " + first + " " + adult);
        }

        @Override
        public void onFail(int code, String message) {
            results.add("fail " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        CoreNetClient.init(SdkTestSupport.start(), "10086");
        server = SdkServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The field checks run as the text changes, so error text and the submit state can be read
     * right after filling, without submitting.
     */
    private void fill(Fragment screen, String name, String id, boolean agreed) {
        ((EditText) SdkTestSupport.view(screen, "lg_rl_name_et")).setText(name);
        ((EditText) SdkTestSupport.view(screen, "lg_rl_card_et")).setText(id);
        ((CheckBox) SdkTestSupport.view(screen, "lg_privacy_checkbox")).setChecked(agreed);
    }

    private void submit(Fragment screen) throws Exception {
        // Counted before the click so the wait below sees only the request this click sends.
        int before = server.requests.size();
        View loading = SdkTestSupport.view(screen, "lg_rl_loading");
        SdkTestSupport.view(screen, "lg_submit_fl").performClick();
        SdkTestSupport.await(() -> server.requests.size() > before);
        // The loading view is hidden once the reply is handled, so waiting on it keeps later
        // assertions from racing the response.
        SdkTestSupport.await(() -> loading.getVisibility() == View.GONE);
    }

    @Test
    public void dialogChecksInputAndVerifiesAnAdultDevice() throws Exception {
        RealNameFragment.show(RealNameFragment.TYPE_DEVICE_REAL_NAME_AFTER_INIT, callback);
        Fragment screen = SdkTestSupport.topScreen(activity);
        // Shown after init, the dialog cannot be left: the close view is hidden and a back press
        // keeps it on top.
        assertEquals(View.GONE, SdkTestSupport.view(screen, "lg_rl_close").getVisibility());
        SdkTestSupport.back(screen);
        assertTrue(SdkTestSupport.topScreen(activity) == screen);
        assertEquals(View.GONE, SdkTestSupport.view(screen, "lg_real_name_back").getVisibility());
        // Submit stays disabled until the form holds a well-formed name and ID.
        assertFalse(SdkTestSupport.view(screen, "lg_submit_fl").isEnabled());
        fill(screen, "张三", "12345678901234567A", true);
        // A malformed ID shows its error under the field and keeps submit disabled.
        assertEquals("填写格式不正确", ((TextView) SdkTestSupport.view(screen, "lg_card_error_tv")).getText().toString());
        assertFalse(SdkTestSupport.view(screen, "lg_submit_fl").isEnabled());
        fill(screen, "张三", ADULT_ID, false);
        // Without agreement, clicking submit shows a toast instead of verifying.
        SdkTestSupport.view(screen, "lg_submit_fl").performClick();
        assertEquals("阅读并同意底部协议才可进行实名认证", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // A well-formed ID that the server rejects shows the server's error under the field and
        // leaves the same dialog open.
        fill(screen, "张三", "110105199003071230", true);
        submit(screen);
        assertEquals("身份证号不合法", ((TextView) SdkTestSupport.view(screen, "lg_card_error_tv")).getText().toString());
        fill(screen, "张三", ADULT_ID, true);
        submit(screen);
        // Success reports a first verification of an adult, stores the device state and closes the
        // dialog.
        assertEquals("[success true true]", results.toString());
        assertTrue(RealNameConfig.Device.isRealNameValid() && RealNameConfig.Device.isAdult());
        assertNull(SdkTestSupport.topScreen(activity));
    }

    @Test
    public void minorIsVerifiedAsMinorAndBackClosesAnOutsideWindow() throws Exception {
        RealNameFragment.show(RealNameFragment.KEY_TYPE_REAL_NAME_INVOKE_OUTER, callback);
        Fragment screen = SdkTestSupport.topScreen(activity);
        fill(screen, "李四", MINOR_ID, true);
        submit(screen);
        assertFalse(RealNameConfig.Device.isAdult());
        // Backing out of a dialog opened from outside closes it and fails the callback with -1004.
        RealNameFragment.show(RealNameFragment.KEY_TYPE_REAL_NAME_INVOKE_OUTER, callback);
        SdkTestSupport.back(SdkTestSupport.topScreen(activity));
        assertEquals("[success true false, fail -1004]", results.toString());
        assertNull(SdkTestSupport.topScreen(activity));
    }

    @Test
    public void deviceQueryReturnsWhatWasVerified() throws Exception {
        LGRealNameManagerImpl.getInstance().checkDeviceRealName(callback);
        SdkTestSupport.await(() -> results.size() == 1);
        // The dialog accepts a null callback; the query before it reported an unverified device as
        // success false false.
        RealNameFragment.show(RealNameFragment.KEY_TYPE_REAL_NAME_INVOKE_OUTER, null);
        Fragment screen = SdkTestSupport.topScreen(activity);
        fill(screen, "王五", ADULT_ID, true);
        submit(screen);
        LGRealNameManagerImpl.getInstance().checkDeviceRealName(callback);
        SdkTestSupport.await(() -> results.size() == 2);
        assertEquals("[success false false, success true true]", results.toString());
    }

    /** Starts the play-time limit and waits until its last request has been answered and handled. */
    private void startAntiAddiction(String lastPath) throws Exception {
        int before = server.requests.size();
        new AntiAddictionDeviceStrategy().antiAddictionStart();
        // The list is copied before slicing, and only requests after the count taken at the start
        // are searched for the wanted path.
        SdkTestSupport.await(() -> { List<String> seen = new ArrayList<String>(server.requests); return seen.subList(before, seen.size()).contains(lastPath); });
        SdkTestSupport.settle();
    }

    private void verifyDevice(String id) throws Exception {
        RealNameFragment.show(RealNameFragment.KEY_TYPE_REAL_NAME_INVOKE_OUTER, null);
        Fragment screen = SdkTestSupport.topScreen(activity);
        fill(screen, "赵六", id, true);
        submit(screen);
    }

    @Test
    public void adultPlaysOnAndMinorIsBlockedWhenTimeRunsOut() throws Exception {
        // An adult device gets past the device info query with no screen shown.
        verifyDevice(ADULT_ID);
        startAntiAddiction(DEVICE_INFO);
        assertNull(SdkTestSupport.topScreen(activity));

        verifyDevice(MINOR_ID);
        // With one minute left the minor plays on at first; idling the main looper for 61 seconds
        // passes that minute, then the block screen shows and remaining time reads zero.
        server.minorMinutesLeft = 1;
        startAntiAddiction(TIME_LEFT);
        assertNull(SdkTestSupport.topScreen(activity));
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(SdkTestSupport.topScreen(activity) instanceof AntiAddictionFragment);
        assertEquals(0, AntiAddictionConfig.Device.remainTime());
    }

    @Test
    public void minorLimitBlocksAtOnceAndUnverifiedIsAskedFirst() throws Exception {
        // An unverified device is asked to verify first; closing the dialog and idling the looper
        // clears it before the minor is verified.
        startAntiAddiction(DEVICE_INFO);
        assertTrue(SdkTestSupport.topScreen(activity) instanceof RealNameFragment);
        SdkTestSupport.view(SdkTestSupport.topScreen(activity), "lg_rl_close").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        verifyDevice(MINOR_ID);
        // With the server reporting the limit as reached now, the block screen shows as soon as
        // the time-left reply is handled.
        server.minorLimitNow = true;
        startAntiAddiction(TIME_LEFT);
        assertTrue(SdkTestSupport.topScreen(activity) instanceof AntiAddictionFragment);
    }
}
