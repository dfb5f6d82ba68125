/*
 * Checks the offline, recent-plays and favourite screens reached from the "My" hub, after putting
 * the account into the state each screen lists. Setup works below the UI. signIn and
 * signInWithPackage log in and order the package through the logic services, as the app's own
 * screens call them. albumSongs fetches an album's songs from the local server, and playFromAlbum
 * or downloadedForOffline plays or stores one of them. The hub is then opened from the main
 * screen's side menu and a row is followed with the shared tap helper. All tests share one phone
 * number, so tearDown stops playback, clears offline and cache download tasks and logs out,
 * letting the next test start empty.
 */
package com.music.base.ui.mymusic;

import static com.music.base.ui.mymusic.MyMusicScreensTest.tap;
import static com.music.base.ui.mymusic.MyMusicScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.model.DownloadTask;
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
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.storage.StoragePaths;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.AppStartTest;
import com.music.base.Screens;
import com.music.base.ShadowLocalActivityManager;
import com.music.base.ui.app.AppScreensTest;
import com.music.base.ui.app.player.PlayerActivity;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.ui.mymusic.favorite.FavoriteSingerListActivity;
import com.music.base.ui.mymusic.favorite.FavoriteSongListActivity;
import com.music.base.ui.mymusic.offline.OfflineStreamingActivity;
import com.music.base.ui.mymusic.recent.RecentSongListActivity;
import com.music.base.util.MusicActionUtil;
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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Offline songs, recent plays and favourite songs, opened from the "My" hub's rows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowLocalActivityManager.class)
public class OfflineScreensTest {
    /**
     * The one account every test uses; its state is reset in tearDown rather than by switching
     * numbers.
     */
    private static final String NUMBER = "8000000025";

