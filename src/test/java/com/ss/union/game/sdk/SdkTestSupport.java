package com.ss.union.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.ss.union.game.sdk.common.dialog.MainDialog;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.v.core.VGameCore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.security.Permission;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockWebServer;

import org.robolectric.RuntimeEnvironment;

/**
 * The SDK keeps process-wide state that a real process starts without; each test's application
 * gets it fresh here, as the SDK's init would set it.
 */
public class SdkTestSupport {

    /** Thrown instead of ending the test run when the code under test calls System.exit. */
    public static class ExitException extends SecurityException {
    }

    /**
     * Call before each test; it clears SDK state that an earlier test left in static fields.
     */
    public static Application start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalApplicationUtils.setContext(app);
        ((Map<?, ?>) field(SPUtils.class, "INSTANCES").get(null)).clear();
        ((List<?>) field(ActivityUtils.class, "lifecycleCallbacks").get(null)).clear();
        // Reset first, so ActivityUtils.init registers again for this test's application.
        field(ActivityUtils.class, "initialized").set(null, false);
        ActivityUtils.init(app);
        // Both flags are cleared, so VGameCore.init runs its flow again instead of queuing or
        // answering at once.
        field(VGameCore.class, "sdkInitSuccess").set(null, false);
        field(VGameCore.class, "started").set(null, false);
        return app;
    }

    /** The ad layer as a new process has it: nothing initialised, shown or throttled. */
    public static void resetAds() throws Exception {
        field(app.ad.AdManager.class, "initSuccess").set(null, false);
        field(app.ad.AdManager.class, "initializing").set(null, false);
        field(app.ad.AdManager.class, "showing").set(null, false);
        ((java.util.Collection<?>) field(app.ad.AdManager.class, "pendingTasks").get(null)).clear();
        ((java.util.Collection<?>) field(app.ad.AdManager.class, "initCallbacks").get(null)).clear();
        // Singletons held in static final fields can't be replaced, so their instance fields are
        // reset in place.
        renew(app.ad.AdManager2.getInstance());
        renew(com.ss.union.game.sdk.v.ad.service.AdServiceImpl.getInstance());
        // Looked up by name because SplashService is not public; renewing also clears
        // lastRequestTime, so the throttle doesn't carry over between tests.
        for (String service : new String[]{"BannerService", "SplashService"}) {
            Class<?> type = Class.forName("com.ss.union.game.sdk.v.ad.service." + service);
            Method instance = type.getDeclaredMethod("getInstance");
            instance.setAccessible(true);
            renew(instance.invoke(null));
        }
        field(com.ss.union.game.sdk.v.ad.util.AdStartup.class, "started").set(null, false);
        com.playgame.havefun.HostApp.versionCode = 12430;
        com.playgame.havefun.HostApp.adResultCode = 200;
        com.playgame.havefun.HostApp.answers.clear();
        field(Class.forName("com.ss.union.game.sdk.v.core.keepalive.KeepAliveManager"), "instance").set(null, null);
    }

    /** Gives a singleton the instance fields of a new one. */
    private static void renew(Object singleton) throws Exception {
        // Needs a no-argument constructor, whose side effects run once per renew.
        Constructor<?> constructor = singleton.getClass().getDeclaredConstructor();
        constructor.setAccessible(true);
        Object fresh = constructor.newInstance();
        for (Field field : singleton.getClass().getDeclaredFields()) {
            // Static fields such as INSTANCE are left alone; only per-instance state is copied.
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                // References are copied, so the singleton shares the fresh object's collections.
                field.set(singleton, field.get(fresh));
            }
        }
    }

    /** The SDK as its init leaves it, without running the init. */
    public static void markSdkStarted() throws Exception {
        // init then answers callbacks at once, and the ad services pass their init check.
        field(VGameCore.class, "sdkInitSuccess").set(null, true);
    }

    /** Until released, System.exit throws ExitException. */
    public static void trapExit() {
        // checkPermission is overridden empty, so only exit is refused and everything else stays
        // allowed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitException();
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
    }

    /**
     * Call after trapExit, or later tests keep the trap.
     */
    public static void releaseExit() {
        System.setSecurityManager(null);
    }

    /** The screen on top of the SDK's latest dialog on the activity, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T topScreen(Activity activity) {
        // Idling first lets a posted show attach the dialog before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        MainDialog dialog = (MainDialog) activity.getFragmentManager().findFragmentByTag("lg_dialog");
        if (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()) {
            return null;
        }
        List<Fragment> screens = dialog.findAllFragments();
        // The last of the list counts as the top screen.
        return screens.isEmpty() ? null : (T) screens.get(screens.size() - 1);
    }

    /** A view of a shown SDK screen, by its id name. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Fragment screen, String idName) {
        return (T) screen.getView().findViewById(ResourceUtils.getIdByName(idName));
    }

    /** Taps a view of a shown SDK screen and runs what the tap posts. */
    public static void tap(Fragment screen, String idName) {
        view(screen, idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses and releases back on a dialog, as a player does, and runs what that posts. */
    public static void pressBack(Dialog dialog) {
        // Both down and up are sent, since a dialog acts on back at key up.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses back on the dialog that shows an SDK screen. */
    public static void back(Fragment screen) {
        pressBack(((MainDialog) screen.getParentFragment()).getDialog());
    }

    /**
     * A server on this machine that the SDK's hosts are pointed at through the TNC setting.
     */
    public static MockWebServer server(String... hosts) throws Exception {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        MockWebServer server = new MockWebServer();
        // Port 0 takes any free port; the bound port is read after start.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        for (String host : hosts) {
            // Every host named points at the same server.
            System.setProperty("adtnc.host." + host, "http://127.0.0.1:" + server.getPort());
        }
        return server;
    }

    public static void stop(MockWebServer server, String... hosts) throws Exception {
        for (String host : hosts) {
            // The properties are cleared first, so no later test reaches a closed server.
            System.clearProperty("adtnc.host." + host);
        }
        server.shutdown();
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // 500 tries of about 10 ms each give the five seconds.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so a condition met on the last idle still passes.
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }

    /** Runs the main looper until no request is in flight and nothing more happens for a while. */
    public static void settle() throws Exception {
        okhttp3.Dispatcher requests = NetClient.getInstance().okHttpClient.dispatcher();
        // Ends after 10 quiet passes in a row, about 100 ms, or after 1000 passes, about 10 s, if
        // requests never stop.
        for (int quiet = 0, i = 0; quiet < 10 && i < 1000; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            // Any request in flight starts the quiet count over.
            quiet = requests.runningCallsCount() == 0 ? quiet + 1 : 0;
        }
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
