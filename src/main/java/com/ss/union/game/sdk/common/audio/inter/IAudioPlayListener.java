package com.ss.union.game.sdk.common.audio.inter;

/**
 * Events of a player: preparing, playing, pausing, stopping, seeking, buffering, progress and errors.
 */
public interface IAudioPlayListener {
    void onPrepare();

    void onPlay();

    void onPause();

    void onStop();

    void onPlayCompletion();

    void onBlockStart();

    void onBlockEnd();

    void onSeekStart();

    void onSeekEnd();

    void onBufferingUpdate(int percent);

    /**
     * Each progress tick carries the position, the length and the buffered percent together.
     */
    void onPlayProgress(int currentTime, int totalTime, int bufferPercentage);

    void onError(int errorCode, String errorMsg);
}