    @BeforeClass
    public static void startServer() throws Exception {
        MusicServer.start(MusicServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        MusicServer.stop();
    }

    /**
     * Each service comes from the logic centre's registry when the test instance is built, cast to
     * the type its LogicType names.
     */
    private final AccountLogic account = (AccountLogic) logic(LogicType.AccountLogic);
    private final PlayerService player = (PlayerService) logic(LogicType.PlayerLogic);
    private final DownloadTaskService downloads = (DownloadTaskService) logic(LogicType.DownloadLogic);

    /** Answers nobody waits for (the order's, which may come after the package shows as bought). */
    private final ResultCallback ignored = new ResultCallback() {
        public void onResult(CommandResult result, Object... args) {
        }

        public void onPause(PauseReason reason, String continueID, Object... args) {
        }

        public void onCancel(PauseReason reason) {
        }
    };

    @Before
    public void setUp() throws Exception {
        Screens.newTest();
        Screens.onWifi();
        // Every media source reports 3,600,000 ms (an hour) long and ready after 10 ms, so
        // playback starts almost at once and cannot reach its end during a test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 10));
    }

    @After
    public void tearDown() throws Exception {
        // Work still running on app threads finishes first, so a late download or play request
        // cannot land after the clean-up.
        Screens.awaitAppThreads();
        player.stop();
        // Finished offline and cache tasks are cleared because later tests count them.
        // downloadedForOffline expects exactly one finished offline task, and the recent-plays
        // test expects the finished full tasks to end up empty.
        downloads.clearTasksByType(DownloadTask.DownloadType.OfflineStreaming);
        downloads.clearTasksByType(DownloadTask.DownloadType.MusicCache);
        // Logged out last, once playback and download tasks are gone.
        Screens.logOut();
    }

    private static Object logic(LogicType type) {
        return LogicCenter.getInstance().getLogic(type);
    }

    /** Signed in as LoginActivity signs in: the code the server sent, then loginByPhone. */
    private String signIn() throws Exception {
        // Formatted as the login screen formats it, so the server's record of sent codes is looked
        // up under the same key.
        String phone = MusicActionUtil.formatPhoneNumber(NUMBER);
        account.sendValidateCode(new TaskRequest("LoginActivity", null), phone, LoginScene.login);
        assertTrue(Screens.await(() -> MusicServer.sentCode(phone) != null));
        // The code is read back from the server's record of what it sent and passed to
        // loginByPhone.
        account.loginByPhone(new TaskRequest("LoginActivity", null), phone, MusicServer.sentCode(phone));
        assertTrue("not signed in", Screens.await(() -> account.isLoggedIn()));
        // The formatted number is returned so a caller can mark that account as paid on the
        // server.
        return phone;
    }

    /** Signed in, with the music club package bought as the package screen buys it. */
    private void signInWithPackage() throws Exception {
        // Marked paid on the server before ordering, so the order for "S100" can go through.
        MusicServer.setPaid(signIn(), true);
        final SubscriptionLogic subscription = (SubscriptionLogic) logic(LogicType.SubscripionLogic);
        subscription.orderPackage(new TaskRequest("PackageActivity", ignored), "S100", null, null);
        // Waits on the logic's own order state, since the callback goes to ignored.
        assertTrue("no package", Screens.await(() -> subscription.hasOrder()));
    }

    /** The songs of the album City Lights, as the album screen receives them. */
    private List<MusicContent> albumSongs() throws Exception {
        // Filled from the fetch callback and polled by the test thread until the first page
        // arrives.
        final List<List<?>> pages = new ArrayList<List<?>>();
        ((MusicEnums) logic(LogicType.MusicLogic)).queryAlbumFetcher(new TaskRequest("AlbumDetailActivity",
            new ResultCallback() {
                public void onResult(CommandResult result, Object... args) {
                    ((DataFetcher) ((ResponseResult) result).fetcher).fetch(new FetchListener() {
                        public <E> void onFetch(ResponseResult page, List<E> dataList) {
                            pages.add(dataList);
                        }
                    });
                }

                public void onPause(PauseReason reason, String continueID, Object... args) {
                }

                public void onCancel(PauseReason reason) {
                }
            }), "30000003");
        // Waits for the first page only; later pages, if any, are not returned.
        assertTrue("no album songs", Screens.await(() -> !pages.isEmpty()));
        @SuppressWarnings("unchecked")
        List<MusicContent> songs = (List<MusicContent>) pages.get(0);
        return songs;
    }

    /** Plays the album's row as MusicDetailAdapter plays a tapped row. */
    private MusicContent playFromAlbum(int row) throws Exception {
        List<MusicContent> songs = albumSongs();
        // The play list holds the whole album with row as the start index, so playFromAlbum(1)
        // starts the album's second song and returns that same song for the checks.
        player.play(MusicPlayList.createFromContents("City Lights_30000003", songs, row));
        assertTrue("not playing", Screens.await(() -> player.isPlaying()));
        return songs.get(row);
    }

    /** Taps the hub's row (the hub from the side menu's "My Music" row) and follows the screen it opens. */
    private Activity fromMy(String row) throws Exception {
        // Opens the hub from the main screen's side-menu row, as a user does, rather than building
        // the hub directly.
        Activity hub = AppScreensTest.menuRow(AppScreensTest.mainScreen(), "My Music");
        tap(hub, row);
        // next returns the activity that the row's tap started.
        return AppStartTest.next(hub);
    }

    /** A song of City Lights added to the offline songs as its "offline" menu item (OfflineStreamingItem) adds it. */
    private MusicContent downloadedForOffline() throws Exception {
        // The album's first song is added, with null as the second argument.
        MusicContent song = albumSongs().get(0);
        MusicActionUtil.addMusicToOffline(song, null);
        // Exactly one finished offline task is expected; this holds only because tearDown cleared
        // the previous test's tasks.
        assertTrue("not downloaded", Screens.await(() -> downloads.queryFinishedOfflineTasks().size() == 1));
        return song;
    }

    @Test
    public void aFinishedOfflineSongShowsOnTheDownloadedTabAndATapPlaysItFromTheDevice() throws Exception {
        // Signed in with the package, so the downloaded song may play.
        signInWithPackage();
        MusicContent song = downloadedForOffline();
        Activity offline = fromMy(text(R.string.gui_mymusic_pagefield_offline_streaming));
        assertTrue(offline instanceof OfflineStreamingActivity);
        assertTrue(Screens.await(() -> Screens.texts(offline).contains(song.getMusicName())));
        // The downloaded tab's label carries the count, "Downloaded (1)" for the single song; on
        // failure the message lists every text on screen.
        assertTrue(Screens.texts(offline).toString(), Screens.texts(offline).contains("Downloaded (1)"));
        Screens.show(offline, "offline-1-downloaded");
        tap(offline, song.getMusicName());
        // Playing alone is not enough: the current song must be the downloaded one, compared by
        // music code.
        assertTrue("not playing", Screens.await(() -> player.isPlaying()
            && song.getMusicCode().equals(player.getCurrentMusic().getMusicCode())));
        // Played from the downloaded file: nothing was fetched into the online play cache.
        File[] cached = new File(StoragePaths.getInstance().getMusicCacheDir()).listFiles();
        assertTrue(cached == null || cached.length == 0);
        Screens.show(offline, "offline-2-playing");
    }

    @Test
    public void withoutAPackageATapOnADownloadedSongShowsTheNoticeAndNothingPlays() throws Exception {
        // The song is downloaded while the package is held; the package is dropped only
        // afterwards.
        signInWithPackage();
        MusicContent song = downloadedForOffline();
        // Unsubscribed as the music club screen does it (MusicClubActivity).
        final SubscriptionLogic subscription = (SubscriptionLogic) logic(LogicType.SubscripionLogic);
        // Unsubscribed with false, as that screen calls it. The callback goes to ignored, and the
        // plan state is polled instead.
        subscription.unsubscribePackage(new TaskRequest("MusicClubActivity", ignored), "S100", false);
        assertTrue("still subscribed", Screens.await(() -> !subscription.isMusicPlan()));

        Activity offline = fromMy(text(R.string.gui_mymusic_pagefield_offline_streaming));
        tap(offline, song.getMusicName());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice != null && notice.isShowing());
        // The notice must be the configured "offline_no_package" text, read from ConfigManager so
        // the check follows the configuration.
        assertEquals(ConfigManager.getInstance().getString("offline_no_package"),
            ((TextView) notice.findViewById(R.id.alertdialog_tv_message)).getText().toString());
        // The looper runs on for a second, so a playback start still on its way would show before
        // isPlaying is checked.
        Screens.idle(1000);
        assertFalse(player.isPlaying());
        Screens.show(offline, "offline-3-no-package");
    }

