/*
 * Video ad unit; a concrete SDK supplies show, which AdManager.presentVideo calls.
 */
package com.xh.ads.base;

import android.app.Activity;

public abstract class VideoAd extends AdUnit {
    public VideoAd(Activity activity, String slotid, String name, AdCallback callback) {
        super(slotid, name, callback);
    }

    public abstract void show(Activity activity);
}
