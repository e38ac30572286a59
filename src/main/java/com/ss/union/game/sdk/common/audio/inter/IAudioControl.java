package com.ss.union.game.sdk.common.audio.inter;

/**
 * An audio player for a URL or an "assets://" clip.
 */
public interface IAudioControl {
    /**
     * The setters return the player so calls can be chained.
     */
    IAudioControl registerPlayListener(IAudioPlayListener listener);

    IAudioControl setLooping(boolean loop);

    IAudioControl setVolume(float left, float right);

    void play(String url);

    void playAsset(String assetsPropertyKey);

    /** Plays the current clip again, or resumes it. */
    void play();

    void pause();

    void playOrPause();

    void seekTo(int milliseconds);

    void stop();

    void release();

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    int getBufferPercentage();

    String getPlayUrl();
}
