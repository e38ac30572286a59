/*
 * Ad unit for the app box type; a concrete SDK supplies show, which AdManager.presentAppBox calls.
 */
package com.xh.ads.base;

import android.app.Activity;

public abstract class AppBoxAd extends AdUnit {
    public AppBoxAd(String slotid, String name, AdCallback callback) {
        super(slotid, name, callback);
    }

    public abstract void show(Activity activity);
}
