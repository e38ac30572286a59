/*
 * Implements the debug service: it shows an SDK version screen once SDK initialization has
 * succeeded, reports the version code, and starts or stops background music through the
 * BackgroundMusic singleton. A nested holder class builds the service instance the first time
 * getInstance is called.
 */
package com.ss.union.game.sdk.core.base.debug;

import com.ss.union.game.sdk.core.base.constant.SDKVersion;
import com.ss.union.game.sdk.core.base.debug.music.BackgroundMusic;
import com.ss.union.game.sdk.core.base.debug.sdkVersion.SdkVersionFragment;
import com.ss.union.game.sdk.core.debug.IDebugService;
import com.ss.union.game.sdk.v.core.VGameCore;

public class DebugServiceImpl implements IDebugService {

    @Override
    public void showSdkVersion() {
        // Calls made before initialization succeeds are ignored without notice.
        if (!VGameCore.isSdkInitSuccess()) {
            return;
        }
        SdkVersionFragment.show();
    }

    private static class ServiceHolder {
        private static final IDebugService INSTANCE = new DebugServiceImpl();
    }

    public static IDebugService getInstance() {
        return ServiceHolder.INSTANCE;
    }

    @Override
    public String getSdkVersion() {
        // Returns the numeric code as text, for example "1461", not the dotted version name.
        return String.valueOf(SDKVersion.LG_SDK_VERSION_CODE);
    }

    @Override
    public void playBackgroundMusic() {
        BackgroundMusic.getInstance().play();
    }

    @Override
    public void stopBackgroundMusic() {
        BackgroundMusic.getInstance().stop();
    }
}
