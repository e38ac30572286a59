/*
 * Fullscreen ad unit; a concrete SDK supplies show, which AdManager.presentFullscreen calls.
 */
package com.xh.ads.base;

import android.app.Activity;

public abstract class FullscreenAd extends AdUnit {
    public FullscreenAd(String slotid, String name, AdCallback callback) {
        super(slotid, name, callback);
    }

    public abstract void show(Activity activity);
}
