/*
 * Runs the player, my-music, download, subscription and local-music logics from LogicCenter
 * against MusicServer, which is started once for the whole class. Each test starts the app afresh,
 * then passes TaskRequests whose callback is a Recorder. answer() takes the oldest recorded
 * outcome and asserts that it succeeded. firstPage() takes the fetcher from that outcome and pulls
 * one page through pageListener. Tests that need a user call login() first, and
 * MusicServer.setPaid, keyed by the same PHONE, marks that user as paid.
 */
package com.huawei.musiclogic;

import static com.huawei.musiclogic.CatalogueLogicTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.mymusic.LocalAlbumData;
import com.huawei.musiclogic.model.mymusic.LocalFolderData;
import com.huawei.musiclogic.model.mymusic.LocalMusicQueryResult;
import com.huawei.musiclogic.model.mymusic.LocalSingerData;
import com.huawei.musiclogic.schedule.callback.Command;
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
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.service.mymusic.MyMusicManager;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ToolConstants.MediaTypes.MediaKind;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musiclogic.tools.localmusic.LocalMusicCallback;
import com.huawei.musiclogic.tools.localmusic.LocalMusicManager;
import com.huawei.musiclogic.tools.storage.StoragePaths;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.music.server.MusicServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Player, my-music, download and local-music logics through LogicCenter, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaLogicTest {
    /**
     * One number is used for the code request, the login and setPaid, so the server's state for
     * all three belongs to the same user.
     */
    private static final String PHONE = "2348000000009";

    /** Records what reaches a callback: the result and its arguments, or null and the pause or cancel reason. */
    private static class Recorder implements ResultCallback {
        /**
         * Each entry has two elements: either [result, args] or [null, reason]; answer() tells a
         * pause or cancel apart by the null in slot 0.
         */
        final List<Object[]> got = new ArrayList<Object[]>();

        public void onResult(CommandResult result, Object... args) {
            // args is stored as its varargs array, so answer()[1] must be cast to Object[] before
            // a returned value, such as a new playlist id, can be read.
            got.add(new Object[] {result, args});
        }

        public void onPause(PauseReason reason, String continueID, Object... args) {
            got.add(new Object[] {null, reason});
        }

        public void onCancel(PauseReason reason) {
            got.add(new Object[] {null, reason});
        }
    }

    /**
     * The package order reports to orderCallback, which is never read, so its result cannot be
     * taken by answer() as if it belonged to a later call.
     */
    private final Recorder callback = new Recorder();
    private final Recorder orderCallback = new Recorder();
    /**
     * Filled by pageListener and emptied oldest-first by firstPage.
     */
    private final List<List<?>> pages = new ArrayList<List<?>>();
    private final FetchListener pageListener = new FetchListener() {
        public <E> void onFetch(ResponseResult result, List<E> dataList) {
            // A failed page fetch fails the assertion, with the server's resultCode as the
            // message.
            assertTrue(result.resultCode, result.success);
            pages.add(dataList);
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        // Because the server lives for the whole class, its per-user state, such as playlists and
        // paid flags, carries from one test to the next.
        MusicServer.start(MusicServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        MusicServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        // quit() kills the process by its pid; Robolectric's is 0, which would be the whole process group.
        ShadowProcess.setPid(99999999);
        CatalogueLogicTest.startApp();
    }

    /**
     * Callers cast the result to the logic's class, so a LogicType that does not match the cast
     * fails with ClassCastException.
     */
    private Object logic(LogicType type) {
        return LogicCenter.getInstance().getLogic(type);
    }

    /**
     * Outcomes are consumed in FIFO order, so every call that reports to callback needs exactly
     * one answer(); otherwise a later answer() picks up a stale result.
     */
    private Object[] answer() throws Exception {
        await("the callback", () -> !callback.got.isEmpty());
        Object[] got = callback.got.remove(0);
        assertTrue("paused or cancelled: " + got[1], got[0] != null);
        assertTrue(((ResponseResult) got[0]).resultCode, ((ResponseResult) got[0]).success);
        return got;
    }

    /**
     * Only the first page is fetched and returned; further pages the fetcher may hold are never
     * requested.
     */
    private List<?> firstPage() throws Exception {
        ((DataFetcher) ((ResponseResult) answer()[0]).fetcher).fetch(pageListener);
        await("a page", () -> !pages.isEmpty());
        return pages.remove(0);
    }

    /** The phone login as LoginActivity does it: the code the server "sent by SMS", then loginByPhone. */
    private void login() throws Exception {
        AccountLogic account = (AccountLogic) logic(LogicType.AccountLogic);
        account.sendValidateCode(new TaskRequest("LoginActivity", callback), PHONE, LoginScene.login);
        answer();
        // sentCode only has a code for PHONE after sendValidateCode has been answered, which is
        // why the answer() before this line is needed.
        account.loginByPhone(new TaskRequest("LoginActivity", callback), PHONE, MusicServer.sentCode(PHONE));
        answer();
        assertTrue(account.isLoggedIn());
    }

    private List<MusicContent> albumSongs(String albumId) throws Exception {
        ((MusicEnums) logic(LogicType.MusicLogic)).queryAlbumFetcher(new TaskRequest("AlbumDetailActivity", callback),
                albumId);
        // This unchecked cast is fine only because an album fetcher's pages hold MusicContent; a
        // wrong element type shows up later as ClassCastException.
        @SuppressWarnings("unchecked")
        List<MusicContent> songs = (List<MusicContent>) firstPage();
        return songs;
    }

    @Test
    public void songChosenFromAListIsLookedUpAndPlayed() throws Exception {
        final List<DataSource> played = new ArrayList<DataSource>();
        // Every DataSource the shadow MediaPlayer is given is recorded and answered with a 30000
        // ms duration and a 10 ms preparation delay, so any URL the local play server offers can
        // be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(30000, 10);
        });
        // Online play asks for a signed-in user with a music club package (GetRemoteUrlSupport): bought as the app buys it.
        login();
        MusicServer.setPaid(PHONE, true);
        final SubscriptionLogic subscription = (SubscriptionLogic) logic(LogicType.SubscripionLogic);
        subscription.orderPackage(new TaskRequest("PackageActivity", orderCallback), "S100", null, null);
        // The order's outcome goes to orderCallback, so completion is detected by polling hasOrder
        // instead of calling answer().
        await("the package", () -> subscription.hasOrder());
        List<MusicContent> songs = albumSongs("30000003");
        // As MusicDetailAdapter plays the row that was tapped.
        final PlayerService player = (PlayerService) logic(LogicType.PlayerLogic);
        // Start index 1 picks the second row of the album, which is why the song asserted below is
        // 10000008 and not the album's first song.
        player.play(MusicPlayList.createFromContents("City Lights_30000003", songs, 1));
        await("the media player's source", () -> !played.isEmpty());
        await("the player to play", () -> player.isPlaying());
        assertEquals("10000008", player.getCurrentMusic().getMusicCode());
        // The server's URL was fetched into the encrypted play cache, which the local play server hands the player.
        File[] cached = new File(StoragePaths.getInstance().getMusicCacheDir()).listFiles();
        // Exactly one file is expected, because only one song has been played into the cache.
        assertEquals(1, cached.length);
        assertTrue(cached[0].getName().endsWith(".ec") && cached[0].length() > 0);
    }

    @Test
    public void addedFavouriteAndCreatedPlaylistComeBackOnTheNextQuery() throws Exception {
        login();
        MyMusicLogic myMusic = (MyMusicLogic) logic(LogicType.MyMusicLogic);
        myMusic.addFavoriteSong(new TaskRequest("PlayerActivity", callback), "10000004");
        answer();
        myMusic.queryFavoriteSongs(new TaskRequest("FavoriteSongListActivity", callback));
        List<?> favourites = firstPage();
        assertEquals(1, favourites.size());
        // The favourite is added and then read back by the same code, so a list of exactly one
        // proves it was stored and not just echoed.
        assertEquals("10000004", ((MusicContent) favourites.get(0)).getMusicCode());

        myMusic.createPlayList(new TaskRequest("AddSelfListActivity", callback), "Road songs");
        // onResult's first argument is the new playlist's id; it is kept so the later query can be
        // matched against it.
        String id = (String) ((Object[]) answer()[1])[0];
        myMusic.queryPlayLists(new TaskRequest("SelfListActivity", callback), true);
        List<?> lists = firstPage();
        assertEquals(1, lists.size());
        // A list of exactly one only holds if other tests in this class delete the lists they
        // make, as the batch test does.
        assertEquals(id, ((PlayListInfo) lists.get(0)).getPlayListID());
        assertEquals("Road songs", ((PlayListInfo) lists.get(0)).getPlayListName());
    }

    @Test
    public void songsAddedToAPlaylistInOneBatchAllCount() throws Exception {
        login();
        MyMusicLogic myMusic = (MyMusicLogic) logic(LogicType.MyMusicLogic);
        myMusic.createPlayList(new TaskRequest("AddSelfListActivity", callback), "Two at once");
        String id = (String) ((Object[]) answer()[1])[0];
        // The package's batch add (AddPlayListContentsTask), with two songs.
        Object task = ReflectionHelpers.callConstructor(
                Class.forName("com.huawei.musiclogic.service.mymusic.AddPlayListContentsTask"));
        ReflectionHelpers.setField(task, "taskRequest", new TaskRequest("AddSelfListActivity", callback));
        ReflectionHelpers.setField(task, "contentIds", Arrays.asList("10000001", "10000004"));
        ReflectionHelpers.setField(task, "playListId", id);
        ReflectionHelpers.setField(task, "musicLogic", myMusic);
        ((Command) task).start();
        answer();
        // The count is read before the delete and asserted after it, so the server's list is
        // removed even when the count is wrong.
        int count = myMusic.countSongs(MyMusicManager.SongListType.selflistSong, id);
        // The server keeps the user's lists for the other tests, which count them.
        myMusic.deletePlayList(new TaskRequest("SelfListActivity", callback), id);
        answer();
        // Two ids were passed in one batch, so 2 means neither was dropped.
        assertEquals(2, count);
    }

    @Test
    public void downloadTaskRunsToAFinishedFileAndItsRow() throws Exception {
        login();
        MusicServer.setPaid(PHONE, true);
        // The album's first song; the finished task is asserted below to carry code 10000001.
        MusicContent song = albumSongs("30000001").get(0);
        final DownloadTaskService downloads = (DownloadTaskService) logic(LogicType.DownloadLogic);
        // As MusicActionUtil.downloadMusic builds and queues it.
        DownloadTask task = DownloadTask.genDownloadTask(song, MediaKind.FullTrack,
                DownloadTask.QualityType.low, AppTool.getTransactionId(song),
                DownloadTask.DownloadType.MusicDownload);
        task.setMusic(song);
        // The request is null, so no callback reports the outcome; completion is detected by
        // polling queryAllTasks instead.
        downloads.startDownload(null, task);
        // This waits until one task is listed and only then checks that it is Complete, so a task
        // still listed as running fails the status assertion.
        await("the download to finish", () -> downloads.queryAllTasks().size() == 1);
        DownloadTask done = downloads.queryAllTasks().get(0);
        assertEquals(DownloadTask.Status.Complete, done.getStatus());
        assertEquals("10000001", done.getMusic().getMusicCode());
        assertTrue(new File(done.getLocalPath()).length() > 0);
        // The DownloadItem row is read straight from the app's database by the file path, which
        // checks the stored state and not just the task object.
        Cursor row = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(RuntimeEnvironment.getApplication())
                .getReadableDatabase().rawQuery("select state, totalSize from DownloadItem where downloadPath = ?",
                        new String[] {done.getLocalPath()});
        assertTrue(row.moveToFirst());
        // 4: complete, of the file's full size.
        assertEquals(4, row.getInt(0));
        // The row's totalSize must equal the bytes actually on disk.
        assertEquals(new File(done.getLocalPath()).length(), row.getLong(1));
        row.close();
    }

    @Test
    public void radioPlayedAgainStartsOnItsNewSongs() throws Exception {
        // No login is needed here: the album query and radio playlists work without a signed-in
        // user.
        List<MusicContent> songs = albumSongs("30000003");
        PlayerService player = (PlayerService) logic(LogicType.PlayerLogic);
        // The first batch holds songs 0 and 1; the second, with the same name, adds song 2, so the
        // size is 2 + 1 = 3 and the current song moves to the new one.
        player.setPlayList(MusicPlayList.createRadioPlayList(songs.subList(0, 2), "Radio 7", "radio", 0));
        // The radio's next batch, as RadioPlayWidget builds it: from its first song.
        player.setPlayList(MusicPlayList.createRadioPlayList(songs.subList(2, 3), "Radio 7", "radio", 0));
        assertEquals(3, player.getPlayList().size());
        assertEquals(songs.get(2).getMusicCode(), player.getCurrentMusic().getMusicCode());
    }

    /** MediaStore's audio table as a provider answers it, four songs in two albums, two singers and three folders. */
    public static class AudioProvider extends ContentProvider {
        /**
         * Returning true makes the provider usable as soon as it is set up.
         */
        public boolean onCreate() {
            return true;
        }

        /**
         * uri, selection, arguments and order are ignored, and the cursor is built on the caller's
         * projection. Each row therefore supplies nine values, and addRow throws
         * IllegalArgumentException if the scanner asks for a different number of columns.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            // "Ada"/"Tide" and "Bayo"/"Home" each get two rows, and the paths fall under three
            // directories (two under Music, one each under Download and Calls), which gives the
            // counts the scan test asserts.
            rows.addRow(new Object[] {"Sea", 200000, "Ada", "1", "sea.mp3", "/sdcard/Music/sea.mp3", "Tide", "51", "audio/mpeg"});
            rows.addRow(new Object[] {"Sand", 210000, "Ada", "2", "sand.mp3", "/sdcard/Music/sand.mp3", "Tide", "51", "audio/mpeg"});
            rows.addRow(new Object[] {"Kora", 190000, "Bayo", "3", "kora.mp3", "/sdcard/Download/kora.mp3", "Home", "52", "audio/mpeg"});
            rows.addRow(new Object[] {"Call", 180000, "Bayo", "4", "call.mp3", "/sdcard/Calls/call.mp3", "Home", "52", "audio/mpeg"});
            return rows;
        }

        public String getType(Uri uri) {
            return null;
        }

        /**
         * The scan only reads, so writes are accepted and ignored.
         */
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void mediaStoreScanGroupsByAlbumSingerAndFolder() throws Exception {
        // Registering under MediaStore.AUTHORITY sends the manager's MediaStore queries to
        // AudioProvider.
        Robolectric.setupContentProvider(AudioProvider.class, MediaStore.AUTHORITY);
        // A one-element array lets the anonymous callback set the flag the await lambda reads.
        final boolean[] done = new boolean[1];
        LocalMusicManager.getInstance().addCallback(new LocalMusicCallback() {
            public void onQuerySuccess(LocalMusicQueryResult ignored) {
                done[0] = true;
            }

            public void onQueryFailed() {
            }
        });
        LocalMusicManager.getInstance().startQuery(this);
        await("the scan", () -> done[0]);
        // The result is read from the manager once the callback has fired, not from the callback's
        // argument.
        LocalMusicQueryResult result = LocalMusicManager.getInstance().getQueryResult();
        assertEquals(4, result.getAllLocalMusicData().size());
        assertEquals(2, result.getLocalAlbums().size());
        for (LocalAlbumData album : result.getLocalAlbums()) {
            assertEquals(2, album.getMusicCount());
        }
        assertEquals(2, result.getLocalSingers().size());
        for (LocalSingerData singer : result.getLocalSingers()) {
            assertEquals(2, singer.getMusicCount());
        }
        List<String> folders = new ArrayList<String>();
        for (LocalFolderData folder : result.getLocalFolders()) {
            // Each folder becomes "name count", so the Music folder with sea.mp3 and sand.mp3
            // gives "Music 2".
            folders.add(folder.getFolderName() + " " + folder.getMusicCount());
        }
        assertTrue(folders.toString(), folders.contains("Music 2") && folders.contains("Download 1")
                && folders.contains("Calls 1"));
    }
}
