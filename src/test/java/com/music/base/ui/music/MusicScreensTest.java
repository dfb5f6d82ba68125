/*
 * Checks search, an album page and the genres grid against the stub server, and also holds the
 * helpers the other screen tests share. Those helpers read the catalogue, match songs to names,
 * record logic callbacks, sign a user in with a package, tap a row by its text, and clean up after
 * each test. The cleanup pauses the player, deletes its play list, clears the session and removes
 * the search history, so the next test starts signed out with nothing playing.
 */
package com.music.base.ui.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.softclient.common.audioplayer.AudioPlayerHelper;
import com.music.base.AppStartTest;
import com.music.base.Screens;
import com.music.base.ShadowLocalActivityManager;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.ui.music.genres.GenresActivity;
import com.music.base.ui.music.genres.GenresDetailActivity;
import com.music.base.ui.music.search.MusicSearchActivity;
import com.music.server.MusicServer;

import org.json.JSONArray;
import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Catalogue screens from the screen the app opens for each job, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowLocalActivityManager.class)
public class MusicScreensTest {
    /**
     * The number that signInWithAPackage signs in and that the server then marks as paid.
     */
    private static final String PHONE = "2348000000012";

    @BeforeClass
    public static void startServer() throws Exception {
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
        // Lets pending app work finish before the player is touched, and waits again at the end so
        // the deletions are done before the next test starts.
        Screens.awaitAppThreads();
        PlayerService player = (PlayerService) LogicCenter.getInstance().getLogic(LogicType.PlayerLogic);
        player.pause();
        // The play list is only deleted when one exists, so a test that never played anything
        // skips this step.
        if (player.getPlayListName() != null) {
            AudioPlayerHelper.delPlayList(player.getPlayListName());
        }
        ((AccountLogic) LogicCenter.getInstance().getLogic(LogicType.AccountLogic)).clearLocalSession();
        // Removes the stored search history, which the empty-search test expects to find absent.
        GlobalDataStore.getInstance().deleteKey("key_search_history");
        Screens.awaitAppThreads();
    }

    static JSONObject catalogue() throws Exception {
        // Parses the catalogue file afresh on every call, from a path relative to the working
        // directory, so a caller may change the result without affecting others.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/com/music/server/catalogue.json")), "UTF-8"));
    }

    /** The catalogue's songs whose own or artist's name holds the word, as the server's search matches them. */
    static List<String> songsMatching(String word) throws Exception {
        JSONObject cat = catalogue();
        JSONArray artists = cat.getJSONArray("artists");
        List<String> names = new ArrayList<String>();
        JSONArray songs = cat.getJSONArray("songs");
        for (int i = 0; i < songs.length(); i++) {
            // For each song, the artist's name is looked up by the song's artist id; the last
            // match wins, and the name stays empty when no artist matches.
            JSONObject song = songs.getJSONObject(i);
            String artist = "";
            for (int j = 0; j < artists.length(); j++) {
                artist = artists.getJSONObject(j).getString("id").equals(song.getString("artist"))
                    ? artists.getJSONObject(j).getString("name") : artist;
            }
            // Matches case-insensitively against the song name and artist name joined by "|". The
            // separator keeps a word from matching across the join: with a name ending in "a" and
            // an artist starting with "b", the word "ab" does not match.
            if ((song.getString("name") + "|" + artist).toLowerCase().contains(word.toLowerCase())) {
                names.add(song.getString("name"));
            }
        }
        return names;
    }

