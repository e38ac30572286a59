/*
 * Wraps one Android MediaPlayer at a time to play a URL or an asset file. The player's actual
 * state is tracked in playState, and the state a caller asked for is tracked in targetState. Calls
 * made while the player is still preparing only record targetState; the prepared callback then
 * applies it through play, pause, playOrPause or stop. MediaPlayer callbacks, an audio-focus
 * listener and a main-thread Handler that ticks progress once a second all report to a single
 * registered IAudioPlayListener. Starting playback requests audio focus, and stop, completion and
 * errors give it up.
 */
package com.ss.union.game.sdk.common.audio.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.common.audio.inter.IAudioControl;
import com.ss.union.game.sdk.common.audio.inter.IAudioPlayListener;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

/**
 * 音频播放器
 */
class AudioControlImpl implements IAudioControl {
    /**
     * Fetched in the constructor from the application context, and fetched again in
     * requestAudioFocus if it is still null.
     */
    AudioManager audioManager;
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    /**
     * Used only as a targetState, never as a playState: it asks onPrepared to toggle through
     * playOrPause once the player is ready.
     */
    private static final int PENDING_PLAY_OR_PAUSE = 6;
    /**
     * A playUrl starting with this prefix is opened from the app's assets instead of as a path or
     * URL.
     */
    private static final String ASSETS_PREFIX = "assets://";
    private String playUrl;
    private MediaPlayer mediaPlayer;
    /**
     * Built once on API 26 and later and then reused, so abandonAudioFocus releases the same
     * request that was granted.
     */
    private AudioFocusRequest audioFocusRequest;
    private Handler handler;
    private IAudioPlayListener playListener;
    /**
     * Actual state of mediaPlayer; isInPlayableState treats PREPARED, PLAYING, PAUSED and
     * COMPLETED as playable.
     */
    private int playState = STATE_IDLE;
    /**
     * The state a caller wants while the player is not yet playable; onPrepared acts on it.
     */
    private int targetState = STATE_IDLE;
    /**
     * Set only when a focus loss pauses active playback, so regaining focus resumes only what the
     * focus loss paused.
     */
    private boolean resumeOnFocus = false;
    private int bufferPercentage = 0;
    /**
     * Looping and volume are kept here so a player created later gets them too: looping is applied
     * in startPlayback and volume on each play().
     */
    private boolean looping = false;
    private float volumeLeft = 1f;
    private float volumeRight = 1f;

    /**
     * Private; instances come from create(). The handler uses the main looper, so progress ticks
     * run on the main thread.
     */
    private AudioControlImpl() {
        initHandler();
        initAudioManager();
    }

    @Override
    public IAudioControl registerPlayListener(IAudioPlayListener listener) {
        this.playListener = listener;
        return this;
    }

