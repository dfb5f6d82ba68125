/*
 * Drives the catalogue queries of the music logic the way screens do: each test hands a
 * TaskRequest with a callback to the MusicEnums logic and checks the parsed beans that come back
 * from MusicServer. Results and fetched pages land in two lists, oldest first, and are filled
 * while await idles the main looper; answer, fetcher and nextPage each take the oldest entry. One
 * MusicServer runs for the whole class, and every test first runs startApp, which the other test
 * classes reuse as their startup sequence. Paged queries return a DataFetcher inside the result,
 * and each fetch call yields one page to pageListener.
 */
package com.huawei.musiclogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.callback.ResultCallback;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.FetchListener;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.config.ToolConstants.CarrierType;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.GenreInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.audioplayer.AudioPlayerHelper;
import com.huawei.softclient.common.audioplayer.playback.AudioPlayerHub;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.softclient.common.audioplayer.playback.playbackservice.PlayBackService;
import com.huawei.softclient.common.global.Context;
import com.music.base.Screens;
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
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;
import org.sdk.SdkInitializer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

/** The catalogue logic, reached through LogicCenter as the screens reach it, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CatalogueLogicTest {
    /** What reached the callback: the result, then its arguments. */
    private final List<Object[]> results = new ArrayList<Object[]>();
    /**
     * Only onResult records anything, so a paused or cancelled command leaves results empty and
     * answer() fails on its 10 s timeout instead of returning.
     */
    private final ResultCallback callback = new ResultCallback() {
        public void onResult(CommandResult result, Object... args) {
            results.add(new Object[] {result, args});
        }

        public void onPause(PauseReason reason, String continueID, Object... args) {
        }

        public void onCancel(PauseReason reason) {
        }
    };
    /**
     * Pages delivered to pageListener, oldest first; nextPage removes one per fetch.
     */
    private final List<List<?>> pages = new ArrayList<List<?>>();
    /**
     * Asserts success inside the callback, so a failed page throws out of the looper idle in await
     * and fails the test there, with the server's resultCode as the message.
     */
    private final FetchListener pageListener = new FetchListener() {
        public <E> void onFetch(ResponseResult result, List<E> dataList) {
            assertTrue(result.resultCode, result.success);
            pages.add(dataList);
        }
    };
    /**
     * The MusicLogic controller, looked up again in setUp after startApp has initialised
     * LogicCenter.
     */
    private MusicEnums music;

    /**
     * One MusicServer listens on DEFAULT_PORT for all tests of the class and is stopped once,
     * after the last test.
     */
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
        // quit() kills the process by its pid; Robolectric's is 0, which would be the whole process group.
        ShadowProcess.setPid(99999999);
        // Runs the full startup before each test, so the LogicCenter lookup on the next line finds
        // initialised logics.
        startApp();
        music = (MusicEnums) LogicCenter.getInstance().getLogic(LogicType.MusicLogic);
    }

    /**
     * MusicApplication's init steps, on a plain Application: loadSystemConfig into ConfigManager, SdkInitializer.init,
     * Context.init with the music database, LogicCenter.init; startApp adds the player's config. Not run: the plugin
     * framework (local play server), lock screen service, GA device info, crash handler.
     */
    static void startLogic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Properties prop = new Properties();
        // Loads the raw system properties resource and copies every key into ConfigManager
        // unchanged; if the file is empty, no key is set and the carrier lookup below falls back
        // to code 0.
        InputStream in = app.getResources().openRawResource(R.raw.system);
        prop.load(in);
        in.close();
        for (String key : prop.stringPropertyNames()) {
            ConfigManager.getInstance().putString(key, prop.getProperty(key));
        }
        // Reads app_version_type only after the copy loop, so the carrier type comes from the
        // resource's value or, when the key is absent, from code 0.
        ConfigManager.getInstance().setCarrierType(
                CarrierType.fromCode(ConfigManager.getInstance().getInt("app_version_type", 0)));
        // The SDK gets a Handler on the main looper, so whatever it posts through that handler
        // runs on the looper that await idles.
        SdkInitializer.getInstance().init(new Handler(Looper.getMainLooper()), app, 4);
        // Context gets the app and the music database facade before LogicCenter.init, keeping
        // MusicApplication's order.
        Context.init(app, MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(app));
        LogicCenter.getInstance().init(app);
    }

    static void startApp() throws Exception {
        // The logic starts first: the player binding and the config set below act on the
        // LogicCenter that startLogic initialised.
        startLogic();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric binds no service by itself: the player's bindService gets the real PlayBackService's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayBackService.class),
                Robolectric.setupService(PlayBackService.class).onBind(null));
        // The process-wide player outlives release(): a class run before in this sandbox (AudioPlayerPlaybackTest)
        // leaves its own Music as the current song, which the app's MusicPlayCallback casts to MusicPlayInfo on the
        // next load. The app starts in a fresh process with none.
        ReflectionHelpers.setField(ReflectionHelpers.getStaticField(AudioPlayerHub.class, "mInstance"), "mCurMusic", null);
        // Read before setConfig. It is true only when an earlier test in this process already
        // bound the player, and in that case the bind wait and the 2 s sleep below are skipped.
        boolean bound = AudioPlayerHelper.isAudioPlayerInited();
        ((PlayerService) LogicCenter.getInstance().getLogic(LogicType.PlayerLogic))
                .setConfig(AudioPlayerConfig.newConfig());
        // Once the player binds, the app restores the last played list 2 s later on a thread of its own
        // (MusicPlayCallback.onAudioPlayerInitSuccess -> PlayerCache.loadPlayList). Wait for it to end, or it lands in
        // a later test, after that test has played a list, and loads the list again, cancelling the song's URL fetch.
        if (!bound) {
            // Polls through await, so the bind callback, delivered on the main looper, can run;
            // fails after 10 s.
            await("the player to bind", () -> AudioPlayerHelper.isAudioPlayerInited());
            // The sleep outlasts the 2 s delay, so the restore thread has begun before
            // Screens.awaitAppThreads is called.
            Thread.sleep(2000);
        }
        Screens.awaitAppThreads();
    }

    /** Idles the main looper, where callbacks arrive, until done or 10 s have passed. */
    static void await(String what, Callable<Boolean> done) throws Exception {
        // The deadline is fixed before the first check. The condition is tested before each idle,
        // so one already true returns at once without idling, and a false one is retried about
        // every 20 ms plus the idle time.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            // Once 10 s have passed, fails with an AssertionError that names what was awaited.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Runs the messages queued on the main looper on this test thread, which is where
            // callbacks to the test's listeners run.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Object[] answer() throws Exception {
        // Takes the oldest callback entry: element 0 is the CommandResult and element 1 is the
        // Object[] of its varargs.
        await("the callback", () -> !results.isEmpty());
        return results.remove(0);
    }

    private DataFetcher fetcher() throws Exception {
        // For paged commands the result itself carries the DataFetcher; the callback's arguments
        // are not read.
        ResponseResult result = (ResponseResult) answer()[0];
        assertTrue(result.success);
        return (DataFetcher) result.fetcher;
    }

    private List<?> nextPage(DataFetcher fetcher) throws Exception {
        // Each fetch call is expected to deliver exactly one page; a second page from one call
        // would stay in pages for the next nextPage.
        fetcher.fetch(pageListener);
        await("a page", () -> !pages.isEmpty());
        return pages.remove(0);
    }

    @Test
    public void homeColumnsComeBackParsed() throws Exception {
        music.queryHomeColumns(new TaskRequest("MusicHomeActivity", callback), 0, null);
        Object[] got = answer();
        assertTrue(((ResponseResult) got[0]).success);
        // got[1] is the varargs array, whose first element is the list of ColumnInfoEx parsed from
        // the server's answer: nine columns, Highlights first and ID 60000002 second.
        List<?> columns = (List<?>) ((Object[]) got[1])[0];
        assertEquals(9, columns.size());
        assertEquals("Highlights", ((ColumnInfoEx) columns.get(0)).getColumnInfo().getColumnName());
        assertEquals("60000002", ((ColumnInfoEx) columns.get(1)).getColumnInfo().getColumnID());
    }

    @Test
    public void albumDetailAndItsSongsComeBackParsed() throws Exception {
        // Two calls for one album: queryAlbumInfo answers with the AlbumInfo as first argument,
        // and queryAlbumFetcher answers with a fetcher whose first page holds the album's three
        // songs.
        music.queryAlbumInfo(new TaskRequest("AlbumDetailActivity", callback), "30000002");
        AlbumInfo album = (AlbumInfo) ((Object[]) answer()[1])[0];
        assertEquals("30000002", album.getAlbumCode());
        assertEquals("Strings of Home", album.getAlbumName());

        music.queryAlbumFetcher(new TaskRequest("AlbumDetailActivity", callback), "30000002");
        List<?> songs = nextPage(fetcher());
        assertEquals(3, songs.size());
        assertEquals("Kora Dawn", ((MusicContent) songs.get(0)).getMusicName());
    }

    @Test
    public void searchPagesThroughSongs() throws Exception {
        music.searchSongs(new TaskRequest("MusicSearchActivity", callback), "lagoon");
        DataFetcher fetcher = fetcher();
        // Page size 2 against the server's 3 matches for lagoon gives two fetches. The first
        // delivers 2 songs with hasMore true; the second delivers a list of all 3, so each page
        // holds everything fetched so far, not only the new song.
        fetcher.setPageSize(2);
        List<?> first = nextPage(fetcher);
        assertEquals(2, first.size());
        assertEquals(3, fetcher.getTotalSize());
        assertTrue(fetcher.hasMore());
        List<?> both = nextPage(fetcher);
        assertEquals(3, both.size());
        // Index 2 of the accumulated list is the song the second fetch added.
        assertEquals("10000003", ((MusicContent) both.get(2)).getMusicCode());
        assertFalse(fetcher.hasMore());
    }

    @Test
    public void genreListComesBackParsed() throws Exception {
        // No screen name here: the TaskRequest carries only the callback.
        music.getGenres(new TaskRequest(null, callback));
        List<?> genres = nextPage(fetcher());
        assertEquals(4, genres.size());
        // Index 1 is the second genre in the server's order, checked by ID and by name.
        assertEquals("7002", ((GenreInfo) genres.get(1)).getGenreID());
        assertEquals("Highlife", ((GenreInfo) genres.get(1)).getGenreName());
    }

    @Test
    public void unknownAlbumComesBackAsTheServersError() throws Exception {
        // An album ID the server does not hold. The command still ends in onResult rather than a
        // pause, with both success flags false and the server's code passed through as resultCode.
        music.queryAlbumInfo(new TaskRequest("AlbumDetailActivity", callback), "39999999");
        ResponseResult result = (ResponseResult) answer()[0];
        assertFalse(result.success);
        assertFalse(result.success2);
        assertEquals("26302001", result.resultCode);
    }
}
