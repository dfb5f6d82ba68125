/*
 * Plays local files through AudioPlayerHelper and checks the states that reach a registered
 * IAudioPlayerCallback. start() creates an empty song file and makes the app's bindService return
 * a real PlayBackService's binder. It then registers the Recorder, initialises the helper and
 * waits for "init". Recorder appends an event name for each state, and await() keeps advancing
 * Robolectric's main looper until the wanted name appears. After each test the helper is released,
 * so the next test's start() begins from scratch.
 */
package com.huawei.softclient.common.audioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.model.PlayEngineParams;
import com.huawei.softclient.common.audioplayer.palylist.PlayListHub;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.huawei.softclient.common.audioplayer.playback.callback.IAudioPlayerCallback;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.softclient.common.audioplayer.playback.playbackservice.PlayBackService;
import com.huawei.softclient.common.audioplayer.playback.playerengine.PlayerEngine;
import com.huawei.softclient.common.audioplayer.utils.RandomUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A playlist handed to AudioPlayerHelper goes through the bound PlayBackService to the engine, which at API 35 is
 * MyPlayer on android.media.MediaPlayer (Robolectric's shadow stands for the device); the player's states come
 * back to the registered IAudioPlayerCallback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioPlayerPlaybackTest {

    /** A song on local storage, the least a Music needs to be. */
    public static class LocalSong extends Music {
        /**
         * Mutable so the player can replace the path through setLocalPath.
         */
        String path;
        LocalSong(String path) { this.path = path; }
        @Override public String getLocalPath() { return path; }
        @Override public String getRemoteUrl() { return null; }
        @Override public void setIsLocal(boolean isLocal) { }
        @Override public void setLocalPath(String p) { path = p; }
        @Override public void setRemoteUrl(String remoteUrl) { }
        /**
         * Claims to be local with no remote URL, so playback can only use getLocalPath.
         */
        @Override public boolean isLocalMusic() { return true; }
        @Override public String getLycPath() { return null; }
        @Override public void setLycPath(String p) { }
        @Override public String getLycUrl() { return null; }
        @Override public void setLycUrl(String p) { }
    }

    /**
     * Synchronized because player callbacks add events while the test thread reads them.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /** The player keeps its callbacks weakly, as an activity would hold this one. */
    final Recorder recorder = new Recorder();

    @After
    public void releasePlayer() {
        AudioPlayerHelper.release();
    }

    /** The app's start of the player: the service bound and the engine initialised; returns a new song file's path. */
    private String start(String fileName) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File song = new File(app.getFilesDir(), fileName);
        // The file is left empty: the MediaInfo or exception registered with ShadowMediaPlayer
        // decides what playback sees, not the file's bytes.
        new FileOutputStream(song).close();
        // Robolectric binds no service by itself: the app's bindService gets the real service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayBackService.class),
                Robolectric.setupService(PlayBackService.class).onBind(null));
        AudioPlayerConfig config = AudioPlayerConfig.newConfig();
        config.openLocalFilePlay();
        config.setPlayEngineParams(new PlayEngineParams());
        // Registered before init, so onAudioPlayerInitSuccess reaches the recorder and start() can
        // wait for "init".
        AudioPlayerHelper.registReceiver(recorder);
        AudioPlayerHelper.init(app, config);
        await("init");
        return song.getAbsolutePath();
    }

    @Test
    public void playlistReachesMediaPlayerAndStatesComeBack() throws Exception {
        String song = start("song.mp3");
        // A 5000 ms duration with a 10 ms preparation delay; the duration is what the engine
        // reports below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(5000, 10));

        AudioPlayerHelper.addMusic(new LocalSong(song), "list");
        AudioPlayerHelper.playPlayList("list", 0, PlayMode.PLAY_LIST_ORDER);
        await("playing");
        assertEquals("the MediaPlayer holds the registered file", 5000, PlayerEngine.getDuration());
        assertTrue(AudioPlayerHelper.isPlayingState());
        assertEquals(song, AudioPlayerHelper.getCurrentMusic().getLocalPath());

        AudioPlayerHelper.pause();
        await("paused");
        assertFalse(AudioPlayerHelper.isPlayingState());
    }

    @Test
    public void fileTheDeviceCannotOpenIsReportedAsError() throws Exception {
        String song = start("broken.mp3");
        // Setting this file as the data source throws, so prepare never runs and no "playing"
        // event can follow.
        ShadowMediaPlayer.addException(DataSource.toDataSource(song), new IOException("unsupported format"));

        AudioPlayerHelper.addMusic(new LocalSong(song), "broken");
        AudioPlayerHelper.playPlayList("broken", 0, PlayMode.PLAY_LIST_ORDER);
        // Recorder names errors "error" followed by what, so this waits for an error whose what is
        // 8010.
        await("error8010");
        assertFalse(events.contains("playing"));
        assertTrue(AudioPlayerHelper.hasError());
    }

    @Test
    public void emptiedShuffleListLoadsWithNoSongAndNoNextSong() throws Exception {
        String song = start("song.mp3");
        AudioPlayerHelper.addMusic(new LocalSong(song), "emptied");
        AudioPlayerHelper.setPlayListPlayMode("emptied", PlayMode.PLAY_LIST_SHUFFLE);
        // Removing index 0 empties the list while its shuffle mode stays set.
        AudioPlayerHelper.removeMusic("emptied", 0);
        // No shuffle order is left from lists played before in this run.
        RandomUtils.reset();

        AudioPlayerHelper.loadPlayList("emptied", -1);
        assertTrue(AudioPlayerHelper.getCurrentPlayList().isEmpty());
        // An empty shuffle list must give null here rather than fail when choosing a random index.
        assertNull(PlayListHub.getPlayList("emptied").obtainNextMusic());
    }

    private void await(String event) throws InterruptedException {
        // At most 200 rounds, each moving Robolectric's clock 25 ms and sleeping 25 ms of real
        // time, so events from both the looper and the player's own threads can arrive within
        // about 5 s.
        for (int i = 0; i < 200 && !events.contains(event); i++) {
            // The shadow MediaPlayer prepares and plays on Robolectric's clock: let it run as the threads do.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        // The message lists every event seen, which shows how far the player got before the wait
        // ran out.
        assertTrue(event + " not reported; got " + events, events.contains(event));
    }

    class Recorder extends IAudioPlayerCallback {
        @Override protected boolean onBeginLoadMusic(Music oldMusic, Music music) { return false; }
        @Override protected void onAudioPlayerInitSuccess(boolean restored) { events.add("init"); }
        @Override protected void onAudioPlayerInitFailed(int what, int extra) { events.add("initFailed"); }
        @Override protected void onBuffering(int count) { }
        @Override protected void onChange(Music oldMusic, Music newMusic) { events.add("change"); }
        @Override protected void onComplete(Music audio) { events.add("complete"); }
        /**
         * The what code becomes part of the event name, for example "error8010", so tests can wait
         * for one specific error.
         */
        @Override protected void onError(Music audio, int what, int extra) { events.add("error" + what); }
        @Override protected void onLyricReady(String localPath) { }
        @Override protected void onPaused(Music audio) { events.add("paused"); }
        @Override protected void onPlaying(Music audio) { events.add("playing"); }
        @Override protected void onProcess(Music audio, int current, int total) { }
        @Override protected void onStoped(Music audio) { events.add("stopped"); }
        @Override protected void onAskRemoteUrlBegin(Music music) { }
        @Override protected void onAskRemoteUrlCanceled(Music music) { }
        @Override protected void onAskRemoteUrlReady(Music music) { }
        @Override protected void onAskRemoteUrlError(Music music) { }
        @Override protected void onTotalBuffering(Music music, int buffer) { }
    }
}