    /**
     * Posted to the main-thread handler by updateProgress, which reposts it on each tick while
     * playing.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // A player replaced by a later play(url) may still finish preparing; only the current
            // player is acted on, and stale ones are torn down here.
            if (mp == mediaPlayer) {
                playState = STATE_PREPARED;
                // Replays the call that arrived while preparing. Because play(url) sets
                // targetState to PLAYING, a fresh load starts playing unless a later call changed
                // the target.
                if (targetState == PENDING_PLAY_OR_PAUSE) {
                    playOrPause();
                } else if (targetState == STATE_PLAYING) {
                    play();
                } else if (targetState == STATE_PAUSED) {
                    pause();
                } else if (targetState == STATE_IDLE) {
                    stop();
                }
            } else {
                try {
                    mp.stop();
                    mp.reset();
                    mp.release();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // COMPLETED still counts as playable, so play() can start the player again and
            // getDuration keeps answering.
            playState = STATE_COMPLETED;
            targetState = STATE_COMPLETED;
            // Reports the position as equal to the duration, so the listener sees the end even
            // though the last regular tick came up to a second earlier.
            notifyPlayProgress(getDuration(), getDuration(), getBufferPercentage());
            notifyPlayCompletion();
            removeProgressCallbacks();
        }
    };

    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Cached for getBufferPercentage and progress reports; stop resets it to 0.
            bufferPercentage = percent;
            notifyBufferingUpdate(percent);
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // A player that fails after it has been replaced is released and does not touch the
            // current playback.
            if (mp != mediaPlayer) {
                mp.release();
                return true;
            }
            // ERROR makes the player unplayable, so a later stop skips mediaPlayer.stop() and only
            // resets and releases it.
            playState = STATE_ERROR;
            targetState = STATE_ERROR;

            String errorMsg;
            // Network-type extras take priority over the what code, and the raw codes are
            // appended. For example, what 1 with extra MEDIA_ERROR_IO (-1004) gives the network
            // message followed by (1,-1004).
            switch (extra) {
                case MediaPlayer.MEDIA_ERROR_IO:
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    errorMsg = "网络出错";
                    break;
                default:
                    if (what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
                        errorMsg = "抱歉，该音频不适合在此设备上播放。";
                    } else {
                        errorMsg = "无法播放此音频。";
                    }
                    break;
            }
            notifyError(what, errorMsg + "(" + what + "," + extra + ")");
            removeProgressCallbacks();
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        }

    };

    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            notifySeekEnd();
        }
    };

    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    notifyBlockStart();
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    notifyBlockEnd();
                    break;
            }
            // Only buffering start and end are forwarded; returning false leaves every info event
            // unhandled.
            return false;
        }
    };

    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // All three kinds of focus loss act alike: active playback is paused and flagged to
            // resume. Nothing happens when not playing, so a pause made by the user stays paused
            // after focus returns.
            switch (focusChange) {
                /**
                 * 失去焦点
                 */
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (isPlaying()) {
                        // 重获焦点后恢复播放
                        resumeOnFocus = true;
                        pause();
                    }

                    break;

                /**
                 * 暂时失去焦点
                 */
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // 暂时失去焦点
                    // 暂停播放
                    if (isPlaying()) {
                        resumeOnFocus = true;
                        pause();
                    }
                    break;

                /**
                 * 暂时失去焦点重获焦点后恢复播放
                 */
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // 暂停播放，不降低音量
                    if (isPlaying()) {
                        resumeOnFocus = true;
                        pause();
                    }
                    break;

                /**
                 * 回到焦点
                 */
                case AudioManager.AUDIOFOCUS_GAIN:
                    // 获取到焦点，之前因失去焦点而暂停的话恢复播放
                    if (resumeOnFocus) {
                        resumeOnFocus = false;
                        // setVolume also stores the values, so any volume set earlier is replaced
                        // by full volume for this play and later ones.
                        setVolume(1f, 1f); // turn it up!
                        play();
                    }
                    break;

