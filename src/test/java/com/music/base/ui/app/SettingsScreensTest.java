/*
 * Drives the app's settings page inside the main screen and checks each choice by its effect
 * outside the page: the quality the player requested, a play refused on mobile data, which cache
 * files remain, the feedback MusicServer recorded, and the comment flag in the reloaded profile.
 * Setup, sign-in, the main screen and teardown are delegated to an AppScreensTest instance, and
 * the class hooks share one MusicServer across all tests. A test reaches a sub-screen through
 * settings() and then open(), which clicks a row and launches the Intent that row started. flip()
 * toggles a switch on a sub-screen. tearDown restores the two stored choices the tests change, and
 * the paid mark, before the shared teardown runs.
 */
package com.music.base.ui.app;

import static com.music.base.Screens.find;
import static com.music.base.AppStartTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.model.DownloadTask.QualityType;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.callback.ResultCallback;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.storage.StoragePaths;
import com.music.base.Screens;
import com.music.base.ShadowLocalActivityManager;
import com.music.base.ui.app.main.widget.SlidingMenuItems.MenuActivityType;
import com.music.base.ui.app.main.widget.SlidingMenuManager;
import com.music.base.ui.app.setting.ClearCacheActivity;
import com.music.base.ui.app.setting.FeedbackActivity;
import com.music.base.ui.app.setting.InboxSettingActivity;
import com.music.base.ui.app.setting.NetworkModeActivity;
import com.music.base.ui.app.setting.SettingActivity;
import com.music.base.ui.app.setting.StreamQualityActivity;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.server.MusicServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/**
 * The settings page, opened from the main screen's side menu, and the sub-screens whose choice shows
 * elsewhere: stream quality (the quality the player asks the server for), mobile-data streaming, clearing the
 * cache, feedback and comment notifications (both reach the server). Set-up and sign-in are AppScreensTest's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowLocalActivityManager.class)
public class SettingsScreensTest {
    /**
     * Every sign-in here uses this number, so the setPaid(PHONE, false) in tearDown undoes the
     * paid mark that signInWithPackage sets.
     */
    private static final String PHONE = "2348000000033";

    /**
     * JUnit creates a new instance of this class for each test, so every test also gets its own
     * AppScreensTest holding that test's screens and state.
     */
    private final AppScreensTest app = new AppScreensTest();

    /**
     * Ignores every outcome, because signInWithPackage checks the order by polling hasOrder()
     * instead of reading this callback.
     */
    private final ResultCallback quiet = new ResultCallback() {
        public void onResult(CommandResult result, Object... args) {
        }

        public void onPause(PauseReason reason, String continueID, Object... args) {
        }

        public void onCancel(PauseReason reason) {
        }
    };

    /**
     * Delegates to AppScreensTest so one MusicServer serves every test in the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppScreensTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppScreensTest.stopServer();
    }

    @Before
    public void setUp() throws Exception {
        app.setUp();
    }

    @After
    public void tearDown() throws Exception {
        // The choices are stored for the app's life: put back what a new install has.
        ApplicationLogic settings = (ApplicationLogic) AppScreensTest.logic(LogicType.ApplicationLogic);
        // The quality test picks high quality and the mobile-data test switches streaming off.
        // Both must be reset here, before app.tearDown, or the next test would start from the
        // changed choice.
        settings.setWifiMusicQuality(QualityType.low);
        settings.setFlag("key_stream_via_mobile_net", true);
        app.tearDown();
        // Runs after every test. Tests that never marked the number as paid just set false again.
        MusicServer.setPaid(PHONE, false);
    }

    /** The settings page as the side menu's Settings row shows it inside the main screen. */
    private Activity settings() throws Exception {
        Activity main = app.mainScreen();
        SlidingMenuManager.getInstance().showMenuByType(MenuActivityType.SettingActivity);
        // The page runs inside the main screen's ActivityGroup, so it is read as the
        // LocalActivityManager's current child activity, not taken from a started Intent.
        Activity page = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
        assertTrue("not the settings page: " + page, page instanceof SettingActivity);
        return page;
    }

    /** Taps a settings row and follows to the screen it opens (passing over screens the main screen started). */
    private static Activity open(Activity settings, int row, Class<? extends Activity> type) throws Exception {
        // getNextStartedActivity removes each Intent it returns, so this loop drains Intents the
        // main screen already queued. The wait below then sees only Intents started by the row
        // tap.
        while (shadowOf(settings).getNextStartedActivity() != null) {
            continue;
        }
        AppScreensTest.beat();
        settings.findViewById(row).performClick();
        // A one-element array lets the lambda store the Intent it polled, because a lambda cannot
        // assign a local variable.
        final Intent[] started = new Intent[1];
        // Keeps polling until an Intent naming the wanted class appears, and drops Intents for
        // other classes as they are popped. The await result is ignored: the assertion below
        // re-checks the last Intent seen, so a timeout fails with that Intent in the message.
        Screens.await(() -> (started[0] = shadowOf(settings).getNextStartedActivity()) != null
            && type.getName().equals(started[0].getComponent().getClassName()));
        assertTrue("no " + type.getSimpleName() + " from the row: " + started[0],
            started[0] != null && type.getName().equals(started[0].getComponent().getClassName()));
        // launch builds the sub-screen from the captured Intent, extras included, rather than from
        // a new Intent.
        return launch(type, started[0]);
    }

    /** Taps the on/off switch of a settings item (SwitchButtonWidget's view inside the item). */
    private static void flip(Activity screen, int item) throws Exception {
        AppScreensTest.beat();
        ((ViewGroup) screen.findViewById(item).findViewById(R.id.setting_item_switch)).getChildAt(0).performClick();
    }

    private static PlayerService player() {
        return (PlayerService) AppScreensTest.logic(LogicType.PlayerLogic);
    }

    /** Signed in with the music club package bought, as AppScreensTest does. */
    private void signInWithPackage() throws Exception {
        app.signIn(PHONE);
        MusicServer.setPaid(PHONE, true);
        final SubscriptionLogic subscription = (SubscriptionLogic) AppScreensTest.logic(LogicType.SubscripionLogic);
        // The order is placed only after setPaid(PHONE, true), because the club test shows the
        // server refusing an unpaid subscription. Its result is read through hasOrder(), not
        // through quiet.
        subscription.orderPackage(new TaskRequest("PackageActivity", quiet), "S100", null, null);
        assertTrue("no package", Screens.await(() -> subscription.hasOrder()));
    }

    /** Taps a song on the album page of Dry Season, as MusicActionUtil opens the page; returns the page. */
    private static Activity playFromAlbum(String song) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class);
        // The album page reads its album from these extras, as MusicActionUtil sends them.
        intent.putExtra("key_album_id", "30000005");
        intent.putExtra("key_album_name", "Dry Season");
        final Activity album = launch(AlbumDetailActivity.class, intent);
        assertTrue("the songs are not listed", Screens.await(() -> Screens.texts(album).contains(song)));
        AppScreensTest.beat();
        // find returns the view showing the title. The loop climbs to the nearest ancestor with a
        // click listener, which is the list row that plays the song. It throws at the root if no
        // ancestor has a listener.
        View row = find(album.getWindow().getDecorView(), song);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        return album;
    }

    @Test
    public void streamQualityChosenIsTheQualityThePlayerAsksTheServerFor() throws Exception {
        signInWithPackage();
        Activity settings = settings();
        Screens.show(settings, "33-settings");
        Activity quality = open(settings, R.id.setting_musicquality, StreamQualityActivity.class);
        AppScreensTest.beat();
        View high = quality.findViewById(R.id.wifi_highquality);
        // The tap goes to the item's main layout, not its radio button, and the assertion below
        // checks that the layout's click also checks the button.
        high.findViewById(R.id.musicquality_item_main_layout).performClick();
        // Check marks change through animations, which do not run here: draw their end states.
        quality.getWindow().getDecorView().jumpDrawablesToCurrentState();
        Screens.show(quality, "33-stream-quality");
        assertTrue(((CheckBox) high.findViewById(R.id.musicquality_item_radiobtn)).isChecked());
        playFromAlbum("Palm Wine Waltz");
        assertTrue("not playing", Screens.await(() -> player().isPlaying()));
        // The quality the player asked the server's play URL for (the play URL itself gives way to the local play server's
        // once the song caches).
        assertEquals(QualityType.high, player().getCurrentMusic().getCurQualityType());
    }

    @Test
    public void streamingOverMobileDataSwitchedOffRefusesToPlayOnMobileData() throws Exception {
        signInWithPackage();
        Activity mode = open(settings(), R.id.setting_2g3gmode, NetworkModeActivity.class);
        // Streaming over mobile data starts on, as tearDown restores it, so one flip turns it off.
        flip(mode, R.id.stream_via_2g3gmode);
        Screens.show(mode, "33-network-mode");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow ConnectivityManager now reports a connected mobile network as active, so the
        // play below is made on mobile data.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        final Activity album = playFromAlbum("Harmattan Haze");
        final String title = mode.getString(R.string.gui_common_pagedialog_play_mobile_data_not_support_title);
        // Other dialogs may show first, so only a showing dialog whose title view has the
        // not-supported text counts as the refusal.
        boolean asked = Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
            && title.equals(String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_tv_title)).getText())));
        Screens.show(album, "33-network-mode-refused");
        assertTrue("no refusal shown", asked);
        assertFalse(player().isPlaying());
        // A null remote URL on the current music shows that no play URL was requested from the
        // server.
        assertNull("a play URL was fetched", player().getCurrentMusic().getRemoteUrl());
    }

    @Test
    public void clearingTheCacheDeletesTheCachedSongsButKeepsOfflineOnes() throws Exception {
        app.signIn(PHONE);
        Activity settings = settings();
        // One file goes in the music cache folder and one in the offline folder, so a single clear
        // shows which folder it empties.
        File cached = write(StoragePaths.getInstance().getMusicCacheDir(), "10000012.dat");
        File offline = write(StoragePaths.getInstance().getOfflineCacheDir(), "10000013.dat");
        Activity clear = open(settings, R.id.setting_clearcache, ClearCacheActivity.class);
        AppScreensTest.beat();
        // Selects the cache entry before the clear button is tapped.
        clear.findViewById(R.id.cache).performClick();
        AppScreensTest.beat();
        clear.findViewById(R.id.clear_cache_btn).performClick();
        // The clear button must open a confirmation dialog. Nothing is deleted until its positive
        // button is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("no confirmation", confirm != null && confirm.isShowing());
        confirm.findViewById(R.id.alertdialog_btn_positiveButton).performClick();
        // The wait is only for the cached file to go. The offline file is checked afterwards, once
        // the deletion has happened.
        boolean gone = Screens.await(() -> !cached.exists());
        clear.getWindow().getDecorView().jumpDrawablesToCurrentState();
        Screens.show(clear, "33-clear-cache");
        assertTrue("the cached song is still there", gone);
        assertTrue("the offline song was deleted too", offline.exists());
    }

    /**
     * Creates missing parent folders and writes 8192 zero bytes, so each file exists with non-zero
     * size.
     */
    private static File write(String dir, String name) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[8192]);
        }
        return file;
    }

    @Test
    public void feedbackIsSentToTheServer() throws Exception {
        app.signIn(PHONE);
        // Compares against the count before the test, so feedback left by earlier tests on the
        // shared server does not matter.
        int before = MusicServer.feedback().size();
        final Activity form = open(settings(), R.id.setting_feedback, FeedbackActivity.class);
        ((EditText) form.findViewById(R.id.feedback_input)).setText("Please add the lyrics of Dry Season.");
        Screens.show(form, "33-feedback");
        AppScreensTest.beat();
        form.findViewById(R.id.feedback_submit).performClick();
        assertTrue("the form did not close", Screens.await(() -> form.isFinishing()));
        List<Map<String, Object>> sent = MusicServer.feedback();
        assertEquals(before + 1, sent.size());
        // The newest entry is last in the list, and its "content" field must be the exact text
        // typed.
        assertEquals("Please add the lyrics of Dry Season.", sent.get(sent.size() - 1).get("content"));
    }

    @Test
    public void commentNotificationsSwitchedOffAreTurnedOffOnTheServer() throws Exception {
        app.signIn(PHONE);
        final AccountLogic account = (AccountLogic) AppScreensTest.logic(LogicType.AccountLogic);
        // Waits until the profile shows the flag as "1", so one flip is known to turn it off and
        // the "0" awaited below comes from that flip.
        assertTrue("no profile", Screens.await(() -> account.getUserInfo() != null
            && account.getUserInfo().getMusicUserInfo() != null
            && "1".equals(account.getUserInfo().getMusicUserInfo().getCommentPushFlag())));
        Activity inbox = open(settings(), R.id.setting_inbox, InboxSettingActivity.class);
        flip(inbox, R.id.inbox_music_comment);
        Screens.show(inbox, "33-inbox-setting");
        // The profile is fetched from the server again after the change.
        assertTrue("not turned off on the server", Screens.await(
            () -> "0".equals(account.getUserInfo().getMusicUserInfo().getCommentPushFlag())));
    }
}
