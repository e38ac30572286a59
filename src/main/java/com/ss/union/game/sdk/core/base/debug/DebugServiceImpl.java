package com.ss.union.game.sdk.core.base.debug;

import com.ss.union.game.sdk.core.base.debug.music.BackgroundMusic;
import com.ss.union.game.sdk.core.base.debug.sdkVersion.SdkVersionFragment;
import com.ss.union.game.sdk.core.debug.IDebugService;
import com.ss.union.game.sdk.v.core.VGameCore;

/**
 * Process-wide singleton created lazily through the holder class.
 */
public class DebugServiceImpl implements IDebugService {

    /**
     * Does nothing until the SDK has initialised successfully.
     */
    @Override
    public void showSdkVersion() {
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

    /**
     * A hard-coded copy of SDKVersion.LG_SDK_VERSION_CODE that has to be updated together with it.
     */
    @Override
    public String getSdkVersion() {
        return "1461";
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
