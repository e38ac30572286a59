/*
 * Thin facade that forwards each request to the single application-wide KeepAliveManager, so every
 * helper instance shares one connection.
 */
package com.ss.union.game.sdk.v.core.keepalive;

import android.content.Context;

import com.ss.union.game.sdk.core.vapp.VLog;

public class KeepAliveHelper {

    public static KeepAliveHelper newInstance() {
        return new KeepAliveHelper();
    }

    public boolean isBinderAlive(Context context) {
        return KeepAliveManager.getInstance(context).isConnectionAlive();
    }

    /**
     * Unlike tryBindService, this falls back to launching an activity when binding is refused.
     */
    public boolean tryBind(Context context) {
        boolean bound = KeepAliveManager.getInstance(context).bindOrLaunch();
        VLog.d("bind service result " + bound);
        return bound;
    }

    public boolean tryBindService(Context context) {
        return KeepAliveManager.getInstance(context).tryBindService();
    }
}
