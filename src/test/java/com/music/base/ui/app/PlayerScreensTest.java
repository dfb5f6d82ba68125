/*
 * Drives the playback screens through Robolectric against MusicServer, which runs once for the
 * whole class. Each test signs in through AccountLogic, sometimes buys the club package, and plays
 * an album through PlayerService. It then taps the real views and polls the player's state with
 * Screens.await. The shared callback records each command's outcome in answers, and answer()
 * removes them oldest first, so every command sent with callback must be followed by exactly one
 * answer() call. setUp makes every song an hour long so no song ends by itself, and tearDown stops
 * the player, puts back the saved play mode and clears the paid flag so no test sees another's
 * state.
 */
package com.music.base.ui.app;

import static com.music.base.AppStartTest.launch;
import static com.music.base.AppStartTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.callback.ResultCallback;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.account.AccountService.LoginScene;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.FetchListener;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.huawei.musiclogic.model.DownloadTask;
import com.music.base.Screens;
import com.music.base.ShadowLocalActivityManager;
import com.music.base.reciever.LockScreenService;
import com.music.base.ui.app.player.PlayerActivity;
import com.music.base.ui.app.player.PlayerLockScreenActivity;
import com.music.base.ui.app.player.PlayerSongListActivity;
import com.music.base.widget.player.LyricWidget;
import com.music.server.MusicServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The playback screens against the server replacement: the play queue and its play mode, the mini player,
 * the notification posted while playing, the lock-screen player, and the lyric on the player screen. The
 * album City Lights holds Neon Streets, Night Bus and Rooftop, in that order.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowLocalActivityManager.class)
public class PlayerScreensTest {
    /**
     * The number every test signs in with; the server keys its sent codes and paid flag by it, and
     * tearDown clears that flag by the same key.
     */
    private static final String PHONE = "2348000000019";

    /**
     * Outcomes in arrival order; answer() always takes index 0, so the list works as a first-in,
     * first-out queue between the app's threads and the test.
     */
    private final List<Object> answers = new ArrayList<Object>();
    /**
     * Results, pauses and cancellations all go into the one list, so a paused or cancelled command
     * reaches answer() and fails there with its reason, instead of leaving the test waiting until
     * it times out.
     */
    private final ResultCallback callback = new ResultCallback() {
        public void onResult(CommandResult result, Object... args) {
            answers.add(result);
        }

        public void onPause(PauseReason reason, String continueID, Object... args) {
            answers.add(reason);
        }

        public void onCancel(PauseReason reason) {
            answers.add(reason);
        }
    };

    /**
     * Read in setUp and restored in tearDown, because PlayerService comes from LogicCenter's
     * single instance and its mode would otherwise carry into later tests.
     */
    private PlayMode modeBefore;
    /**
     * Set only by the lock-screen test; tearDown destroys it when it is non-null so the service
     * does not outlive that test.
     */
    private ServiceController<LockScreenService> lockService;