                default:
                    break;

            }
        }
    };

    private void notifyPrepare() {
        if (playListener != null) {
            playListener.onPrepare();
        }
    }

    private void notifyPlay() {
        if (playListener != null) {
            playListener.onPlay();
        }
    }

    private void notifyStop() {
        if (playListener != null) {
            playListener.onStop();
        }
        // note: mediaPlayer.stop() 发生异常后也会调到这
        abandonAudioFocus();
    }

    /**
     * Completion, like stop and error, gives up audio focus; pause keeps it.
     */
    private void notifyPlayCompletion() {
        if (playListener != null) {
            playListener.onPlayCompletion();
        }
        abandonAudioFocus();
    }

    private void notifyPause() {
        if (playListener != null) {
            playListener.onPause();
        }
    }

    private void notifyBlockStart() {
        if (playListener != null) {
            playListener.onBlockStart();
        }
    }

    private void notifyBlockEnd() {
        if (playListener != null) {
            playListener.onBlockEnd();
        }
    }

    private void notifySeekStart() {
        if (playListener != null) {
            playListener.onSeekStart();
        }
    }

    private void notifySeekEnd() {
        if (playListener != null) {
            playListener.onSeekEnd();
        }
    }

    private void notifyBufferingUpdate(int percent) {
        if (playListener != null) {
            playListener.onBufferingUpdate(percent);
        }
    }

    private void notifyPlayProgress(int currentTime, int totalTime, int bufferPercentage) {
        if (playListener != null) {
            playListener.onPlayProgress(currentTime, totalTime, bufferPercentage);
        }
    }

    private void notifyError(int errorCode, String errorMsg) {
        if (playListener != null) {
            playListener.onError(errorCode, errorMsg);
        }
        abandonAudioFocus();
    }

    @Override
    public int getCurrentPosition() {
        // Outside the prepared, playing, paused and completed states these return 0 instead of
        // querying the player.
        if (isInPlayableState()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (isInPlayableState()) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public String getPlayUrl() {
        return playUrl;
    }

    @Override
    public boolean isPlaying() {
        // The state is checked first, so a null or unprepared player is never queried.
        return isInPlayableState() && mediaPlayer.isPlaying();
    }


    @Override
    public void pause() {
        // When playable, pause notifies and stops the progress loop even if already paused;
        // otherwise the request is recorded for onPrepared.
        if (isInPlayableState()) {
            if (isPlaying()) {
                mediaPlayer.pause();
            }
            notifyPause();
            removeProgressCallbacks();
            playState = STATE_PAUSED;

        } else {
            targetState = STATE_PAUSED;
        }
    }

    @Override
    public void play(String url) {
        // Releases any ready or failed player before loading the new URL. A player still preparing
        // is instead replaced and then dropped in onPrepared.
        stop();
        this.playUrl = url;
        this.targetState = STATE_PLAYING;
        startPlayback();
    }

    @Override
    public void playAsset(String assetsPropertyKey) {
        // startPlayback strips the prefix again, leaving the key as the path passed to openFd.
        play(ASSETS_PREFIX + assetsPropertyKey);
    }

    @Override
    public void playOrPause() {
        if (isInPlayableState()) {
            if (!isPlaying()) {
                play();
            } else {
                pause();
            }
        } else {
            // The player is not yet playable, so the toggle is deferred and resolved by
            // onPrepared.
            targetState = PENDING_PLAY_OR_PAUSE;
        }
    }

    @Override
    public void release() {
        // stop notifies the listener before it is cleared. If the player is still preparing, stop
        // only sets the target to idle, and the later teardown reports to no listener.
        stop();
        playListener = null;
    }

    @Override
    public void seekTo(int milliseconds) {
        // Seeks requested before the player is ready are dropped, not deferred.
        if (isInPlayableState()) {
            notifySeekStart();
            mediaPlayer.seekTo(milliseconds);
        }
    }


    @Override
    public IAudioControl setLooping(boolean loop) {
        looping = loop;
        // The flag is kept even with no player, and startPlayback applies it to the next player.
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(loop);
        }
        return this;
    }

    @Override
    public IAudioControl setVolume(float left, float right) {
        volumeLeft = left;
        volumeRight = right;
        // Stored even with no player; play() applies the stored values again on every start.
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        }
        return this;

    }

    @Override
    public void stop() {
        // A prepared, playing, paused, completed or failed player is torn down here. While
        // preparing, only the target is set to idle, and onPrepared then calls stop.
        if (isInPlayableState() || playState == STATE_ERROR) {
            try {
                if (mediaPlayer != null) {
                    // stop() is skipped for a player in its error state; reset and release still
                    // run, and any throw is swallowed so the fields below are still cleared.
                    if (playState != STATE_ERROR) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
            } catch (Throwable t) {

            }
            // The fields are reset even if teardown threw, so the next play(url) starts from idle.
            playState = STATE_IDLE;
            targetState = STATE_IDLE;
            playUrl = null;
            mediaPlayer = null;
            bufferPercentage = 0;
            removeProgressCallbacks();
            notifyStop();
        } else {
            targetState = STATE_IDLE;
        }

    }

    private void removeProgressCallbacks() {
        // Clears every pending callback and message on this handler, which here carries only the
        // progress runnable.
        handler.removeCallbacksAndMessages(null);
    }

    private void startPlayback() {
        try {
            // PREPARING keeps the player unplayable until onPrepared, so calls made in between
            // only change targetState.
            playState = STATE_PREPARING;
            notifyPrepare();
            mediaPlayer = new MediaPlayer();
            if (playUrl.startsWith(ASSETS_PREFIX)) {
                AssetFileDescriptor afd = GlobalApplicationUtils.getContext().getAssets().openFd(playUrl.replace(ASSETS_PREFIX, ""));
                try {
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    afd.close();
                }
            } else {
                mediaPlayer.setDataSource(playUrl);
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setLooping(looping);
            // Focus is requested before prepareAsync, so the focus listener can pause or resume
            // through the same state checks as callers.
            requestAudioFocus();
            mediaPlayer.prepareAsync();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // A source that can't be set is reported as an error and its player released.
            if (mediaPlayer != null) {
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    private void initAudioManager() {
        audioManager = (AudioManager) GlobalApplicationUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 请求焦点
     */
    private void requestAudioFocus() {
        if (audioManager == null) {
            initAudioManager();
        }
        if (audioManager != null) {
            // Request audio focus for playback
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Below API 26 the listener itself identifies the focus request, and
                // abandonAudioFocus passes the same listener to release it.
                audioManager.requestAudioFocus(audioFocusListener,
                        // Use the music stream.
                        AudioManager.STREAM_MUSIC,
                        // Request permanent focus.
                        AudioManager.AUDIOFOCUS_GAIN);
            } else {
                if (audioFocusRequest == null) {
                    audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(new AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_MEDIA)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                                    .build()
                            )
                            .setAcceptsDelayedFocusGain(true) // 接受延迟的焦点
                            .setOnAudioFocusChangeListener(audioFocusListener)
                            .build();
                }
                // 请求焦点
                audioManager.requestAudioFocus(audioFocusRequest);
            }
        }

    }

    private void abandonAudioFocus() {
        if (audioManager != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                audioManager.abandonAudioFocus(audioFocusListener);
            } else {
                if (audioFocusRequest != null) {
                    audioManager.abandonAudioFocusRequest(audioFocusRequest);
                }
            }
        }
    }

    private boolean isInPlayableState() {
        return mediaPlayer != null && playState != STATE_ERROR && playState != STATE_IDLE
                && playState != STATE_PREPARING;
    }

    private void initHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    private void updateProgress() {
        // Clearing first keeps at most one tick pending. Progress is reported only near whole
        // seconds, and the next tick is aimed at the next whole second: at 3050 ms the remainder
        // 50 is under 100, so 3000 is reported with the duration floored to whole seconds, and the
        // next tick runs in 950 ms. At 3250 ms nothing is reported and the next tick waits 750 ms.
        removeProgressCallbacks();
        if (playState == STATE_PLAYING) {
            int currentPosition = getCurrentPosition();
            int remainderMs = currentPosition % 1000;
            if (remainderMs < 100) {
                notifyPlayProgress(currentPosition / 1000 * 1000, getDuration() / 1000 * 1000, getBufferPercentage());
            }

            handler.postDelayed(progressRunnable, 1000 - remainderMs);
        }
    }


    @Override
    public void play() {
        // From PREPARED, PAUSED or COMPLETED this starts the player; when it is already playing,
        // it only re-notifies and restarts the tick loop.
        if (isInPlayableState()) {
            if (!isPlaying()) {
                mediaPlayer.start();
            }
            playState = STATE_PLAYING;
            notifyPlay();
            updateProgress();
            //play的时候再次设置一次,保证每次播放前的音量一致
            mediaPlayer.setVolume(volumeLeft, volumeRight);
        } else {
            // Recorded for onPrepared when called before the player is ready.
            targetState = STATE_PLAYING;
        }
    }

    /**
     * Each call returns an independent player with its own handler and focus request.
     */
    public static AudioControlImpl create() {
        return new AudioControlImpl();
    }

}
