/*
 * Offers a factory for AudioControlImpl players and a one-shot lookup that prepares a throwaway
 * MediaPlayer only to read a URL's duration in milliseconds.
 */
package com.ss.union.game.sdk.common.audio.core;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ss.union.game.sdk.common.audio.inter.IAudioControl;
import com.ss.union.game.sdk.common.audio.inter.IAudioDurationListener;

public class LGAudioPlayer {

    /**
     * Reports the duration once, asynchronously after prepare, or reports 0 at once if setup
     * throws and later if preparing fails. A null listener returns before any MediaPlayer is
     * created.
     */
    public static void getAudioDuration(String url,
                                        final IAudioDurationListener listener) {
        if (listener == null) {
            return;
        }

        // This player is separate from any player that is playing; each path below releases it
        // after it has reported.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Reports 0 for a failed prepare; returning true marks the error as handled,
                    // so no completion callback follows.
                    listener.onDuration(0);
                    mp.release();
                    return true;
                }
            });
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The duration is read before release, since a released player can no longer
                    // be queried.
                    listener.onDuration(mp.getDuration());
                    try {
                        mp.release();
                    } catch (Throwable e) {

                    }
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // A failure during setup, such as setDataSource rejecting the URL, releases the player
            // and reports 0 synchronously on the caller's thread.
            mediaPlayer.release();
            listener.onDuration(0);
        }
    }

    /**
     * Returns a new, independent player on each call.
     */
    public static IAudioControl newAudioPlayer() {
        return AudioControlImpl.create();
    }
}
