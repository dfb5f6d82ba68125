/*
 * Drives the music app's screens under Robolectric against a local MusicServer to check three
 * flows: ordering a caller tune from a song's menu, opening the ringback show page, and adding a
 * song to an own playlist, then renaming the list and deleting the song and the list. The server
 * starts once per class. Each test starts with Screens.newTest and ends by clearing the paid flag
 * for PHONE and running MusicScreensTest's cleanup, so no test depends on another's state. Helpers
 * build screens the way the app launches them (signIn, songMenu, openMy), then find views by their
 * shown text: openRowMenu and choose walk list rows, and press finds a dialog button. Waits use
 * Screens.await on a condition, and Screens.show captures each step.
 */
package com.music.base.ui.music;

import static com.music.base.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.account.AccountService.LoginScene;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.music.base.AppStartTest;
import com.music.base.Screens;
import com.music.base.ShadowLocalActivityManager;
import com.music.base.ui.account.userinfo.MyActivity;
import com.music.base.ui.app.AppScreensTest;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.ui.app.purchase.PurchaseRbtActivity;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.ui.music.rbt.RbtActivity;
import com.music.base.ui.music.ringback.SetRingBackShowActivity;
import com.music.base.ui.mymusic.MyMusicScreensTest;
import com.music.base.ui.mymusic.selflist.SelflistSongListActivity;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Ordering a caller tune, the ringback show, and own playlists (add, delete). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowLocalActivityManager.class)
public class RingbackPlaylistScreensTest {
    /**
     * The number used for login, for the code lookup and for the paid flag; the After method
     * clears the paid flag for this same number, so every run starts unpaid and the refusal in the
     * caller tune test holds.
     */
    private static final String PHONE = "2348000000017";

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves every test of the class; it is up before any Activity is built, since
        // the app's requests go to this port.
        MusicServer.start(MusicServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        MusicServer.stop();
    }

    @Before
    public void noProcessToKill() throws Exception {
        Screens.newTest();
    }

    @After
    public void leaveNothingBehind() throws Exception {
        // Runs even when a test fails midway, so a later test never starts with a paid user.
        MusicServer.setPaid(PHONE, false);
        // The rest of the cleanup is shared with MusicScreensTest and reached through a fresh
        // instance of it.
        new MusicScreensTest().leaveNothingBehind();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The "My" hub as the sliding menu's "My Music" row opens it (SlidingMenuManager.showActivity). */
    private static ActivityController<MyActivity> openMy() {
        // Pending app work is finished before the main screen is touched and the hub is built.
        Screens.awaitAppThreads();
        SlidingMainActivity.getInstance().setPinned(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The controller is returned, not the Activity, so the caller can pause, stop, restart and
        // resume the hub around the screens it covers, as the playlist test does.
        return Robolectric.buildActivity(MyActivity.class, intent).setup();
    }

    /** The phone login as LoginActivity makes it. */
    private static void signIn() throws Exception {
        AccountLogic account = (AccountLogic) LogicCenter.getInstance().getLogic(LogicType.AccountLogic);
        MusicScreensTest.Answer answer = new MusicScreensTest.Answer();
        // Two calls share one Answer. The code request must be awaited first, because sentCode
        // reads the code that this request made the server send.
        account.sendValidateCode(new TaskRequest("LoginActivity", answer), PHONE, LoginScene.login);
        answer.await();
        account.loginByPhone(new TaskRequest("LoginActivity", answer), PHONE, MusicServer.sentCode(PHONE));
        answer.await();
    }

    /** The album page as MusicActionUtil opens it, with the song's menu open (the row's "more" button). */
    private static Activity songMenu(String albumId, String albumName, String song) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class);
        intent.putExtra("key_album_id", albumId);
        intent.putExtra("key_album_name", albumName);
        intent.putExtra("key_album_photourl", MusicServer.baseUrl() + "/img/" + albumId + ".png");
        final Activity album = AppStartTest.launch(AlbumDetailActivity.class, intent);
        // The album loads from the server in the background; list rows exist for openRowMenu only
        // once the song's text shows.
        assertTrue(Screens.await(() -> Screens.texts(album).contains(song)));
        openRowMenu((ListView) album.findViewById(R.id.list), song);
        return album;
    }