    @BeforeClass
    public static void startServer() throws Exception {
        MusicServer.start(MusicServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        MusicServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        Screens.newTest();
        Screens.onWifi();
        // Hour-long songs: nothing but the user ends one during a test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 10));
        // Read after the media info provider is set and before any test changes the mode, so
        // tearDown restores the mode from before the test.
        modeBefore = player().getPlayMode();
    }

    @After
    public void tearDown() throws Exception {
        if (lockService != null) {
            lockService.destroy();
        }
        // App threads finish first, so work still queued from the test runs before the player is
        // stopped and its mode reset.
        Screens.awaitAppThreads();
        player().stop();
        player().changePlayMode(modeBefore);
        ((AccountLogic) logic(LogicType.AccountLogic)).fetchUserInfo(new TaskRequest("SettingActivity", null));
        // Undoes the paid flag that mainScreen(true) set, so a later mainScreen(false) really
        // starts without the package.
        MusicServer.setPaid(PHONE, false);
        Screens.awaitAppThreads();
    }

    private static Object logic(LogicType type) {
        return LogicCenter.getInstance().getLogic(type);
    }

    private static PlayerService player() {
        return (PlayerService) logic(LogicType.PlayerLogic);
    }

    private static String playing() {
        // Null while no song is loaded; otherwise the tests compare the code with values such as
        // 10000009 for Rooftop and 10000007 for Neon Streets.
        return player().getCurrentMusic() == null ? null : player().getCurrentMusic().getMusicCode();
    }

    private Object answer() throws Exception {
        // Fails if no outcome arrives within Screens.await's wait. It also fails if the oldest
        // outcome is a PauseReason or an unsuccessful ResponseResult. A success is returned so
        // callers such as playAlbum can read its fetcher.
        assertTrue("no answer", Screens.await(() -> !answers.isEmpty()));
        Object got = answers.remove(0);
        assertTrue("paused or cancelled: " + got, got instanceof ResponseResult && ((ResponseResult) got).success);
        return got;
    }

    /** Signed in with the music club package bought (Rooftop is a club song), then the launcher to the main screen. */
    private Activity mainScreen() throws Exception {
        return mainScreen(true);
    }

    private Activity mainScreen(boolean withPackage) throws Exception {
        AccountLogic account = (AccountLogic) logic(LogicType.AccountLogic);
        // The order matters: each answer() consumes the outcome of the call just before it, and
        // loginByPhone needs the code MusicServer recorded when sendValidateCode ran.
        account.sendValidateCode(new TaskRequest("LoginActivity", callback), PHONE, LoginScene.login);
        answer();
        account.loginByPhone(new TaskRequest("LoginActivity", callback), PHONE, MusicServer.sentCode(PHONE));
        answer();
        if (withPackage) {
            // The account is marked paid before the order; ShellScreensTest shows an order from an
            // unpaid user being refused.
            MusicServer.setPaid(PHONE, true);
            final SubscriptionLogic subscription = (SubscriptionLogic) logic(LogicType.SubscripionLogic);
            // This request has no callback, so it adds nothing to answers; its completion is found
            // by polling hasOrder instead.
            subscription.orderPackage(new TaskRequest("PackageActivity", null), "S100", null, null);
            assertTrue("no package", Screens.await(() -> subscription.hasOrder()));
        }
        return AppScreensTest.mainScreen();
    }

    /** The album City Lights played from the row tapped, as MusicDetailAdapter plays it. */
    private void playCityLights(int row) throws Exception {
        playAlbum("30000003", "City Lights", row);
    }

    private void playAlbum(String id, String name, int row) throws Exception {
        ((MusicEnums) logic(LogicType.MusicLogic)).queryAlbumFetcher(new TaskRequest("AlbumDetailActivity", callback), id);
        final List<List<?>> pages = new ArrayList<List<?>>();
        ((DataFetcher) ((ResponseResult) answer()).fetcher).fetch(new FetchListener() {
            public <E> void onFetch(ResponseResult result, List<E> dataList) {
                pages.add(dataList);
            }
        });
        assertTrue(Screens.await(() -> !pages.isEmpty()));
        @SuppressWarnings("unchecked")
        List<MusicContent> songs = (List<MusicContent>) pages.get(0);
        // The list is named name_id, for example City Lights_30000003. row picks the song to start
        // with: 0 is Neon Streets, 1 Night Bus and 2 Rooftop.
        player().play(MusicPlayList.createFromContents(name + "_" + id, songs, row));
        assertTrue("not playing", Screens.await(() -> player().isPlaying()));
        // Callers tap views right after playing, so the pause here keeps their first tap from
        // being ignored.
        beat();
    }

    /** A person's pause between taps: ClickUtil ignores a tap within a second (of real time) of the last one. */
    private static void beat() throws InterruptedException {
        // Both steps are needed: idle runs the app's pending work for the second, and the sleep
        // makes the second pass in real time as well.
        Screens.idle(1000);
        Thread.sleep(1000);
    }

    /** The page the main screen hosts, which carries the mini player. */
    private static Activity page(Activity main) {
        // The cast needs the main screen to be an ActivityGroup; the mini player's ids are looked
        // up in its current page, not in the group.
        return ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
    }

    /** The queue screen, opened from the player screen's title bar. */
    private Activity queueScreen(Activity main) throws Exception {
        // The mini player's text area opens PlayerActivity, and that screen's right title icon
        // opens the queue. next() launches each screen the previous one started.
        page(main).findViewById(R.id.mini_player_text_area).performClick();
        Activity player = next(page(main));
        assertTrue(player instanceof PlayerActivity);
        player.findViewById(R.id.player_title_right_icon).performClick();
        Activity queue = next(player);
        assertTrue(queue instanceof PlayerSongListActivity);
        return queue;
    }

    @Test
    public void queueListsThePlayingAlbumAndATapOnARowPlaysIt() throws Exception {
        Activity main = mainScreen();
        // Row 1 starts Night Bus, so the tap on row 2 below must switch the song to Rooftop.
        playCityLights(1);
        Activity queue = queueScreen(main);
        List<String> texts = Screens.show(queue, "19-queue");
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Neon Streets", "Night Bus", "Rooftop")));
        ListView list = (ListView) queue.findViewById(R.id.list);
        // getChildAt(2) needs all three rows laid out, which the 640dp-high screen allows.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        assertTrue("Rooftop is not played", Screens.await(() -> "10000009".equals(playing()) && player().isPlaying()));
        // The list still holds three songs, so the tap played a song inside the existing queue
        // instead of replacing it.
        assertEquals(3, player().getPlayList().size());
    }

    @Test
    public void playModeButtonCyclesTheModeThatDecidesWhatFollowsTheLastSong() throws Exception {
        // A known starting mode, so the clicks below give a fixed order: list repeat, then
        // shuffle, then song repeat, then list repeat again.
        player().changePlayMode(PlayMode.PLAY_LIST_REPEAT);
        Activity main = mainScreen();
        playCityLights(2);
        Activity queue = queueScreen(main);
        View modeButton = queue.findViewById(R.id.title_right_icon);
        modeButton.performClick();
        assertEquals(PlayMode.PLAY_LIST_SHUFFLE, player().getPlayMode());
        // Without this pause between clicks, ClickUtil would ignore the second click and the mode
        // would not change.
        beat();
        modeButton.performClick();
        assertEquals(PlayMode.SONG_REPEAT, player().getPlayMode());
        Screens.show(queue, "19-queue-song-repeat");
        // Rooftop, the last song, runs to its end and starts over.
        player().seekTo(3599000);
        // The seek lands one second before the end of the hour-long song. A progress above
        // 3,000,000 ms shows it landed, and a later value below that shows Rooftop started again.
        assertTrue("no seek", Screens.await(() -> progress() > 3000000));
        assertTrue("not started over", Screens.await(() -> progress() < 3000000));
        assertEquals("10000009", playing());
        beat();
        modeButton.performClick();
        assertEquals(PlayMode.PLAY_LIST_REPEAT, player().getPlayMode());
        // In list repeat the first song follows the last.
        player().seekTo(3599000);
        // Rooftop is the album's last song, so in list repeat its end must be followed by song
        // 10000007, the first.
        assertTrue("the list did not wrap", Screens.await(() -> "10000007".equals(playing())));
    }

    private static int progress() {
        // Returns -1 while the player has no current song info.
        return player().getCurrentInfo() == null ? -1 : player().getCurrentInfo().getCurProgress();
    }

    @Test
    public void clubSongWithoutThePackagePlaysOnlyTheClipAndTheMiniPlayerOffersTheTrial() throws Exception {
        // false skips buying the package, so Rooftop, a club song, can only be played as a clip.
        Activity main = mainScreen(false);
        playCityLights(2);
        assertEquals("10000009", playing());
        assertEquals(DownloadTask.UrlType.clip, player().getCurrentMusic().getCurUrlType());
        final View trial = page(main).findViewById(R.id.try_layout);
        // The result is only stored here, so the screenshot below is taken even when the offer
        // never appears; the assert comes after it.
        boolean offered = Screens.await(() -> trial.getVisibility() == View.VISIBLE);
        Screens.show(main, "19-mini-player-clip");
        assertTrue("no trial offer", offered);
    }

    @Test
    public void miniPlayerNextButtonPlaysTheNextSong() throws Exception {
        Activity main = mainScreen();
        playCityLights(1);
        Screens.show(main, "19-mini-player");
        // Row 1 is Night Bus, so next must give Rooftop. The second wait checks that the mini
        // player's text follows the change too.
        page(main).findViewById(R.id.play_next).performClick();
        assertTrue("Rooftop is not played", Screens.await(() -> "10000009".equals(playing()) && player().isPlaying()));
        assertTrue(Screens.await(() -> Screens.texts(main).contains("Rooftop")));
    }

    @Test
    public void miniPlayerPreviousButtonPlaysThePreviousSong() throws Exception {
        Activity main = mainScreen();
        playCityLights(1);
        // Starting from row 1, previous must go back to Neon Streets, row 0.
        page(main).findViewById(R.id.play_pre).performClick();
        assertTrue("Neon Streets is not played", Screens.await(() -> "10000007".equals(playing()) && player().isPlaying()));
        assertTrue(Screens.await(() -> Screens.texts(main).contains("Neon Streets")));
    }

    @Test
    public void notificationShowsTheSongAndItsButtonsDriveThePlayer() throws Exception {
        mainScreen();
        playCityLights(1);
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The playback service posts it from a thread of its own.
        assertTrue("no player notification", Screens.await(() -> shadowOf(manager).getNotification(1) != null
            && shadowOf(manager).getNotification(1).contentView != null));
        Notification shown = shadowOf(manager).getNotification(1);
        // RemoteViews hold no views of their own, so apply() inflates them into a real view whose
        // buttons can be found and clicked.
        View content = shown.contentView.apply(app, new FrameLayout(app));
        assertEquals("Night Bus", ((android.widget.TextView) content.findViewById(R.id.music_name)).getText().toString());
        // Night Bus is playing, so next gives Rooftop. The song_playing button then pauses the
        // song that is playing.
        click(content, R.id.play_next);
        assertTrue("Rooftop is not played", Screens.await(() -> "10000009".equals(playing()) && player().isPlaying()));
        click(content, R.id.song_playing);
        assertTrue("not paused", Screens.await(() -> !player().isPlaying()));
    }

    /** A tap on a notification button sends the broadcast its PendingIntent holds. */
    private static void click(View content, int id) throws Exception {
        View button = content.findViewById(id);
        button.performClick();
        // The 300 ms idle lets the looper deliver the broadcast before the caller polls the
        // player.
        Screens.idle(300);
    }

    @Test
    public void lockScreenPlayerShowsThePlayingSongWhenTheScreenGoesOff() throws Exception {
        mainScreen();
        playCityLights(1);
        Application app = RuntimeEnvironment.getApplication();
        // Lock-screen playing is on in the app's settings: MusicApplication started this service.
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !LockScreenService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        assertTrue("the lock-screen service was not started", service != null);
        // The service is built from the intent the app sent and created, so the screen-off
        // broadcast below reaches a running service.
        lockService = Robolectric.buildService(LockScreenService.class, service).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Screens.idle(300);
        // The screen-off broadcast is expected to have made the service start
        // PlayerLockScreenActivity; that intent is then launched like a real start.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue("no lock screen", started != null
            && PlayerLockScreenActivity.class.getName().equals(started.getComponent().getClassName()));
        Activity lock = launch(PlayerLockScreenActivity.class, started);
        List<String> texts = Screens.show(lock, "19-lock-screen");
        assertTrue(texts.toString(), texts.contains("Night Bus"));
    }

