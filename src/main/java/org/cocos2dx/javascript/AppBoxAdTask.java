/*
 * Runs on the UI thread, queued by AppActivity.createAppBoxAd. It asks AdManager for an app-box ad
 * with a listener bound to this task, then sends ACTION_CREATE with succ true only for a non-null
 * ad.
 */
package org.cocos2dx.javascript;

import com.xh.ads.base.AdManager;
import com.xh.ads.base.AdUnit;

class AppBoxAdTask implements Runnable {
    final String slotName;
    final String adId;
    final int callbackId;

    @Override
    public void run() {
        boolean created = AdManager.createAppBoxAd(slotName, adId, new AppBoxAdListener(this)) != null;
        AppActivity.devent(slotName, callbackId, AdUnit.ACTION_CREATE, created, "");
    }

    AppBoxAdTask(String slotName, String adId, int callbackId){
        this.slotName = slotName;
        this.adId = adId;
        this.callbackId = callbackId;
    }
}