    /** Taps the "more" button of the list row that shows the song. */
    private static void openRowMenu(ListView list, String song) {
        // Only laid-out children are scanned, so a song scrolled off screen is not found and ends
        // in the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            View more = list.getChildAt(i).findViewById(R.id.item_music_more_layout);
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.item_music_name);
            // The null checks skip rows, such as headers, that lack the name or the "more" view.
            if (more != null && name != null && song.equals(name.getText().toString())) {
                more.performClick();
                return;
            }
        }
        throw new AssertionError("no row of " + song);
    }

    /** Picks the entry of the pop-up menu that is showing. */
    public static void choose(String entry) throws Exception {
        // This wait does not assert; the assertion below reports a menu that never showed.
        Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
            && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry) != null);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue("no menu", menu != null && menu.isShowing());
        ListView list = (ListView) menu.findViewById(R.id.pop_menu_listview);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<String>();
            collect(list.getChildAt(i), texts);
            shown.addAll(texts);
            if (texts.contains(entry)) {
                // Child i counts from the first visible row, so the adapter position adds
                // getFirstVisiblePosition: first visible 3 and child 1 give position 4, and that
                // position's id goes to the click listener.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // The texts gathered from every row are reported, to show what the menu held instead.
        throw new AssertionError("no \"" + entry + "\" in the menu: " + shown);
    }

    /** Presses the button of the dialog showing now that carries the text. */
    private static void press(String button) throws Exception {
        // The wait and the assertion are one step here. The button is looked up again after the
        // wait, because the lambda does not keep the view it found.
        assertTrue("no dialog with " + button, Screens.await(() -> ShadowDialog.getLatestDialog() != null
            && ShadowDialog.getLatestDialog().isShowing() && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button) != null));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
    }

    /**
     * Depth-first walk that keeps every TextView's text, including empty texts and views that are
     * hidden.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void aCallerTuneOrderedFromASongsMenuShowsInMyCallerTunes() throws Exception {
        signIn();
        Activity album = songMenu("30000003", "City Lights", "Neon Streets");
        // The set-ringback entry launches the order screen, which AppStartTest.next picks up as
        // the screen after the album.
        choose(text(R.string.gui_common_pagelist_menu_set_rbt));
        final Activity order = AppStartTest.next(album);
        assertTrue(order instanceof PurchaseRbtActivity);
        assertTrue(Screens.await(() -> Screens.texts(order).contains("Neon Streets")));
        Screens.show(order, "rbt-order-1-tone");

        // Unpaid, the billing stand-in refuses: the app's error tip, the screen stays.
        ShadowToast.reset();
        order.findViewById(R.id.rbt_set_btn).performClick();
        boolean refused = Screens.await(() -> ShadowToast.getLatestToast() != null);
        Screens.show(order, "rbt-order-2-unpaid");
        assertTrue("no refusal shown", refused);
        // The message is read from R.id.text inside the toast's own view, so the toast must carry
        // the app's layout.
        assertEquals("This needs a music club package.",
            ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertFalse(order.isFinishing());

        // From here the server accepts the order. The time is taken before the click, so it bounds
        // the order time from below.
        MusicServer.setPaid(PHONE, true);
        long ordered = System.currentTimeMillis();
        order.findViewById(R.id.rbt_set_btn).performClick();
        // Confirms the dialog button that leads to the user's own caller tunes, the RbtActivity
        // checked next.
        press(text(R.string.gui_rbt_pagefield_set_rbt_to_myrbt_btn));
        Activity mine = AppStartTest.next(order);
        assertTrue(mine instanceof RbtActivity);
        boolean shown = Screens.await(() -> Screens.texts(mine).contains("Neon Streets"));
        Screens.show(mine, "rbt-order-3-my-tunes");
        assertTrue("the ordered tune is not listed: " + Screens.texts(mine), shown);
        // It is the user's for the tone's 30 days (relativeTime) from the order: the row shows until when.
        SimpleDateFormat utc = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // 86400000L is the milliseconds in a day, so 30 of them make 2592000000 ms; the long
        // suffix keeps the product from overflowing int. The server's order time lies between
        // ordered and now, so the row may show either bound's expiry, formatted by ClockUtil from
        // a UTC yyyyMMddHHmmss string. The two differ only if the shown time rolls over during the
        // test.
        String from = ClockUtil.toRelativeTime(utc.format(new Date(ordered + 30 * 86400000L)));
        String to = ClockUtil.toRelativeTime(utc.format(new Date(System.currentTimeMillis() + 30 * 86400000L)));
        assertTrue(Screens.texts(mine) + "", Screens.texts(mine).contains(from) || Screens.texts(mine).contains(to));
    }

    @Test
    public void theRingbackShowOfASongOpensTheConfiguredPageForThatSong() throws Exception {
        // The server's client config names the ringback show page and its menu entry.
        String page = MusicServer.baseUrl() + "/page/ringbackshow";
        Activity album = songMenu("30000003", "City Lights", "Neon Streets");
        choose("Ringback show");
        Activity show = AppStartTest.next(album);
        assertTrue(show instanceof SetRingBackShowActivity);
        Screens.show(show, "rbt-show-1-page");
        assertTrue(Screens.texts(show).contains("Ringback show"));
        // The song name goes in unencoded, space included, and player is the song's artist.
        assertEquals(page + "?music=Neon Streets&player=Chidi Neon",
            shadowOf((WebView) show.findViewById(R.id.ring_back_show_webview)).getLastLoadedUrl());

        // The side menu's "My CallerFeel" row opens the page with the signed-in user's token.
        signIn();
        Activity mine = AppScreensTest.menuRow(AppScreensTest.mainScreen(), "My CallerFeel");
        assertTrue("opened " + mine, mine instanceof SetRingBackShowActivity);
        Screens.show(mine, "rbt-show-2-menu");
        String url = shadowOf((WebView) mine.findViewById(R.id.ring_back_show_webview)).getLastLoadedUrl();
        // Only the prefix is fixed, since the phone and token values follow it.
        assertTrue(url, url.startsWith(page + "?phone="));
    }

    @Test
    public void aSongAddedToAnOwnPlaylistFromItsMenuShowsThereAndDeletesWithTheList() throws Exception {
        signIn();
        // The list is made through the logic layer, with the request AddSelfListActivity would
        // send, and awaited so the song menu already offers it.
        MusicScreensTest.Answer answer = new MusicScreensTest.Answer();
        ((MyMusicLogic) LogicCenter.getInstance().getLogic(LogicType.MyMusicLogic))
            .createPlayList(new TaskRequest("AddSelfListActivity", answer), "Commute");
        answer.await();

        // The song's menu, "Add to favourites": the user's lists; the person picks "Commute".
        Activity album = songMenu("30000003", "City Lights", "Night Bus");
        choose(text(R.string.gui_common_pagelist_menu_add_favorite));
        // This second choose picks from the playlist menu that the first choice opened.
        choose("Commute");
        // Nothing on the album page signals that the add finished, so a fixed idle gives the
        // request time before the page closes.
        Screens.idle(1000);
        album.finish();

        ActivityController<MyActivity> hub = openMy();
        MyMusicScreensTest.tap(hub.get(), "Commute");
        final Activity list = AppStartTest.next(hub.get());
        // The hub is paused and stopped, as when the list screen covers it; it is restarted later
        // so it refreshes.
        hub.pause().stop();
        assertTrue(list instanceof SelflistSongListActivity);
        boolean shown = Screens.await(() -> Screens.texts(list).contains("Night Bus"));
        Screens.show(list, "selflist-1-added");
        assertTrue("the added song is not in the list: " + Screens.texts(list), shown);

        // The list renamed on its edit screen, then the song's menu, "Delete", confirmed: the list is empty.
        list.findViewById(R.id.oper_edit_btn).performClick();
        final Activity rename = AppStartTest.next(list);
        ((EditText) rename.findViewById(R.id.new_selflist_name)).setText("Homeward");
        rename.findViewById(R.id.title_right_icon).performClick();
        // The edit screen finishing is the sign that the rename went through.
        assertTrue("not renamed", Screens.await(() -> rename.isFinishing()));
        openRowMenu((ListView) list.findViewById(R.id.list), "Night Bus");
        choose(text(R.string.gui_mymusic_pagefield_more_item_delete));
        press(text(R.string.gui_common_pagedialog_btn_ok));
        // The empty-list text comes from the config key user_playlists_maintitle, and the wait
        // needs both that text shown and the song gone.
        final String empty = ConfigManager.getInstance().getString("user_playlists_maintitle");
        shown = Screens.await(() -> Screens.texts(list).contains(empty) && !Screens.texts(list).contains("Night Bus"));
        Screens.show(list, "selflist-2-song-deleted");
        assertTrue("the song stays: " + Screens.texts(list), shown);
        list.finish();

        // The hub shows the list's new name and song count.
        hub.restart().resume();
        // The new name must be followed directly by the count "0" and its unit; indexOfSubList
        // checks that the two texts are adjacent in that order.
        final List<String> renamed = Arrays.asList("Homeward", "0 " + text(R.string.gui_mymusic_pagefield_local_song_unit));
        shown = Screens.await(() -> Collections.indexOfSubList(Screens.texts(hub.get()), renamed) >= 0);
        Screens.show(hub.get(), "selflist-3-hub");
        assertTrue(renamed + " not shown: " + Screens.texts(hub.get()), shown);

        // A long press on the list in the hub, "Delete", confirmed: the list is gone.
        final View[] row = new View[1];
        // The one-slot array lets the lambda hand out the view it found, since a lambda may only
        // capture effectively final locals.
        assertTrue(Screens.await(() -> (row[0] = find(hub.get().getWindow().getDecorView(), "Homeward")) != null));
        View item = row[0];
        // Climbs from the name's TextView to the first long-clickable ancestor, the row that holds
        // the long-press handler.
        while (!item.isLongClickable()) {
            item = (View) item.getParent();
        }
        item.performLongClick();
        choose(text(R.string.gui_mymusic_pagefield_more_item_delete));
        press(text(R.string.gui_common_pagedialog_btn_ok));
        shown = Screens.await(() -> !Screens.texts(hub.get()).contains("Homeward"));
        Screens.show(hub.get(), "selflist-4-list-deleted");
        assertTrue("the list stays", shown);
    }
}
