package com.ss.union.game.sdk.core.debug;

/**
 * Tools for testing the SDK in a game.
 */
public interface IDebugService {
    void showSdkVersion();

    String getSdkVersion();

    void playBackgroundMusic();

    void stopBackgroundMusic();
}
