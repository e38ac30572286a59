/*
 * Relays each interstitial ad result to AppActivity.devent, tagged with the creating task's slot
 * name and callback id.
 */
package org.cocos2dx.javascript;

import com.xh.ads.base.AdUnit;

class InterstitialAdListener implements AdUnit.AdCallback {
    final InterstitialAdTask task;

    InterstitialAdListener(InterstitialAdTask task){
        this.task = task;
    }

    @Override
    public void onResult(String event, boolean succ, String msg) {
        AppActivity.devent(this.task.slotName, this.task.callbackId, event, succ, msg);
    }
}
