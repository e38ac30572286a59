/*
 * Plays one looping asset clip through a single player that play makes lazily and that play and
 * stop share.
 */
package com.ss.union.game.sdk.core.base.debug.music;

import com.ss.union.game.sdk.common.audio.core.LGAudioPlayer;
import com.ss.union.game.sdk.common.audio.inter.IAudioControl;

/**
 * A looping test clip, for checking the game's sound against the SDK's.
 */
public class BackgroundMusic {
    private static final BackgroundMusic INSTANCE = new BackgroundMusic();
    private IAudioControl player;

    public static BackgroundMusic getInstance() {
        return INSTANCE;
    }

    public synchronized void play() {
        if (player == null) {
            // Made on the first play and reused afterwards, so stop reaches the same player; stop
            // before any play does nothing.
            player = LGAudioPlayer.newAudioPlayer().setLooping(true);
        }
        // Each play call asks the same player to play the asset again.
        player.playAsset("lg_background_music.wav");
    }

    public synchronized void stop() {
        if (player != null) {
            player.stop();
        }
    }
}
