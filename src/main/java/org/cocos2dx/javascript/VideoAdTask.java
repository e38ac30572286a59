/*
 * Runs on the UI thread, queued by AppActivity.createVideoAd. It asks AdManager for a video ad
 * with a listener bound to this task, then sends ACTION_CREATE with succ true only for a non-null
 * ad.
 */
package org.cocos2dx.javascript;

import com.xh.ads.base.AdManager;
import com.xh.ads.base.AdUnit;

class VideoAdTask implements Runnable {
    final String slotName;
    final String adId;
    final int callbackId;

    @Override
    public void run() {
        boolean created = AdManager.createVideoAd(slotName, adId, new VideoAdListener(this)) != null;
        AppActivity.devent(slotName, callbackId, AdUnit.ACTION_CREATE, created, "");
    }

    VideoAdTask(String slotName, String adId, int callbackId){
        this.slotName = slotName;
        this.adId = adId;
        this.callbackId = callbackId;
    }
}
