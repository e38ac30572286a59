/*
 * Relays each video ad result to AppActivity.devent, tagged with the creating task's slot name and
 * callback id.
 */
package org.cocos2dx.javascript;

import com.xh.ads.base.AdUnit;

class VideoAdListener implements AdUnit.AdCallback {
    final VideoAdTask task;

    VideoAdListener(VideoAdTask task){
        this.task = task;
    }

    @Override
    public void onResult(String event, boolean succ, String msg) {
        AppActivity.devent(task.slotName, task.callbackId, event, succ, msg);
    }
}
