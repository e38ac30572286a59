package com.ss.union.game.sdk.common.audio.inter;

/**
 * Receives a clip's length once it has been read.
 */
public interface IAudioDurationListener {
    /** The clip's length in milliseconds, 0 when it can't be read. */
    void onDuration(int duration);
}