    @Test
    public void aPlayedSongShowsInRecentPlaysAndClearEmptiesIt() throws Exception {
        signInWithPackage();
        // Row 1 of the album is played while the package is held.
        MusicContent song = playFromAlbum(1);
        // A finished full-URL task shows the played song was fully cached before the recent list
        // is opened.
        assertTrue("not cached", Screens.await(() -> !downloads.queryFinishedTasks(DownloadTask.UrlType.full).isEmpty()));

        Activity recent = fromMy(text(R.string.gui_mymusic_pagefield_recent_play));
        assertTrue(recent instanceof RecentSongListActivity);
        assertTrue(Screens.await(() -> Screens.texts(recent).contains(song.getMusicName())));
        Screens.show(recent, "recent-1-played");
        // The delete icon asks for confirmation in a dialog, and its positive button does the
        // clearing.
        recent.findViewById(R.id.recent_music_delete_icon).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.show(recent, "recent-2-confirm");
        confirm.findViewById(R.id.alertdialog_btn_positiveButton).performClick();
        // The list is emptied (the playing song stays in the mini player only) and the empty page shows.
        String empty = text(R.string.gui_mymusic_pagefield_recent_play_no_data);
        // The empty text must show and the count label "Recently played(1)" must be gone, so a
        // half-updated screen does not pass.
        assertTrue(Screens.await(() -> Screens.texts(recent).contains(empty)
            && !Screens.texts(recent).contains("Recently played(1)")));
        // Clearing the recent plays must also remove the finished full downloads made by playing.
        assertTrue(downloads.queryFinishedTasks(DownloadTask.UrlType.full).isEmpty());
        Screens.show(recent, "recent-3-cleared");
    }

    @Test
    public void aSongFavouritedInThePlayerShowsInFavouriteSongs() throws Exception {
        signInWithPackage();
        // Row 2, the album's third song, is played so the player screen has a current song to
        // favourite.
        MusicContent song = playFromAlbum(2);
        // The mini player opens the player screen so (MiniPlayerWidget.jumpToPlayer).
        Activity screen = AppStartTest.launch(PlayerActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class));
        // The button becomes selected only once the favourite is recorded, so its state is polled.
        screen.findViewById(R.id.player_favorite_btn).performClick();
        assertTrue("not favourited", Screens.await(() -> screen.findViewById(R.id.player_favorite_btn).isSelected()));
        Screens.show(screen, "favourite-1-player");

        // The hub's favourite-songs row must lead to a list containing the song favourited in the
        // player.
        Activity favourites = fromMy(text(R.string.gui_mymusic_pagefield_favorite_songs));
        assertTrue(favourites instanceof FavoriteSongListActivity);
        assertTrue(Screens.await(() -> Screens.texts(favourites).contains(song.getMusicName())));
        Screens.show(favourites, "favourite-2-list");
    }

    @Test
    public void anArtistFavouritedOnTheArtistPageShowsInFavouriteArtists() throws Exception {
        // Signed in without a package; favouriting an artist is done here without one.
        signIn();
        // A song's "artist" menu item opens the artist page so (ArtistMenuItem).
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SingerDetailActivity.class)
            .putExtra("key_singer_id", "20000003").putExtra("key_singer_name", "Chidi Neon");
        Activity artist = AppStartTest.launch(SingerDetailActivity.class, open);
        // The button must be on screen before app threads are drained and the button is tapped.
        assertTrue(Screens.await(() -> artist.findViewById(R.id.oper_fav_btn).isShown()));
        // The page's own answers (the artist and whether the user favours it) in before the tap.
        Screens.awaitAppThreads();
        artist.findViewById(R.id.oper_fav_btn).performClick();
        // The button's selected state is polled, since the favourite is recorded asynchronously.
        assertTrue("not favourited", Screens.await(() -> artist.findViewById(R.id.oper_fav_btn).isSelected()));
        Screens.show(artist, "favourite-3-artist");

        Activity favourites = fromMy(text(R.string.gui_mymusic_pagefield_my_favorite_artists));
        assertTrue(favourites instanceof FavoriteSingerListActivity);
        // The favourite-artists row must list the artist by the name given to the artist page.
        assertTrue(Screens.await(() -> Screens.texts(favourites).contains("Chidi Neon")));
        Screens.show(favourites, "favourite-4-artists");
    }
}