    /** The texts of the page that the pager shows. */
    private static List<String> shownPage(ViewPager pager) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages the pager keeps offscreen are also its children, so only the child at the
            // current scroll offset is read.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                collect(pager.getChildAt(i), texts);
            }
        }
        return texts;
    }

    @Test
    public void aSearchForAWordListsTheMatchingSongs() throws Exception {
        // As MusicHomeActivity and the title bar's search icon open it.
        final MusicSearchActivity search = AppStartTest.launch(MusicSearchActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), MusicSearchActivity.class));
        Screens.show(search, "search-1-open");
        ((EditText) search.findViewById(R.id.search_field)).setText("Neon");
        search.findViewById(R.id.title_right_icon).performClick();
        // The general results come first; then the person taps the songs tab.
        Screens.await(() -> Screens.texts(search).contains("Neon Streets"));
        Screens.show(search, "search-2-all");
        // The songs tab switches the pager to page 1, which is what the wait below checks for.
        search.findViewById(R.id.search_tracks).performClick();
        final ViewPager pager = (ViewPager) search.findViewById(R.id.search_content);
        final List<String> expected = songsMatching("Neon");
        // Guards the catalogue data: the test expects exactly three songs to match the word.
        assertEquals(3, expected.size());
        // Requires both the songs page and every expected song on it, read only from the page that
        // is shown.
        boolean shown = Screens.await(() -> pager.getCurrentItem() == 1 && shownPage(pager).containsAll(expected));
        Screens.show(search, "search-3-songs");
        assertTrue("songs " + expected + " not all shown: " + shownPage(pager), shown);
        // A song that does not match must be absent from the songs page.
        assertFalse(shownPage(pager).contains("Lagoon Sunrise"));
    }

    @Test
    public void anEmptySearchIsRefusedAndTheScreenStays() throws Exception {
        // The refusal's text comes from the client config the server hands out (ServerResourceManager).
        assertTrue(Screens.await(() -> "Please enter a keyword".equals(ConfigManager.getInstance().getString("search_empty_keyword"))));
        final MusicSearchActivity search = AppStartTest.launch(MusicSearchActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), MusicSearchActivity.class));
        // Waiting for a hot word first makes the later check that the hot words stay meaningful.
        Screens.await(() -> Screens.texts(search).contains("Harmattan"));
        // The search icon is pressed with the search field left empty.
        search.findViewById(R.id.title_right_icon).performClick();
        Screens.show(search, "search-4-empty");
        Toast toast = ShadowToast.getLatestToast();
        assertTrue("no toast", toast != null);
        // The toast's text is read from the text view inside its custom view.
        assertEquals("Please enter a keyword", ((TextView) toast.getView().findViewById(R.id.text)).getText().toString());
        // Nothing was searched: the hot words stay, no results area, no history entry.
        assertTrue(search.findViewById(R.id.hot_keywords_area).isShown());
        assertFalse(search.findViewById(R.id.results_area).isShown());
        assertTrue(Screens.texts(search).contains("Harmattan"));
        // No history entry may have been written for the refused search.
        assertEquals(null, GlobalDataStore.getInstance().getStoredString("key_search_history"));
    }

    /** Records one answer of a logic call. */
    static class Answer implements ResultCallback {
        /**
         * volatile, because the callback sets it on another thread while await polls it.
         */
        volatile ResponseResult result;

        public void onResult(CommandResult got, Object... args) {
            // Every result is cast to ResponseResult, which is the type await reads.
            result = (ResponseResult) got;
        }

        /**
         * Pause and cancel are ignored, so a call that ends this way leaves await to run out of
         * time and fail.
         */
        public void onPause(PauseReason reason, String continueID, Object... args) {
        }

        public void onCancel(PauseReason reason) {
        }

        /**
         * Fails if no answer arrives or if the answer reports failure, with the result code as the
         * message, then clears the field so the next call starts empty.
         */
        ResponseResult await() throws Exception {
            assertTrue("no answer", Screens.await(() -> result != null));
            assertTrue(result.resultCode, result.success);
            ResponseResult got = result;
            result = null;
            return got;
        }
    }

    /** The phone login as LoginActivity makes it, then the music club package the user buys. */
    static void signInWithAPackage() throws Exception {
        AccountLogic account = (AccountLogic) LogicCenter.getInstance().getLogic(LogicType.AccountLogic);
        Answer answer = new Answer();
        // Requests a code, then logs in with the code the stub server recorded, reusing one Answer
        // because await clears it after each result.
        account.sendValidateCode(new TaskRequest("LoginActivity", answer), PHONE, LoginScene.login);
        answer.await();
        account.loginByPhone(new TaskRequest("LoginActivity", answer), PHONE, MusicServer.sentCode(PHONE));
        answer.await();
        assertTrue(account.isLoggedIn());
        // The number is marked paid on the server before the package is ordered.
        MusicServer.setPaid(PHONE, true);
        final SubscriptionLogic subscription = (SubscriptionLogic) LogicCenter.getInstance()
            .getLogic(LogicType.SubscripionLogic);
        // The order's own answer is not awaited; the test waits for the subscription logic to
        // report an order instead.
        subscription.orderPackage(new TaskRequest("PackageActivity", answer), "S100", null, null);
        assertTrue("no package", Screens.await(() -> subscription.hasOrder()));
    }

    /** Taps the row of a list or grid that shows the text, where it listens for taps. */
    static void tapRow(ViewGroup list, String text) {
        // Only the list's current children are searched, so a row that is not laid out cannot be
        // found. The first row whose texts contain the exact text is tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<String>();
            collect(list.getChildAt(i), texts);
            if (texts.contains(text)) {
                assertTrue("the row of " + text + " takes no tap", tap(list.getChildAt(i)));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Searches depth-first and clicks the first view that has a listener, returning whether that
     * click was handled; it returns false when no view in the tree listens.
     */
    private static boolean tap(View view) {
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends the text of every text view in the tree, depth-first with parents first.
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
    public void anAlbumPageListsItsSongsAndATapPlaysOne() throws Exception {
        final List<String> played = new ArrayList<String>();
        // Records every source the player prepares and reports each one as 30,000 ms long with a
        // 10 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source.toString());
            return new ShadowMediaPlayer.MediaInfo(30000, 10);
        });
        // The user is signed in with a package before the album opens.
        signInWithAPackage();
        // As MusicActionUtil opens an album: its id, name and cover.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class);
        intent.putExtra("key_album_id", "30000003");
        intent.putExtra("key_album_name", "City Lights");
        intent.putExtra("key_album_photourl", MusicServer.baseUrl() + "/img/30000003.png");
        final Activity album = AppStartTest.launch(AlbumDetailActivity.class, intent);
        // The album's expected songs are all the songs that match its artist's name, and the check
        // only requires that each of them appears.
        final List<String> songs = songsMatching("Chidi Neon");
        boolean shown = Screens.await(() -> Screens.texts(album).containsAll(songs));
        Screens.show(album, "album-1-songs");
        assertTrue("songs " + songs + " not all shown", shown);

        // Taps a song's row within the album's list view.
        tapRow((ListView) album.findViewById(R.id.list), "Night Bus");
        final PlayerService player = (PlayerService) LogicCenter.getInstance().getLogic(LogicType.PlayerLogic);
        assertTrue("nothing played", Screens.await(() -> !played.isEmpty() && player.isPlaying()));
        // The player's current song must be the one that was tapped, identified by its music code.
        assertEquals("10000008", player.getCurrentMusic().getMusicCode());
        Screens.show(album, "album-2-playing");
    }

    @Test
    public void theGenresGridListsTheServersGenresAndOneOpensItsSongs() throws Exception {
        final Activity genres = HomeScreensTest.openEntry("Genres");
        assertTrue(genres instanceof GenresActivity);
        // Every genre in the catalogue must appear in the grid.
        JSONArray all = catalogue().getJSONArray("genres");
        final List<String> names = new ArrayList<String>();
        for (int i = 0; i < all.length(); i++) {
            names.add(all.getJSONObject(i).getString("name"));
        }
        boolean shown = Screens.await(() -> Screens.texts(genres).containsAll(names));
        Screens.show(genres, "genres-1-grid");
        assertTrue("genres " + names + " not all shown", shown);

        // Taps a genre's cell within the grid by its label.
        tapRow((ViewGroup) genres.findViewById(R.id.block_gd), "Highlife");
        final Activity detail = AppStartTest.next(genres);
        assertTrue(detail instanceof GenresDetailActivity);
        // Highlife (7002): the songs of Bayo Kora and Efe Harmattan.
        final List<String> songs = songsMatching("Bayo Kora");
        songs.addAll(songsMatching("Efe Harmattan"));
        shown = Screens.await(() -> Screens.texts(detail).containsAll(songs));
        // Screens.show returns the texts of the screen it captured, and those are reused for the
        // negative check below.
        List<String> texts = Screens.show(detail, "genres-2-highlife");
        assertTrue("songs " + songs + " not all shown", shown);
        // A song from outside the genre must be absent from the detail screen.
        assertFalse(texts.contains("Neon Streets"));
    }
}
