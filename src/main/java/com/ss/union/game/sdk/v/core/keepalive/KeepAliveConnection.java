/*
 * Binds to a keep-alive service in the package that VPackageUtils currently reports, and tracks
 * the binder that comes back. bindService starts the service and then binds with this object as
 * the callback. onServiceConnected stores the binder, onServiceDisconnected and unBindService
 * clear it, and isBinderAlive reads it.
 */
package com.ss.union.game.sdk.v.core.keepalive;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ss.union.game.sdk.core.vapp.VLog;

public class KeepAliveConnection implements ServiceConnection {

    /**
     * Set only by the connection callback, so it stays null until onServiceConnected arrives, even
     * after bindService has returned true.
     */
    private IBinder iBinderService;

    public KeepAliveConnection() {
    }

    public boolean bindService(Context context) {
        String mmPkg = VPackageUtils.getMmyPkg();
        ComponentName componentName = new ComponentName(mmPkg, "com.bd.ad.mira.keepalive.KeepAliveService");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        try {
            // Starting the service before binding is wrapped separately, so a failure here is only
            // logged and binding is still attempted.
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result says whether the bind request was accepted, not whether the service is
        // already connected.
        return context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    public void unBindService(Context context, boolean unbind) {
        if (unbind) {
            context.unbindService(this);
            this.iBinderService = null;
        }
    }

    public boolean isBinderAlive() {
        // Read once into a local, so the null check and the call use the same reference.
        IBinder iBinderService = this.iBinderService;
        if (iBinderService != null) {
            try {
                return iBinderService.isBinderAlive();
            } catch (Throwable e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        iBinderService = iBinder;
        VLog.d("onServiceConnected");
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        iBinderService = null;
        VLog.d("onServiceDisconnected");
    }

    @Override
    public void onBindingDied(ComponentName name) {
        // The stored binder is left unchanged here.
        VLog.d("onBindingDied");
    }
}
