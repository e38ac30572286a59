/*
 * init links the flow steps into a chain and runs the first one. The last item in the chain calls
 * started, which sets sdkInitSuccess under the class lock, then copies and empties the callback
 * list. It then starts the ad module and the device limit, and answers the copied callbacks
 * outside the lock. started and callbacks are only touched while the class lock is held.
 * sdkInitSuccess is volatile, so isSdkInitSuccess can read it without the lock.
 */
package com.ss.union.game.sdk.v.core;

import android.app.Application;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.common.util.reflect.Reflect;
import com.ss.union.game.sdk.common.util.reflect.ReflectException;
import com.ss.union.game.sdk.core.antiAddiction.strategy.AntiAddictionDeviceStrategy;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.LGBehaviourCheck;
import com.ss.union.game.sdk.core.base.init.flow.AppIdInit;
import com.ss.union.game.sdk.core.base.init.flow.AppUpgradeInit;
import com.ss.union.game.sdk.core.base.init.flow.BuyoutInit;
import com.ss.union.game.sdk.core.base.init.flow.GameOptionInit;
import com.ss.union.game.sdk.core.base.init.flow.PrivacyPolicyInit;
import com.ss.union.game.sdk.core.base.init.flow.StatChannelInit;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game SDK: its context and network, then the init steps in order (privacy consent,
 * app id, channel, game options, upgrade, buyout). When they have finished, the SDK counts as
 * started, the ad module and the device play-time limit start, and the callbacks are answered.
 */
public class VGameCore {
    private static final String TAG = "VGameCore";
    private static volatile boolean sdkInitSuccess;
    /**
     * Set by the first init call, so later calls made before success only queue their callback and
     * do not run the chain a second time.
     */
    private static boolean started;
    /**
     * Callbacks waiting for success, guarded by the class lock; started empties the list.
     */
    private static final List<InitCallback> callbacks = new ArrayList<InitCallback>();

    public interface InitCallback {
        void onInitSuccess();
    }

    public static boolean isSdkInitSuccess() {
        return sdkInitSuccess;
    }

    /**
     * Runs once; a callback given after the SDK has started is answered at once.
     */
    public static synchronized void init(final Application application, InitCallback callback) {
        // Once success is set, the list has already been drained, so a late callback must be
        // answered here or it would never be called.
        if (sdkInitSuccess) {
            if (callback != null) {
                callback.onInitSuccess();
            }
            return;
        }
        if (callback != null) {
            callbacks.add(callback);
        }
        // A second init while the chain is running stops here; its callback was queued above and
        // is answered with the others.
        if (started) {
            return;
        }
        started = true;
        GlobalApplicationUtils.setContext(application);
        ActivityUtils.init(application);
        CoreNetClient.init(application, AppIdManager.lgAppID());
        LGBehaviourCheck.behaviour();
        FlowItem first = new PrivacyPolicyInit();
        // The anonymous item at the end of the chain is where started runs, so success is marked
        // only when control reaches the end of the chain.
        first.then(new AppIdInit())
                .then(new StatChannelInit())
                .then(new GameOptionInit())
                .then(new AppUpgradeInit())
                .then(new BuyoutInit())
                .then(new FlowItem() {
                    @Override
                    public void doIt() {
                        started(application);
                        finish();
                    }
                });
        LogUtils.log(TAG, "init start");
        // The whole chain is linked before the first step starts, so each step already has its
        // successor when it runs.
        first.doIt();
    }

    private static void started(Application application) {
        List<InitCallback> waiting;
        synchronized (VGameCore.class) {
            sdkInitSuccess = true;
            // The copy is made under the lock and run outside it, so callbacks never run while the
            // lock is held. Any init arriving after this point takes the early return above.
            waiting = new ArrayList<InitCallback>(callbacks);
            callbacks.clear();
        }
        LogUtils.log(TAG, "init success");
        try {
            // The ad module is looked up by name at run time. If the lookup throws
            // ReflectException, it is logged and startup goes on without ads.
            Reflect.onClass("com.ss.union.game.sdk.vgame.ad.VGameAd").call("init", application);
        } catch (ReflectException e) {
            LogUtils.log(TAG, "no ad module: " + e.getCause());
        }
        // The device play-time limit starts only when the config says there is no user login.
        if (ConfigManager.LoginConfig.isNoUserLogin()) {
            new AntiAddictionDeviceStrategy().antiAddictionStart();
        }
        // Waiting callbacks are answered in the order they were registered.
        for (InitCallback callback : waiting) {
            callback.onInitSuccess();
        }
    }
}
