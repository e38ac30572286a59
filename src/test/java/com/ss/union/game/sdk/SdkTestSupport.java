package com.ss.union.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.SPUtils;

import android.os.Looper;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockWebServer;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/**
 * The SDK keeps process-wide state that a real process starts without; each test's application
 * gets it fresh here, as the SDK's init would set it.
 */
public class SdkTestSupport {

    public static Application start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalApplicationUtils.setContext(app);
        ((Map<?, ?>) field(SPUtils.class, "INSTANCES").get(null)).clear();
        ((List<?>) field(ActivityUtils.class, "lifecycleCallbacks").get(null)).clear();
        field(ActivityUtils.class, "initialized").set(null, false);
        ActivityUtils.init(app);
        return app;
    }

    /**
     * A server on this machine that the SDK's hosts are pointed at through the TNC setting.
     */
    public static MockWebServer server(String... hosts) throws Exception {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        for (String host : hosts) {
            System.setProperty("adtnc.host." + host, "http://127.0.0.1:" + server.getPort());
        }
        return server;
    }

    public static void stop(MockWebServer server, String... hosts) throws Exception {
        for (String host : hosts) {
            System.clearProperty("adtnc.host." + host);
        }
        server.shutdown();
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
