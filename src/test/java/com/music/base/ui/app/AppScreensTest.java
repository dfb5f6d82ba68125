/*
 * Robolectric tests that drive the app's screens as a user would, against the MusicServer
 * replacement, which is started once for the whole class so its sign-ins, paid flags and comments
 * carry across tests. Logic calls report through the shared callback into the answers list, and
 * answer() takes those answers oldest first, so each test must consume exactly the answers its
 * calls produce. The helpers build on one another: signIn, then signInWithPackage, then
 * mainScreen, then playNightBus, then playerScreen. tearDown waits for app threads, then cancels
 * the sleep timer and stops playback, so no state leaks into the next test.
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
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.base.softclient.music.baseline.R;
import com.google.firebase.messaging.RemoteMessage;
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
import com.music.base.Screens;
import com.music.base.ShadowLocalActivityManager;
import com.music.base.reciever.FCMPushService;
import com.music.base.ui.app.comment.CommentActivity;
import com.music.base.ui.app.load.LoadActivity;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.ui.app.main.widget.SlidingMenuManager;
import com.music.base.ui.app.player.PlayerActivity;
import com.music.base.ui.app.push.PushReceiverActivity;
import com.music.base.ui.app.setting.SettingActivity;
import com.music.base.ui.app.setting.SleepTimerActivity;
import com.music.base.ui.music.RingbackPlaylistScreensTest;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.ui.mymusic.MyMusicScreensTest;
import com.music.base.util.SleepTimer;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Screens as a user reaches them, against the server replacement: the player screen, comments, a push
 * message's screen and the sleep timer. Each screen is printed and drawn under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowLocalActivityManager.class)
public class AppScreensTest {
    /**
     * Number used by most sign-ins; signInWithPackage marks it paid on the server, and the reply
     * test's second user is this number too.
     */
    private static final String PHONE = "2348000000011";
    /** The writer of the comment that the reply test answers. */
    private static final String WRITER = "2348000000211";

    /**
     * Each entry is {result, args} from onResult, or {null, reason} from a pause or cancel; the
     * null first element is what answer() rejects.
     */
    private final List<Object[]> answers = new ArrayList<Object[]>();
    /**
     * Records every outcome instead of asserting in the callback, so failures surface on the test
     * thread when answer() inspects them.
     */
    private final ResultCallback callback = new ResultCallback() {
        public void onResult(CommandResult result, Object... args) {
            answers.add(new Object[] {result, args});
        }

        public void onPause(PauseReason reason, String continueID, Object... args) {
            answers.add(new Object[] {null, reason});
        }

        public void onCancel(PauseReason reason) {
            answers.add(new Object[] {null, reason});
        }
    };

    /** The order's own answers, which may come after the package shows as bought. */
    private final ResultCallback orderCallback = new ResultCallback() {
        // Discards the order's results so they never land in answers, where a later answer() would
        // take them first and mismatch the calls that follow.
        public void onResult(CommandResult result, Object... args) {
        }

        public void onPause(PauseReason reason, String continueID, Object... args) {
        }

        public void onCancel(PauseReason reason) {
        }
    };

    /**
     * One server for all tests: anything a test posts (comments, paid flags) is still there for
     * later tests until stopServer.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        MusicServer.start(MusicServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        MusicServer.stop();
    }

    /**
     * Each test starts from Screens' reset and on Wi-Fi, with media reporting a one-hour length.
     */
    @Before
    public void setUp() throws Exception {
        Screens.newTest();
        Screens.onWifi();
        // An hour-long song: nothing but the user or the sleep timer ends it during a test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 10));
    }

    /**
     * Awaits app threads before and after the reset, so no work from this test runs into the next
     * one.
     */
    @After
    public void tearDown() throws Exception {
        Screens.awaitAppThreads();
        SleepTimer.cancelSleepTimer();
        // Stops the song so a test that plays is not still playing when the next begins.
        player().stop();
        ((AccountLogic) logic(LogicType.AccountLogic)).fetchUserInfo(new TaskRequest("SettingActivity", null));
        Screens.awaitAppThreads();
    }

    /**
     * Returns the logic untyped; callers cast it to the interface they need, such as PlayerService
     * for PlayerLogic.
     */
    static Object logic(LogicType type) {
        return LogicCenter.getInstance().getLogic(type);
    }

    private static PlayerService player() {
        return (PlayerService) logic(LogicType.PlayerLogic);
    }

    /**
     * Waits for at least one answer, removes the oldest and fails if it was a pause or cancel
     * (null result) or an unsuccessful ResponseResult. The pair is returned so a caller can read
     * the result's fetcher. A call that answers twice, as sendComment does here, needs two
     * answer() calls.
     */
    private Object[] answer() throws Exception {
        assertTrue("no answer", Screens.await(() -> !answers.isEmpty()));
        Object[] got = answers.remove(0);
        assertTrue("paused or cancelled: " + got[1], got[0] != null && ((ResponseResult) got[0]).success);
        return got;
    }

    /** Phone login with the code the server "sent by SMS". */
    void signIn(String phone) throws Exception {
        // Two awaited steps: the login uses the code MusicServer recorded for the phone, read only
        // after the send's answer has arrived.
        AccountLogic account = (AccountLogic) logic(LogicType.AccountLogic);
        account.sendValidateCode(new TaskRequest("LoginActivity", callback), phone, LoginScene.login);
        answer();
        account.loginByPhone(new TaskRequest("LoginActivity", callback), phone, MusicServer.sentCode(phone));
        answer();
    }

    /** Signed in with the music club package bought, as MediaLogicTest does. */
    void signInWithPackage() throws Exception {
        // Marks the number paid before ordering; success is judged by hasOrder, not by an answer,
        // since the order's answers go to orderCallback.
        signIn(PHONE);
        MusicServer.setPaid(PHONE, true);
        final SubscriptionLogic subscription = (SubscriptionLogic) logic(LogicType.SubscripionLogic);
        subscription.orderPackage(new TaskRequest("PackageActivity", orderCallback), "S100", null, null);
        assertTrue("no package", Screens.await(() -> subscription.hasOrder()));
    }

    /** The signed-in start: launcher, permissions granted, straight to the main screen. */
    public static Activity mainScreen() throws Exception {
        // Starts LoadActivity with the real launcher intent of the app's package.
        Application app = RuntimeEnvironment.getApplication();
        LoadActivity load = launch(LoadActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        String[] asked = shadowOf(load).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        // The int array is all zeros, which is PackageManager.PERMISSION_GRANTED, so every
        // permission asked reads as granted; the request code is passed as it stands.
        load.onRequestPermissionsResult(291, asked, new int[asked.length]);
        Activity main = next(load);
        assertTrue(main instanceof SlidingMainActivity);
        return main;
    }

    /** Taps the side menu's row that shows the title; returns the page the main screen then hosts. */
    /** The server pushes a message of the type and content, as Firebase hands it on; gives the notifications shown. */
    static List<Notification> push(Activity main, String type, String contentId, String title, String body) {
        // Keys as FCMPushService reads them from the message data; title and body under the
        // gcm.notification names.
        Bundle data = new Bundle();
        data.putString("type", type);
        data.putString("contentid", contentId);
        data.putString("gcm.notification.title", title);
        data.putString("gcm.notification.body", body);
        Robolectric.setupService(FCMPushService.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns every notification posted so far, not only this push's, which is why the push
        // test can assert a count of one.
        return shadowOf(notifications).getAllNotifications();
    }

    /**
     * Clicks each row whose menu title equals the given one, passing the position as both position
     * and id; with no match nothing is clicked and the page already hosted is returned.
     */
    public static Activity menuRow(Activity main, String title) {
        ListView menu = (ListView) SlidingMenuManager.getInstance().getSlidingMenu().getMenu().findViewById(R.id.sliding_menu_list);
        for (int i = 0; i < menu.getCount(); i++) {
            if (title.equals(SlidingMenuManager.getInstance().getMenuTitle(i))) {
                menu.performItemClick(null, i, i);
            }
        }
        return ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
    }

    /** A person's pause between taps: ClickUtil ignores a tap within a second (of real time) of the last one. */
    static void beat() throws InterruptedException {
        Screens.idle(1000);
        Thread.sleep(1000);
    }

    /** "Night Bus" from the album City Lights, played as MusicDetailAdapter plays the row that was tapped. */
    private void playNightBus() throws Exception {
        ((MusicEnums) logic(LogicType.MusicLogic)).queryAlbumFetcher(new TaskRequest("AlbumDetailActivity", callback),
            "30000003");
        // The fetcher delivers pages through its listener; only the first page is used.
        final List<List<?>> pages = new ArrayList<List<?>>();
        ((DataFetcher) ((ResponseResult) answer()[0]).fetcher).fetch(new FetchListener() {
            public <E> void onFetch(ResponseResult result, List<E> dataList) {
                pages.add(dataList);
            }
        });
        assertTrue(Screens.await(() -> !pages.isEmpty()));
        @SuppressWarnings("unchecked")
        List<MusicContent> songs = (List<MusicContent>) pages.get(0);
        // Index 1 starts at the album's second song, the one the player test then finds as Night
        // Bus, music code 10000008.
        player().play(MusicPlayList.createFromContents("City Lights_30000003", songs, 1));
        // Playback starts asynchronously, so the test polls isPlaying rather than checking once.
        assertTrue("not playing", Screens.await(() -> player().isPlaying()));
    }

    /** The player screen, opened by a tap on the main screen's mini player. */
    private Activity playerScreen() throws Exception {
        signInWithPackage();
        Activity main = mainScreen();
        playNightBus();
        // Lets a second pass so the tap on the mini player is not ignored as too soon.
        beat();
        Screens.show(main, "11-main-playing");
        // The user taps the song in the mini player of the page the main screen hosts.
        Activity page = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
        page.findViewById(R.id.mini_player_text_area).performClick();
        Activity player = next(page);
        assertTrue(player instanceof PlayerActivity);
        return player;
    }

    @Test
    public void playerScreenShowsThePlayingSongAndItsButtonPausesAndResumes() throws Exception {
        Activity screen = playerScreen();
        assertTrue(Screens.await(() -> Screens.texts(screen).contains("Night Bus")));
        Screens.show(screen, "11-player");
        // A beat before each tap on the play button; without it the second tap falls within
        // ClickUtil's second and is dropped.
        beat();
        screen.findViewById(R.id.player_play_or_pause_btn).performClick();
        assertTrue("not paused", Screens.await(() -> !player().isPlaying()));
        Screens.show(screen, "11-player-paused");
        beat();
        screen.findViewById(R.id.player_play_or_pause_btn).performClick();
        assertTrue("not resumed", Screens.await(() -> player().isPlaying()));
        // After the resume the same song is current, not a later one in the album list.
        assertEquals("10000008", player().getCurrentMusic().getMusicCode());
    }

    @Test
    public void commentPostedFromThePlayerAppearsInTheList() throws Exception {
        Activity player = playerScreen();
        beat();
        // Opens the comments of the song now playing.
        player.findViewById(R.id.player_comment_btn).performClick();
        final Activity comments = next(player);
        assertTrue(comments instanceof CommentActivity);
        ((EditText) comments.findViewById(R.id.comment_edit)).setText("Best song for the night bus");
        ((RatingBar) comments.findViewById(R.id.comment_grade_down)).setRating(4);
        comments.findViewById(R.id.comment_send).performClick();
        // Once sent the input is emptied: the text is then on the screen only as a comment in the list.
        final EditText input = (EditText) comments.findViewById(R.id.comment_edit);
        // Waiting for the input to be empty as well keeps the text still typed in the input from
        // counting as the listed comment.
        boolean shown = Screens.await(() -> input.length() == 0
            && Screens.texts(comments).contains("Best song for the night bus"));
        // Drawn before the assert, so the screen is saved even when the check fails.
        Screens.show(comments, "11-comments");
        assertTrue("the comment is not in the list", shown);
        // A tap on the comment, "Reply" in its menu: the input opens for the reply.
        MyMusicScreensTest.tap(comments, "Best song for the night bus");
        RingbackPlaylistScreensTest.choose(comments.getString(R.string.gui_common_pagelist_menu_reply));
        boolean opened = Screens.await(() -> comments.findViewById(R.id.comment_content_mark).isShown() && input.isFocused());
        Screens.show(comments, "11-comments-reply");
        assertTrue("the input did not open for the reply", opened);
    }

    @Test
    public void aCommentSentTodayShowsTheTimeItWasSent() throws Exception {
        // Times are taken before and after the send: if the minute turns, say 09:59 before and
        // 10:00 after, either text passes.
        String before = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        signIn(PHONE);
        ((MusicEnums) logic(LogicType.MusicLogic)).sendComment(new TaskRequest("CommentActivity", callback),
            MusicEnums.MusicContentType.music, "10000008", "8", "Night Bus at dusk", "");
        answer();
        answer();
        // The comments of Night Bus, as MusicActionUtil.openComment opens them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        intent.putExtra("param_content_id", "10000008");
        // Opened directly with only the content id extra, without the player.
        final Activity comments = launch(CommentActivity.class, intent);
        assertTrue(Screens.await(() -> Screens.texts(comments).contains("Night Bus at dusk")));
        String after = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        List<String> texts = Screens.show(comments, "11-comments-today");
        assertTrue(texts.toString(), texts.contains(before) || texts.contains(after));
    }

    @Test
    public void aSecondUsersReplyIsListedUnderTheCommentAndReachesItsWritersInbox() throws Exception {
        // The first user's comment on Night Bus, sent as the comment screen sends it.
        signIn(WRITER);
        ((MusicEnums) logic(LogicType.MusicLogic)).sendComment(new TaskRequest("CommentActivity", callback),
            MusicEnums.MusicContentType.music, "10000008", "8", "Night Bus is the one", "");
        // Its answers: the send's result, then the song's comments.
        answer();
        // The second answer of this send; skipping it would leave it in answers for the next call.
        answer();
        Screens.logOut();
        // The second user taps it in the player's comments, "Reply", and sends the reply.
        Activity player = playerScreen();
        beat();
        player.findViewById(R.id.player_comment_btn).performClick();
        final Activity comments = next(player);
        MyMusicScreensTest.tap(comments, "Night Bus is the one");
        RingbackPlaylistScreensTest.choose(comments.getString(R.string.gui_common_pagelist_menu_reply));
        final EditText input = (EditText) comments.findViewById(R.id.comment_edit);
        assertTrue("the input did not open for the reply", Screens.await(() -> input.isFocused()));
        input.setText("Same here");
        comments.findViewById(R.id.comment_send).performClick();
        final View[] reply = new View[1];
        // The expected line ends with the writer's last four digits, "0211" from
        // WRITER.substring(9). The assignment inside the condition keeps the found view for the
        // nickname check below.
        boolean listed = Screens.await(() -> (reply[0] = Screens.find(comments.getWindow().getDecorView(),
            "Reply @Listener " + WRITER.substring(9) + ": Same here")) != null);
        Screens.show(comments, "27-comments-reply");
        assertTrue("the reply is not listed", listed);
        // The nickname sits in the same row as the reply text, so it is looked up from that view's
        // parent.
        assertTrue(((View) reply[0].getParent()).findViewById(R.id.comment_nickname).isShown());
        // The writer starts the app (its permissions granted before) and finds it on the Inbox's comments tab.
        Screens.logOut();
        signIn(WRITER);
        Application app = RuntimeEnvironment.getApplication();
        // The launch goes from LoadActivity straight to the next screen, with no permission step
        // as in mainScreen.
        Activity main = next(launch(LoadActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        final Activity inbox = menuRow(main, "Inbox");
        // Switches the Inbox page to its comments tab before looking for the reply.
        inbox.findViewById(R.id.message_activities).performClick();
        boolean received = Screens.await(() -> Screens.texts(inbox).contains("Same here"));
        Screens.show(inbox, "27-inbox-reply");
        assertTrue("the reply is not in the writer's inbox", received);
    }

    @Test
    public void pushMessageOfAnAlbumOpensTheAlbumScreen() throws Exception {
        Activity main = mainScreen();
        // The content id becomes the album id the opened screen receives, checked below as
        // key_album_id.
        List<Notification> shown = push(main, "2", "30000006", "New album", "After Hours is out now.");
        assertEquals(1, shown.size());
        // The user taps the notification: its intent opens PushReceiverActivity, which dispatches the message.
        Intent tapped = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        Activity receiver = launch(PushReceiverActivity.class, tapped);
        final Activity album = next(receiver);
        assertTrue(album instanceof AlbumDetailActivity);
        assertEquals("30000006", album.getIntent().getStringExtra("key_album_id"));
        boolean named = Screens.await(() -> Screens.texts(album).contains("After Hours"));
        Screens.show(album, "11-push-album");
        assertTrue("the album is not shown", named);
    }

    @Test
    public void sleepTimerSettingStopsPlayback() throws Exception {
        signInWithPackage();
        Activity main = mainScreen();
        playNightBus();
        Activity settings = launch(SettingActivity.class, new Intent(main, SettingActivity.class));
        settings.findViewById(R.id.setting_sleeptimmer).performClick();
        Activity timer = next(settings);
        assertTrue(timer instanceof SleepTimerActivity);
        // Chooses ten minutes; the timer then runs on the main looper's clock, which the idles
        // below advance.
        timer.findViewById(R.id.minutes_10).performClick();
        Screens.show(timer, "11-sleep-timer");
        // Nine minutes in, the song (an hour long from setUp) must still play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertTrue("stopped too early", player().isPlaying());
        // Another 61 seconds makes ten minutes and one second, past the chosen ten, so the timer
        // has fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue("still playing", Screens.await(() -> !player().isPlaying()));
        assertFalse(player().isPlaying());
    }
}
