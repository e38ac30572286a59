/*
 * Robolectric tests for the common library parts: audio playback events and failure cleanup,
 * download calls made without a download component, and starting an activity for a result from a
 * fragment. Each test starts from the fresh state that SdkTestSupport.start gives. Every listener
 * event is appended to heard, so a test can assert the exact order of events as one string.
 */
package com.ss.union.game.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import com.ss.union.game.sdk.SdkTestSupport;
import com.ss.union.game.sdk.common.activityresult.request.RequestFabric;
import com.ss.union.game.sdk.common.audio.core.LGAudioPlayer;
import com.ss.union.game.sdk.common.audio.inter.IAudioControl;
import com.ss.union.game.sdk.common.audio.inter.IAudioPlayListener;
import com.ss.union.game.sdk.common.download.GameDownloadManager;
import com.ss.union.game.sdk.common.download.GameDownloadShortInfo;
import com.ss.union.game.sdk.common.download.GameDownloadStatusChangeListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    /**
     * JUnit makes a new test instance for each test, so every test starts with an empty trace.
     */
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.start();
        // Every shadow media source reports a 3000 ms duration with no preparation delay. That is
        // why the duration asserts expect 3000 and why playback starts as soon as the looper
        // idles.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /**
     * Only the events the tests check are recorded; buffering, progress and block callbacks are
     * ignored so the traces stay the same from run to run.
     */
    private IAudioPlayListener recorder() {
        return new IAudioPlayListener() {
            public void onPrepare() {
                heard.add("prepare");
            }

            public void onPlay() {
                heard.add("play");
            }

            public void onPause() {
                heard.add("pause");
            }

            public void onStop() {
                heard.add("stop");
            }

            public void onPlayCompletion() {
                heard.add("completion");
            }

            public void onBlockStart() {
            }

            public void onBlockEnd() {
            }

            public void onSeekStart() {
                heard.add("seek");
            }

            public void onSeekEnd() {
                heard.add("seeked");
            }

            public void onBufferingUpdate(int percent) {
            }

            public void onPlayProgress(int currentTime, int totalTime, int bufferPercentage) {
            }

            public void onError(int errorCode, String errorMsg) {
                heard.add("error " + errorCode);
            }
        };
    }

    @Test
    public void audioPlaysAClipAndAUrlWithItsEvents() {
        IAudioControl player = LGAudioPlayer.newAudioPlayer().registerPlayListener(recorder());
        player.playAsset("lg_background_music.wav");
        // Idling runs the work posted to the main looper, so prepare and play have arrived before
        // the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("assets://lg_background_music.wav", player.getPlayUrl());
        player.pause();
        player.seekTo(1000);
        shadowOf(Looper.getMainLooper()).idle();
        player.play("https://example.com/theme.mp3");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3000, player.getDuration());
        player.stop();
        assertFalse(player.isPlaying());
        // Starting the URL clip first reports stop for the asset clip, then prepare and play. The
        // final stop comes from player.stop().
        assertEquals("[prepare, play, pause, seek, seeked, stop, prepare, play, stop]", heard.toString());
        LGAudioPlayer.getAudioDuration("https://example.com/theme.mp3", duration -> heard.add("duration " + duration));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("duration 3000", heard.get(heard.size() - 1));

        // a clip paused by the user stays paused when the focus comes back a second time
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        player.play("https://example.com/theme.mp3");
        shadowOf(Looper.getMainLooper()).idle();
        // The focus listener is taken from the last focus request, the one the play call above
        // made.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().audioFocusRequest.getOnAudioFocusChangeListener();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        // A transient loss followed by a gain resumes a clip that was playing.
        assertTrue(player.isPlaying());
        player.pause();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        // After the user pauses, the same loss and gain leave the clip paused.
        assertFalse(player.isPlaying());
    }

    @Test
    public void audioFailuresReportOnceAndReleaseTheirPlayer() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Shadows are collected in creation order: index 0 missing, 1 theme, 2 next, 3 last, 4 the
        // duration probe.
        ShadowMediaPlayer.setCreateListener((MediaPlayer created, ShadowMediaPlayer shadow) -> players.add(shadow));
        ShadowMediaPlayer.addException(DataSource.toDataSource("https://example.com/missing.mp3"), new IOException("unreachable"));
        IAudioControl player = LGAudioPlayer.newAudioPlayer().registerPlayListener(recorder());
        player.play("https://example.com/missing.mp3");
        // The data-source failure is reported once, as error code 1 after prepare, and that player
        // is released (state END).
        assertEquals("[prepare, error 1]", heard.toString());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        // a player that fails while playing is released when the next clip starts
        player.play("https://example.com/theme.mp3");
        shadowOf(Looper.getMainLooper()).idle();
        // Simulates the server dying while the theme clip plays.
        players.get(1).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        heard.clear();
        player.play("https://example.com/next.mp3");
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
        // the clip replaced while preparing fails without touching the new one
        player.play("https://example.com/last.mp3");
        // Player 2 fails after it has been replaced by the last clip. It is still released, and
        // the new clip keeps playing.
        players.get(2).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, players.get(2).getState());
        assertTrue(player.isPlaying());
        // The single stop comes from replacing the failed theme player. The next clip reports only
        // prepare, and its late error adds no entry. Only the last clip reports play.
        assertEquals("[stop, prepare, prepare, play]", heard.toString());

        LGAudioPlayer.getAudioDuration("https://example.com/theme.mp3", duration -> heard.add("duration " + duration));
        // getAudioDuration makes its own player (index 4). When that player fails, the callback
        // gets 0 and the player is released.
        players.get(4).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals("duration 0", heard.get(heard.size() - 1));
        assertEquals(ShadowMediaPlayer.State.END, players.get(4).getState());
    }

    @Test
    public void downloadsWithoutTheComponentFailQuietly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The test classpath has no download component, so the calls below run without it.
        assertFalse(GameDownloadManager.hasDownloadComponent());
        GameDownloadManager.init(activity);
        GameDownloadManager.setAutoInstall(activity, true);
        GameDownloadManager.download(activity, 1L, 2L, 0L, 3L, "https://example.com/game.apk", "");
        GameDownloadManager.bind(activity, 1L, "com.example.game", "https://example.com/game.apk", "", "", new GameDownloadStatusChangeListener() {
            public void onIdle() {
                heard.add("idle");
            }

            public void onDownloadStart() {
                heard.add("start");
            }

            public void onDownloadActive(GameDownloadShortInfo info, int percent) {
                heard.add("active");
            }

            public void onDownloadPaused(GameDownloadShortInfo info, int percent) {
                heard.add("paused");
            }

            public void onDownloadFailed(GameDownloadShortInfo info) {
                heard.add("failed " + info);
            }

            public void onDownloadFinished(GameDownloadShortInfo info) {
                heard.add("finished");
            }

            public void onInstalled(GameDownloadShortInfo info) {
                heard.add("installed");
            }
        });
        // Only bind reports anything: one failure with null info, and no other download event.
        assertEquals("[failed null]", heard.toString());
    }

    @Test
    public void requestStartsTheActivityForResultFromAFragment() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once, so execute has a host fragment that is already
        // added.
        activity.getFragmentManager().beginTransaction().add(fragment, "host").commitNow();
        Intent pick = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/pick"));
        RequestFabric.create(pick).execute(fragment, 7);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The activity records exactly the intent passed to the request.
        assertEquals(pick, started.intent);
    }
}