    @Test
    public void leavingTheLockScreenWithBackGivesTheKeyguardBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Lets background work from setUp finish first. This test needs no sign-in or playback,
        // and the activity is built straight from an intent.
        Screens.awaitAppThreads();
        ActivityController<PlayerLockScreenActivity> lock = Robolectric.buildActivity(PlayerLockScreenActivity.class,
            new Intent(app, PlayerLockScreenActivity.class)).setup();
        ShadowKeyguardManager.ShadowKeyguardLock keyguard = Shadow.extract(
            ((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("test"));
        // The lock screen must have turned the keyguard off while it is up. After back and
        // destroy, the keyguard must be on again.
        assertFalse("the keyguard is on over the lock screen", keyguard.isEnabled());
        lock.get().onBackPressed();
        assertTrue(lock.get().isFinishing());
        lock.pause().stop().destroy();
        assertTrue("the keyguard stays off", keyguard.isEnabled());
    }
    /** The middle row of the lyric view: the line being sung. */
    private static String sungLine(LyricWidget lyric) {
        // The sung line is the middle child, for example index 2 of 5 rows. The test expects an
        // empty string before the first line's time.
        return ((TextView) lyric.getChildAt(lyric.getChildCount() / 2)).getText().toString();
    }

    @Test
    public void playerScreenShowsTheSongsLyricAndTheSungLineFollowsPlayback() throws Exception {
        // A 184 s song replaces setUp's hour, so the middle of the progress bar is 92 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(184000, 10));
        Activity main = mainScreen();
        // "Lagoon Sunrise", the first song of Tide Lines, has a lyric on the server.
        playAlbum("30000001", "Tide Lines", 0);
        // A total size above zero means the song's length is known, so the drag below can map the
        // bar's width to a time.
        assertTrue("not playing", Screens.await(() -> player().getCurrentInfo().getTotalSize() > 0));
        page(main).findViewById(R.id.mini_player_text_area).performClick();
        Activity screen = next(page(main));
        // A tap on the cover shows the lyric panel.
        screen.findViewById(R.id.player_album_cover_imgview).performClick();
        final LyricWidget lyric = (LyricWidget) screen.findViewById(R.id.player_lyric_view);
        boolean shown = Screens.await(() -> lyric.isShown() && Screens.texts(screen).containsAll(
            java.util.Arrays.asList("Morning on the water", "Light across the bay")));
        Screens.show(screen, "21-lyric");
        assertTrue("no lyric lines: " + Screens.texts(screen), shown);
        assertEquals("nothing is sung before the first line's time", "", sungLine(lyric));

        // The person drags the progress bar to the middle (92 s): the second line's time has come, the third's not.
        View bar = screen.findViewById(R.id.play_progress);
        long now = SystemClock.uptimeMillis();
        // A down and an up at half the bar's width, 50 ms apart, act as a tap at the middle, which
        // seeks to 92 s.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 5, 0));
        shown = Screens.await(() -> "Light across the bay".equals(sungLine(lyric)));
        Screens.show(screen, "21-lyric-moved");
        assertTrue("the sung line is " + sungLine(lyric), shown);
        List<String> lines = Screens.texts(screen);
        // indexOf equals lastIndexOf only when the first line occurs at most once, so moving the
        // lyric must not leave a duplicate row.
        assertEquals(lines.indexOf("Morning on the water"), lines.lastIndexOf("Morning on the water"));
    }
}
