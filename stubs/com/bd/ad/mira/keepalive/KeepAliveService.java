/*
 * Stand-in for the ad host app's keep-alive service: binding to it tells the game the host runs.
 */
package com.bd.ad.mira.keepalive;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class KeepAliveService extends Service {
    private final Binder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
