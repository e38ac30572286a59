/*
 * Interstitial ad unit; a concrete SDK supplies show, which AdManager.presentInterstitial calls.
 */
package com.xh.ads.base;

import android.app.Activity;

public abstract class InterstitialAd extends AdUnit {
    public InterstitialAd(String slotid, String name, AdCallback callback) {
        super(slotid, name,callback);
    }

    public abstract void show(Activity activity);
}
