/*
 * Runs on the UI thread, queued by AppActivity.createFeedsAd. It converts the dp rectangle to
 * pixels, asks AdManager for a feeds ad with a listener bound to this task, and sends
 * ACTION_CREATE with succ true only for a non-null ad.
 */
package org.cocos2dx.javascript;

import app.ad.AppHelper;

import com.xh.ads.base.AdManager;
import com.xh.ads.base.AdUnit;

class FeedsAdTask implements Runnable {
    final String slotName;
    final String adId;
    final int callbackId;
    final int x;
    final int y;
    final int width;
    final int height;

    @Override
    public void run() {
        // Unlike BannerAdTask, this runs no SDK config or slot check first.
        boolean created = AdManager.createFeedsAd(slotName, adId, new FeedsAdListener(this), AppHelper.dpToPx(AppActivity.instance, x), AppHelper.dpToPx(AppActivity.instance, y), AppHelper.dpToPx(AppActivity.instance, width), AppHelper.dpToPx(AppActivity.instance, height)) != null;
        AppActivity.devent(slotName, callbackId, AdUnit.ACTION_CREATE, created, "");
    }

    FeedsAdTask(String slotName, String adId, int callbackId, int x, int y, int width, int height){
        this.slotName = slotName;
        this.adId = adId;
        this.callbackId = callbackId;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
