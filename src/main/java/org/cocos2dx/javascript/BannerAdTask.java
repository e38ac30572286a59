/*
 * Runs on the UI thread, queued by AppActivity.createBannerAd, and converts the dp rectangle to
 * pixels before asking AdManager for a banner. Creation is tried only when the current SDK has a
 * config and a slot named slotName. Otherwise, as with a null ad, the ACTION_CREATE reply carries
 * succ false.
 */
package org.cocos2dx.javascript;

import app.ad.AppHelper;

import com.xh.ads.base.AdManager;
import com.xh.ads.base.AdUnit;
import com.xh.ads.base.BannerAd;

class BannerAdTask implements Runnable {
    final String slotName;
    final String adId;
    final int callbackId;
    final int x;
    final int y;
    final int width;
    final int height;

    @Override
    public void run() {
        AdManager.SdkConfig config = AdManager.getSdkConfig(AdManager.getSdkName());
        // With no SDK there is no slot, and the failure is reported below.
        AdManager.AdSlot slot = AdManager.getSdk() != null ? AdManager.getSdk().findAdSlot(slotName) : null;
        BannerAd ad = null;

        if(config != null && slot != null){
            // Each of x, y, width and height goes through AppHelper.dpToPx with
            // AppActivity.instance, so the banner is sized in pixels.
            ad = AdManager.createBannerAd(slotName, adId, new BannerAdListener(this), AppHelper.dpToPx(AppActivity.instance, x), AppHelper.dpToPx(AppActivity.instance, y), AppHelper.dpToPx(AppActivity.instance, width), AppHelper.dpToPx(AppActivity.instance, height));
        }

        AppActivity.devent(slotName, callbackId, AdUnit.ACTION_CREATE, ad!=null, "");
    }

    BannerAdTask(String slotName, String adId, int callbackId, int x, int y, int width, int height){
        this.slotName = slotName;
        this.adId = adId;
        this.callbackId = callbackId;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
