/*
 * Covers the common utility classes under a fixed 360 by 640 dp xhdpi configuration, so density is
 * 2 and the screen is 720 by 1280 pixels. Each test drives one utility: activity tracking, density
 * and screen queries, the countdown timer, encryption and digests, assets, the clipboard, the
 * keyboard watcher, status bar flags, view setters with a debounced click, timing tags, array
 * conversion, preferences and same-day checks. Listener callbacks write into the events list,
 * which JUnit creates afresh for each test instance.
 */
package com.ss.union.game.sdk.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.ss.union.game.sdk.SdkTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommonUtilsTest {
    private Application app;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // start() returns the application used below for assets and views.
        app = SdkTestSupport.start();
    }

    @Test
    public void activityStackAndForegroundListenersFollowTheLifecycle() throws Exception {
        // Reads private static state by reflection; SdkTestSupport.start is expected to have
        // initialised ActivityUtils already.
        Field initialized = ActivityUtils.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        assertTrue((Boolean) initialized.get(null));
        // before init there is no stack, and no activity
        Field stack = ActivityUtils.class.getDeclaredField("activityStack");
        stack.setAccessible(true);
        Object started = stack.get(null);
        // With the stack set to null, both lookups give null. The original stack is restored right
        // after, so the rest of this test and later tests still see it.
        stack.set(null, null);
        assertNull(ActivityUtils.getTopActivity());
        assertNull(ActivityUtils.getBottomActivity());
        stack.set(null, started);
        ActivityUtils.registerForegroundListener(new ActivityUtils.ForegroundListener() {
            @Override
            public void onForeground(Activity activity) {
                events.add("foreground");
            }

            @Override
            public void onBackground() {
                events.add("background");
            }
        });
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // The newest activity is the top and the oldest the bottom.
        assertSame(second.get(), ActivityUtils.getTopActivity());
        assertSame(first.get(), ActivityUtils.getBottomActivity());
        // Destroying the top activity removes it, so the first becomes the top again.
        second.pause().stop().destroy();
        assertSame(first.get(), ActivityUtils.getTopActivity());
        first.pause().stop();
        // Exactly one foreground and one background event arrive: starting the second activity and
        // destroying it add nothing, and stopping the first reports background.
        assertEquals(Arrays.asList("foreground", "background"), events);
    }

    @Test
    public void screenSizesAndDensityConversions() {
        // At xhdpi the density is 2, so 10 dp is 20 px and 19 px is 9.5 dp, rounded to 10.
        assertEquals(20, UIUtils.dip2Px(10));
        assertEquals(10, UIUtils.px2dip(19));
        // With the default font scale of 1, 12 sp comes to 24 px, the same as 12 dp.
        assertEquals(24f, UIUtils.sp2px(12), 0.01f);
        assertEquals(720, UIUtils.getScreenWidth());
        assertEquals(1280, UIUtils.getScreenHeight());
        // Resolution is written height first, then width.
        assertEquals("1280*720", UIUtils.getScreenResolution());
        // Portrait, since the height exceeds the width.
        assertFalse(UIUtils.isHorizontalScreen());
        assertEquals("xhdpi", UIUtils.getDisplayDensity());
    }

    @Test
    public void countdownTicksPausesResumesAndCancels() {
        // Counts down from 3 in steps of 1 second.
        CountDownUtils.ITimer timer = CountDownUtils.createTimer(3, 1, TimeUnit.SECONDS, new CountDownUtils.OnCountDownTimerListener() {
            @Override
            public void onTick(long remaining) {
                events.add("" + remaining);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        timer.start();
        // start ticks 3 at once and 2 after one second; the pause then holds through five seconds
        // with no ticks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        timer.pause();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("3", "2"), events);
        // resume ticks the remaining 2 again at once, then 1, then 0 with finish, one second
        // apart.
        timer.resume();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("3", "2", "2", "1", "0", "finish"), events);
        timer.cancel();
        // A restart ticks 3 at once, and cancelling right after stops any later tick.
        timer.start();
        timer.cancel();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("3", events.get(events.size() - 1));
    }

    @Test
    public void encryptionRoundTripsAndDigestsAreHex() {
        // With a 16-character key, the cipher text differs from the input and decrypts back,
        // non-ASCII part included.
        String secret = AES.encrypt("uid=42;名字", "0123456789abcdef");
        assertNotEquals("uid=42;名字", secret);
        assertEquals("uid=42;名字", AES.decrypt(secret, "0123456789abcdef"));
        // An empty cipher text decrypts to null.
        assertNull(AES.decrypt("", "0123456789abcdef"));
        // The digests of abc are the standard MD5 and SHA-256 test values, as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringEncryptUtils.encryptByMD5("abc"));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", StringEncryptUtils.encryptBySHA256("abc"));
    }

    @Test
    public void assetsReadAsText() {
        assertTrue(AssetsUtils.readFromAssets(app, "xhappcfg.json").contains("\"sdks\""));
        // A missing asset or a null context reads as an empty string rather than failing.
        assertEquals("", AssetsUtils.readFromAssets(app, "absent.json"));
        assertEquals("", AssetsUtils.readFromAssets(null, "xhappcfg.json"));
    }

    @Test
    public void clipboardKeepsTheLastText() {
        ClipboardUtils.setText("label", "copied");
        assertEquals("copied", ClipboardUtils.getText());
        // A null text leaves the clipboard holding the previous text.
        ClipboardUtils.setText("label", null);
        assertEquals("copied", ClipboardUtils.getText());
    }

    @Test
    public void keyboardWatcherReportsShowAndHide() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        WindowKeyBoardUtils watcher = WindowKeyBoardUtils.setListener(activity.getWindow(), new WindowKeyBoardUtils.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                events.add("show " + height);
            }

            @Override
            public void keyBoardHide(int height) {
                events.add("hide " + height);
            }
        });
        // the keyboard takes 500px of the visible frame, then gives them back
        ShadowDisplay display = Shadows.shadowOf(ShadowDisplay.getDefaultDisplay());
        // A layout pass at the full height gives no event.
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        // Shrinking to 780 px is a 500 px drop, reported as show 500.
        display.setHeight(780);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertTrue(watcher.isSoftKeyBoardShow());
        // Restoring 1280 px reports hide 500.
        display.setHeight(1280);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        // After release, the final shrink adds no event and the watcher still reports the keyboard
        // as hidden.
        watcher.release();
        display.setHeight(780);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(Arrays.asList("show 500", "hide 500"), events);
        assertFalse(watcher.isSoftKeyBoardShow());
    }

    @Test
    public void statusBarColourAndLightMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StatusBarUtils.changeStatusBarColor(activity, "#336699");
        assertEquals(Color.parseColor("#336699"), activity.getWindow().getStatusBarColor());
        // An unparseable colour string leaves the previous colour in place.
        StatusBarUtils.changeStatusBarColor(activity, "red!");
        assertEquals(Color.parseColor("#336699"), activity.getWindow().getStatusBarColor());
        // statusBarLightMode returns true for both settings here, first setting and then clearing
        // the light status bar flag.
        assertTrue(StatusBarUtils.statusBarLightMode(activity, true));
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertTrue(StatusBarUtils.statusBarLightMode(activity, false));
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // openImmersion adds FLAG_FULLSCREEN to the window and closeImmersion removes it.
        StatusBarUtils.openImmersion(activity);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        StatusBarUtils.closeImmersion(activity);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void viewSetterAndDebouncedClick() {
        TextView view = new TextView(app);
        // With a 600 ms window, the second of two back-to-back clicks is dropped.
        View.OnClickListener debounced = new AntiShakeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.add("click");
            }
        }, 600);
        // Each setter returns the same helper so the calls chain, and getView returns the wrapped
        // view itself.
        TextView same = new ViewPropertyUtils(view).text("hello").alpha(0.5f).background(new ColorDrawable(Color.RED))
                .click(debounced).disable().visibly(View.INVISIBLE).getView();
        assertSame(view, same);
        assertEquals("hello", view.getText().toString());
        assertEquals(0.5f, view.getAlpha(), 0f);
        assertFalse(view.isEnabled());
        assertEquals(View.INVISIBLE, view.getVisibility());
        // disable() in the chain left the view disabled, so it is re-enabled before clicking.
        view.setEnabled(true);
        view.performClick();
        view.performClick();
        assertEquals(1, events.size());
    }

    @Test
    public void timingTagsLiveUntilEndAll() {
        TimeCollector collector = TimeCollector.tag("load");
        collector.start();
        // tag returns the same collector for a name until endAll; end alone keeps it.
        assertSame(collector, TimeCollector.tag("load"));
        collector.end("half");
        assertSame(collector, TimeCollector.tag("load"));
        collector.endAll("done");
        // After endAll, a new collector is made for the name; the collector for an empty tag is
        // also a different object from effect().
        assertNotSame(collector, TimeCollector.tag("load"));
        assertNotSame(TimeCollector.tag(""), TimeCollector.effect());
    }

    @Test
    public void arraysAndListsConvert() {
        // Primitive arrays are boxed element by element.
        assertEquals(Arrays.asList(1, 2, 3), ArrayUtils.array2List(new int[]{1, 2, 3}));
        assertEquals(Arrays.asList('a', 'b'), ArrayUtils.array2List(new char[]{'a', 'b'}));
        // Null elements keep their places in the result.
        String[] strings = ArrayUtils.list2Array(Arrays.asList("x", null, "y"));
        assertArrayEquals(new String[]{"x", null, "y"}, strings);
        // The runtime array must be a real Number[], or the assignment's cast would fail.
        Number[] numbers = ArrayUtils.list2Array(Arrays.<Number>asList(1, 2L));
        assertArrayEquals(new Number[]{1, 2L}, numbers);
        assertEquals(Arrays.asList("x"), ArrayUtils.array2List(new String[]{"x"}));
        // isEmpty looks at length only, so an empty primitive array and a null list count as
        // empty, while an array holding one null does not.
        assertTrue(ArrayUtils.isEmpty(new long[0]));
        assertTrue(ArrayUtils.isEmpty((List<String>) null));
        assertFalse(ArrayUtils.isEmpty(new Object[]{null}));
    }

    @Test
    public void preferencesPerFileAndDayRules() {
        SPUtils options = SPUtils.getInstance("lg_game_option");
        // Instances are cached per file name.
        assertSame(options, SPUtils.getInstance("lg_game_option"));
        options.put("n", 3);
        options.put("t", 5L);
        options.put("on", true);
        options.put("s", "text");
        assertEquals(3, options.getInt("n", 0));
        assertEquals(5L, options.getLong("t"));
        // With no default passed, missing keys give -1 for longs and an empty string for strings.
        assertEquals(-1L, options.getLong("missing"));
        assertEquals("", options.getString("missing"));
        assertTrue(options.getBoolean("on", false));
        // The default instance uses a different file, so it does not see keys written to
        // lg_game_option.
        assertFalse(SPUtils.getInstance().contains("s"));
        options.remove("s");
        assertFalse(options.contains("s"));
        // clear(true) removes every key from this file.
        options.clear(true);
        assertFalse(options.contains("n"));

        Calendar morning = Calendar.getInstance();
        morning.set(2026, Calendar.DECEMBER, 12, 0, 5);
        Calendar night = Calendar.getInstance();
        night.set(2026, Calendar.DECEMBER, 12, 23, 55);
        // A time just after midnight and one just before the next midnight fall on the same day.
        assertTrue(DateUtils.isSameDay(morning.getTimeInMillis(), night.getTimeInMillis()));
        // Ten minutes past the late time crosses midnight into the next day.
        assertFalse(DateUtils.isSameDay(night.getTimeInMillis(), night.getTimeInMillis() + TimeUnit.MINUTES.toMillis(10)));
        // -1 is not treated as the same day as the late time.
        assertFalse(DateUtils.isSameDay(-1, night.getTimeInMillis()));
        // format gives year, month and day joined by hyphens, with zero-padded fields.
        assertEquals("2026-12-12", DateUtils.format(night.getTimeInMillis()));
    }
}
