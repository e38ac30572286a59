/*
 * Process-wide singleton that owns one KeepAliveConnection and chooses between binding to the
 * keep-alive service and launching an activity in the same target package. bindOrLaunch tries the
 * bind first and launches only if the bind was refused, while tryBindService binds with no
 * fallback. Whenever the service disconnects, the subclassed connection launches the activity
 * again.
 */
package com.ss.union.game.sdk.v.core.keepalive;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ss.union.game.sdk.core.vapp.VLog;

class KeepAliveManager {
    private static KeepAliveManager instance;
    private final Context context;
    /**
     * A lost connection clears the binder through super first, then relaunches the activity.
     */
    private KeepAliveConnection connection = new KeepAliveConnection() {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            super.onServiceDisconnected(componentName);
            launchActivity();
        }
    };

    private KeepAliveManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation keeps the first caller's application context, so context arguments
     * on later calls are ignored.
     */
    public static KeepAliveManager getInstance(Context context) {
        if (instance == null) {
            synchronized (KeepAliveManager.class) {
                if (instance == null) {
                    instance = new KeepAliveManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private boolean startBinding() {
        VLog.d("start bind Service");
        try {
            // Any throwable from binding, for example a SecurityException, is swallowed and
            // reported as false.
            return connection.bindService(context);
        } catch (Throwable e) {

        }
        return false;
    }

    public boolean isConnectionAlive() {
        if (connection != null) {
            return connection.isBinderAlive();
        }
        return false;
    }

    public boolean launchActivity() {
        VLog.d("start launch Activity");
        String pkg = VPackageUtils.getMmyPkg();
        Intent intent = new Intent();
        intent.setPackage(pkg);
        intent.setAction("com.sample.server.action.KEEPALIVE_ACTIVITY");
        // A new-task flag is needed because the stored context is the application context, not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            // Checks that some activity in the target package answers the action before starting
            // it, so a missing target returns false instead of throwing.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean bindOrLaunch() {
        boolean startBind = startBinding();
        if (!startBind) {
            return launchActivity();
        }
        return startBind;
    }

    public boolean tryBindService() {
        return startBinding();
    }
}
