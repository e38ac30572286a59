package com.ss.union.game.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.start();
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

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
        assertEquals("[prepare, play, pause, seek, seeked, stop, prepare, play, stop]", heard.toString());
        LGAudioPlayer.getAudioDuration("https://example.com/theme.mp3", duration -> heard.add("duration " + duration));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("duration 3000", heard.get(heard.size() - 1));
    }

    @Test
    public void downloadsWithoutTheComponentFailQuietly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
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
        assertEquals("[failed null]", heard.toString());
    }

    @Test
    public void requestStartsTheActivityForResultFromAFragment() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getFragmentManager().beginTransaction().add(fragment, "host").commitNow();
        Intent pick = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/pick"));
        RequestFabric.create(pick).execute(fragment, 7);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(pick, started.intent);
    }
}
