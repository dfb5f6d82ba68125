/*
 * Drives the login, own-playlist and local-library screens through Robolectric, with a local music
 * server answering the app's requests for the whole class. Tests reach screens the way a user
 * does. openMy builds the hub, tap finds a visible text (scrolling lists until it appears) and
 * clicks the row or button that holds it, and AppStartTest.next follows the activity that the
 * click started. A covered screen is paused and stopped, then restarted and resumed so it reads
 * state again once the screen above it finishes. openMy, tap and text are public static helpers
 * reused by the other screen tests in this package, and every test ends logged out.
 */
package com.music.base.ui.mymusic;

import static com.music.base.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.MediaLogicTest;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.account.AccountService.LoginScene;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.AppStartTest;
import com.music.base.Screens;
import com.music.base.ShadowLocalActivityManager;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.account.userinfo.MyActivity;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.ui.mymusic.local.LocalMusicActivity;
import com.music.base.ui.mymusic.local.LocalSongListInAlbumActivity;
import com.music.base.ui.mymusic.selflist.AddSelfListActivity;
import com.music.base.ui.mymusic.selflist.SelflistSongListActivity;
import com.music.base.util.MusicActionUtil;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The login, own-playlist and local-library screens, from the "My" hub, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowLocalActivityManager.class)
public class MyMusicScreensTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // One server per class, on the fixed default port, is shared by all its tests and is
        // running before the first login request is sent.
        MusicServer.start(MusicServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        // Stopped once after the last test, so the next class can start its own server on the same
        // port.
        MusicServer.stop();
    }

    @Before
    public void noProcessToKill() throws Exception {
        Screens.newTest();
    }

    /**
     * Taken from the logic centre's registry when the test instance is built. Tests read login
     * state from it, and the playlist test signs in through it directly, without the login screen.
     */
    private final AccountLogic account = (AccountLogic) LogicCenter.getInstance().getLogic(LogicType.AccountLogic);

    /** The "My" hub as the sliding menu's "My Music" row opens it (SlidingMenuManager.showActivity). */
    public static ActivityController<MyActivity> openMy() {
        // Lets work still pending on the app's threads finish before the main screen is touched.
        Screens.awaitAppThreads();
        // SlidingMainActivity.getInstance() must return a live main screen by this point, or this
        // call throws a NullPointerException.
        SlidingMainActivity.getInstance().setPinned(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyActivity.class);
        // The flag is set as the side menu sets it. buildActivity still creates a new instance,
        // and setup runs it through create, start, post-create and resume.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return Robolectric.buildActivity(MyActivity.class, intent).setup();
    }

    /** Taps the visible text as a person would: the row or button that holds it, scrolling the lists to it. */
    public static void tap(Activity activity, final String text) throws Exception {
        // A one-element array lets the lambda below, which can only capture effectively final
        // locals, hand back the view it found.
        final View[] found = new View[1];
        // Each poll first looks for the text and, on a miss, scrolls every shown list on. Because
        // scroll returns false, the condition turns true only once find succeeds. On failure the
        // message lists every text on screen, showing what was there instead.
        assertTrue("\"" + text + "\" not shown: " + Screens.texts(activity), Screens.await(
            () -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null || scroll(activity.getWindow().getDecorView())));
        // Climbs from the text's own view towards the root and stops at the first ancestor that
        // can take the tap.
        for (View view = found[0]; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            // For a list row, the row's own click listener wins if it has one. Otherwise the
            // list's item-click path runs with the row's position and id, as a real tap on a plain
            // row would.
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                if (view.hasOnClickListeners()) {
                    view.performClick();
                } else {
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                }
                return;
            }
            // Outside lists, the nearest ancestor with a click listener takes the tap, so a bare
            // label inside a clickable layout climbs up to that layout.
            if (view.hasOnClickListeners()) {
                view.performClick();
                return;
            }
        }
        // Reached only when no view up to the root has a listener and none sits directly in an
        // AdapterView.
        throw new AssertionError("nothing to tap under \"" + text + "\"");
    }

    /** Scrolls each list on by half its height, and from its end back to its start; false, to look again. */
    private static boolean scroll(View view) {
        // Only lists currently on screen move; lists that are not shown keep their place.
        if (view instanceof AbsListView && view.isShown()) {
            // canScrollList(1) asks whether the list can still move down. A list 400 px high moves
            // 200 px per poll, and at its end setSelection(0) returns it to the top, so texts
            // above the starting point are also found on a later pass.
            if (((AbsListView) view).canScrollList(1)) {
                ((AbsListView) view).scrollListBy(view.getHeight() / 2);
            } else {
                ((AbsListView) view).setSelection(0);
            }
        }
        // Recurses into every child, so lists nested inside layouts are reached too.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            scroll(((ViewGroup) view).getChildAt(i));
        }
        // Always false, so in tap only find can end the wait.
        return false;
    }

    /**
     * Resolves a string resource through the application, so a test taps exactly the text the
     * screen renders from that resource.
     */
    public static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Later classes start as a new user. */
    @After
    public void logOut() throws Exception {
        // Runs after every test, including one that fails halfway, so no session carries into the
        // next test.
        Screens.logOut();
    }

    @Test
    public void loginWithTheSentCodeShowsTheUserOnMyHubAndAnEmptyNumberOrAWrongCodeIsRefused() throws Exception {
        // Also logged out at the start, so the hub shows the login entry even if a session was
        // left from before this class.
        logOut();
        ActivityController<MyActivity> hub = openMy();
        Screens.show(hub.get(), "login-1-my-hub");
        tap(hub.get(), text(R.string.gui_my_pagetab_myaccount));
        // With nobody signed in, the account tab starts the login screen, and next returns that
        // started activity.
        Activity login = AppStartTest.next(hub.get());
        // The hub goes to the background as it would under the login screen; restart and resume
        // bring it back later.
        hub.pause().stop();
        assertTrue(login instanceof LoginActivity);
        Screens.show(login, "login-2-login");

        // No number: asking for a code is refused with the configured prompt, and nothing is sent.
        login.findViewById(R.id.get_checkcode_btn).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertNotNull("no refusal shown", refused);
        assertTrue(refused.isShowing());
        // The prompt is the config's "login_input_phone" (src/main/assets/localnotify-en_*, loaded at start).
        assertEquals("Please enter your phone number.", ConfigManager.getInstance().getString("login_input_phone"));
        assertEquals("Please enter your phone number.", ((TextView) refused.findViewById(R.id.dialog_desp)).getText().toString());
        // After the refusal the number field holds the focus, so the user can type straight away.
        assertTrue(login.findViewById(R.id.phone_number_edt).isFocused());
        assertNull(MusicServer.sentCode(""));
        // The dialog's confirm button dismisses it.
        refused.findViewById(R.id.regist_alert_assure).performClick();
        assertFalse(refused.isShowing());

        // Passed through formatPhoneNumber so the server's record of sent codes is looked up in
        // the same form the app sends.
        String number = "8000000013";
        final String phone = MusicActionUtil.formatPhoneNumber(number);
        ((EditText) login.findViewById(R.id.phone_number_edt)).setText(number);
        login.findViewById(R.id.get_checkcode_btn).performClick();
        // The code is sent asynchronously, so the server's record is polled rather than read once.
        assertTrue("no code sent to " + phone, Screens.await(() -> MusicServer.sentCode(phone) != null));
        // A wrong code is refused in the words of the app's result-code file (assets/rc-en), naming what failed.
        ((EditText) login.findViewById(R.id.psw_edt)).setText("000000".equals(MusicServer.sentCode(phone)) ? "111111" : "000000");
        login.findViewById(R.id.login_btn_layout).performClick();
        final String refusal = "Authentication failed: the verification code or password is wrong, or your session has ended.";
        // The toast appears only after the server answers, so it is polled. Both the toast and its
        // text view must exist before the text is compared.
        assertTrue("no refusal shown", Screens.await(() -> ShadowToast.getLatestToast() != null && refusal.equals(
            ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString())));
        assertFalse(account.isLoggedIn());
        ((EditText) login.findViewById(R.id.psw_edt)).setText(MusicServer.sentCode(phone));
        Screens.show(login, "login-3-code");
        login.findViewById(R.id.login_btn_layout).performClick();
        assertTrue("login did not finish", Screens.await(() -> login.isFinishing()));
        assertTrue(account.isLoggedIn());

        // Restarting and resuming the hub makes it load the signed-in account.
        hub.restart().resume();
        tap(hub.get(), text(R.string.gui_my_pagetab_myaccount));
        final TextView shownAccount = (TextView) hub.get().findViewById(R.id.current_login_account_txt);
        // The account row must show the raw ten-digit number somewhere in its text, whatever
        // formatting surrounds it.
        assertTrue(Screens.await(() -> shownAccount.isShown() && shownAccount.getText().toString().contains(number)));
        Screens.show(hub.get(), "login-4-my-account");
    }

    @Test
    public void aCreatedPlaylistAppearsInTheListAndCanBeRenamed() throws Exception {
        // Starts logged out, then signs in through AccountLogic the way the login screen calls it,
        // so this test does not depend on the login UI.
        logOut();
        String phone = MusicActionUtil.formatPhoneNumber("8000000024");
        // Signed in as LoginActivity signs in: the code the server sent, then loginByPhone.
        account.sendValidateCode(new TaskRequest("LoginActivity", null), phone, LoginScene.login);
        Screens.await(() -> MusicServer.sentCode(phone) != null);
        account.loginByPhone(new TaskRequest("LoginActivity", null), phone, MusicServer.sentCode(phone));
        assertTrue("not signed in", Screens.await(() -> account.isLoggedIn()));

        // A song's "add to playlist" menu, "New playlist": the new-playlist screen with the song (AddToPlaylistItems).
        MusicContent song = new MusicContent();
        // Only the music code and name are set; the name is what the playlist's song list must
        // show later.
        song.setMusicCode("10000004");
        song.setMusicName("Kora Dawn");
        Intent create = new Intent(RuntimeEnvironment.getApplication(), AddSelfListActivity.class);
        // The song travels as JSON under "key_musiccontent", the extra the new-playlist screen is
        // given.
        Activity add = AppStartTest.launch(AddSelfListActivity.class, create.putExtra("key_musiccontent", JsonUtil.musicContentToStr(song)));
        ((EditText) add.findViewById(R.id.new_selflist_name)).setText("Road songs");
        Screens.show(add, "playlist-1-new");
        // The title bar's right icon saves, and the screen finishing signals that the playlist was
        // created.
        add.findViewById(R.id.title_right_icon).performClick();
        assertTrue("not created", Screens.await(() -> add.isFinishing()));
        ActivityController<MyActivity> hub = openMy();
        tap(hub.get(), "Road songs");
        Screens.show(hub.get(), "playlist-2-in-list");

        Activity list = AppStartTest.next(hub.get());
        hub.pause().stop();
        assertTrue(list instanceof SelflistSongListActivity);
        // Both the song and the edit button must be on screen before the edit button is tapped.
        assertTrue(Screens.await(() -> Screens.texts(list).contains("Kora Dawn") && list.findViewById(R.id.oper_edit_btn).isShown()));
        Screens.show(list, "playlist-3-list-songs");
        list.findViewById(R.id.oper_edit_btn).performClick();
        // The edit button starts the rename screen, which has the same name field as the
        // new-playlist screen.
        Activity rename = AppStartTest.next(list);
        ((EditText) rename.findViewById(R.id.new_selflist_name)).setText("Night drive");
        Screens.show(rename, "playlist-4-rename");
        rename.findViewById(R.id.title_right_icon).performClick();
        assertTrue("not renamed", Screens.await(() -> rename.isFinishing()));
        // Robolectric does not pass a finished activity's result back to its caller by itself, so
        // the rename screen's result code and intent are handed to the list here. Without this the
        // list would keep the old name.
        shadowOf(list).receiveResult(rename.getIntent(), shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertTrue(Screens.await(() -> Screens.texts(list).contains("Night drive")));
        Screens.show(list, "playlist-5-renamed");
        // The list is finished so that the hub is the screen brought back.
        list.finish();
        hub.restart().resume();
        assertTrue(Screens.await(() -> Screens.texts(hub.get()).contains("Night drive")));
        // The old name must be gone, not just the new one present, so a rename cannot pass as a
        // second playlist.
        assertFalse(Screens.texts(hub.get()).contains("Road songs"));
        Screens.show(hub.get(), "playlist-6-list");
    }

    @Test
    public void aPublishedPlaylistWithoutCoverShowsAsPublished() throws Exception {
        // As the hub's playlist row opens a published list that has no cover picture.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SelflistSongListActivity.class)
            .putExtra("key_selflist_id", "1").putExtra("key_selflist_name", "Road songs")
            .putExtra("key_selflist_picture_info", "").putExtra("key_selflist_sharedfalg", true)
            .putExtra("key_selflist_listentimes", 250);
        // The extras describe a shared playlist with an empty picture-info value and 250 listens.
        Activity list = AppStartTest.launch(SelflistSongListActivity.class, open);
        assertEquals(View.VISIBLE, list.findViewById(R.id.published_layout).getVisibility());
        // The listen count from the extras is shown exactly as given.
        assertEquals("250", ((TextView) list.findViewById(R.id.published_views_txt)).getText().toString());
    }

    @Test
    public void aLocalSongShowsUnderItsAlbum() throws Exception {
        // Registers the test audio provider under the media store's authority, so the local
        // library reads its songs rather than the device's.
        Robolectric.setupContentProvider(MediaLogicTest.AudioProvider.class, MediaStore.AUTHORITY);
        ActivityController<MyActivity> hub = openMy();
        tap(hub.get(), text(R.string.gui_mymusic_pagefield_local_library));
        Activity local = AppStartTest.next(hub.get());
        hub.pause().stop();
        assertTrue(local instanceof LocalMusicActivity);
        // The albums tab is tapped by its resource label; "Tide" is then an album row on that tab.
        tap(local, text(R.string.gui_mymusic_pagetab_local_albums));
        Screens.show(local, "local-1-albums");
        tap(local, "Tide");
        Activity album = AppStartTest.next(local);
        assertTrue(album instanceof LocalSongListInAlbumActivity);
        // Polls until both songs of the album are listed. "Kora" must be absent, showing the list
        // holds only that album's songs.
        assertTrue(Screens.await(() -> Screens.texts(album).containsAll(Arrays.asList("Sea", "Sand"))));
        assertFalse(Screens.texts(album).contains("Kora"));
        Screens.show(album, "local-2-album-songs");
    }
}
