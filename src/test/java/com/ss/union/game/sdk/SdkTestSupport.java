package com.ss.union.game.sdk;

import android.app.Application;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.SPUtils;

import java.lang.reflect.Field;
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

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
