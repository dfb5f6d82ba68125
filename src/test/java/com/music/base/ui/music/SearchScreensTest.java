/*
 * Checks the search screen against the local MusicServer: hot words from the server's catalogue,
 * suggestions while typing, stored history and its clearing, and the result tabs. Each test opens
 * MusicSearchActivity with no extras and reads texts from a view subtree with words and collect,
 * which skip invisible views and empty texts, so hidden panels don't count. shownPage narrows this
 * to the ViewPager page at the current item's offset. Expected values come either from the
 * server's catalogue through MusicScreensTest or from names in the server's data.
 */
package com.music.base.ui.music;

import static com.music.base.ui.mymusic.MyMusicScreensTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.music.base.AppStartTest;
import com.music.base.Screens;
import com.music.base.ShadowLocalActivityManager;
import com.music.base.ui.music.search.MusicSearchActivity;
import com.music.server.MusicServer;

import org.json.JSONArray;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The search screen's hot words, suggestions, history and result tabs, as the home page opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowLocalActivityManager.class)
public class SearchScreensTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves every test of the class.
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
        // Cleanup is shared with MusicScreensTest, whose After method runs on a fresh instance.
        new MusicScreensTest().leaveNothingBehind();
    }

    /** As MusicHomeActivity and the title bar's search icon open it: no extras. */
    private static MusicSearchActivity openSearch() {
        return AppStartTest.launch(MusicSearchActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), MusicSearchActivity.class));
    }

    private static List<String> words(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible view cuts off its whole subtree, even children that are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The texts of the page that the pager shows (or scrolls to: it scrolls as it draws). */
    private static List<String> shownPage(ViewPager pager) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A page belongs to the current item when its left edge equals the item index times
            // the pager width: item 2 on a 360 px wide pager is the child whose left is 720. Since
            // the pager scrolls as it draws, the page it is moving to matches before the scroll
            // ends.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                collect(pager.getChildAt(i), texts);
            }
        }
        return texts;
    }

    private static List<String> hotWords() throws Exception {
        // The hot words in the catalogue's order; callers compare them with containsAll, so order
        // and extra words on screen don't matter.
        JSONArray words = MusicScreensTest.catalogue().getJSONArray("hotWords");
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < words.length(); i++) {
            list.add(words.getString(i));
        }
        return list;
    }

    @Test
    public void theServersHotWordsShowAndATapSearchesTheWord() throws Exception {
        final MusicSearchActivity search = openSearch();
        final View hot = search.findViewById(R.id.hot_keywords_list);
        final List<String> words = hotWords();
        assertTrue(words + " not shown: " + words(hot), Screens.await(() -> words(hot).containsAll(words)));
        Screens.show(search, "search-hot-1-words");
        // Tapping a hot word fills the field with it and searches, which the assertions below
        // check.
        tap(search, "Lagoon");
        final List<String> expected = MusicScreensTest.songsMatching("Lagoon");
        final View results = search.findViewById(R.id.results_area);
        // results_area must be on screen, not only filled, before its texts count.
        boolean shown = Screens.await(() -> results.isShown() && words(results).containsAll(expected));
        Screens.show(search, "search-hot-2-results");
        assertTrue(expected + " not shown: " + words(results), shown);
        assertEquals("Lagoon", ((EditText) search.findViewById(R.id.search_field)).getText().toString());
        // A song that doesn't match the word must be absent, which would fail if the full
        // catalogue were listed.
        assertFalse(words(results).contains("Neon Streets"));
    }

    @Test
    public void typingShowsTheServersSuggestions() throws Exception {
        final MusicSearchActivity search = openSearch();
        final View hot = search.findViewById(R.id.hot_keywords_list);
        // The hot words are awaited first, so their later disappearance shows that suggestions
        // replaced them; this wait itself is not asserted.
        Screens.await(() -> words(hot).contains("Harmattan"));
        ((EditText) search.findViewById(R.id.search_field)).setText("Neo");
        // Songs, artists and albums whose names hold the letters; the hot words give way.
        final List<String> expected = Arrays.asList("Neon Streets", "Chidi Neon");
        boolean shown = Screens.await(() -> words(hot).containsAll(expected) && !words(hot).contains("Harmattan"));
        Screens.show(search, "search-suggest-1");
        assertTrue(expected + " not shown: " + words(hot), shown);
        // A song without the typed letters must not be suggested.
        assertFalse(words(hot).contains("Lagoon Sunrise"));
    }

    @Test
    public void aPastSearchShowsInHistoryAndClearingEmptiesIt() throws Exception {
        final MusicSearchActivity search = openSearch();
        final View hot = search.findViewById(R.id.hot_keywords_list);
        Screens.await(() -> words(hot).contains("Harmattan"));
        ((EditText) search.findViewById(R.id.search_field)).setText("Kora");
        // The title bar's right icon runs the search, which stores the word in the history.
        search.findViewById(R.id.title_right_icon).performClick();
        Screens.await(() -> words(search.findViewById(R.id.results_area)).contains("Kora Dawn"));
        // The field's clear icon brings back the list: now the history, with its clear row.
        search.findViewById(R.id.search_del_icon).performClick();
        final String clear = search.getString(R.string.gui_home_search_pagebtn_clear_search_history);
        boolean shown = Screens.await(() -> hot.isShown() && words(hot).containsAll(Arrays.asList("Kora", clear)));
        Screens.show(search, "search-history-1");
        assertTrue("history not shown: " + words(hot), shown);
        assertFalse(words(hot).contains("Harmattan"));
        tap(search, clear);
        Screens.show(search, "search-history-2-cleared");
        // After clearing, the list shows no visible text, and the stored history key is gone as
        // well.
        assertEquals(new ArrayList<String>(), words(hot));
        assertNull(GlobalDataStore.getInstance().getStoredString("key_search_history"));
    }

    @Test
    public void eachResultTabListsItsKind() throws Exception {
        final MusicSearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.search_field)).setText("Night");
        search.findViewById(R.id.title_right_icon).performClick();
        final ViewPager pager = (ViewPager) search.findViewById(R.id.search_content);
        // The song tab's results are awaited before any tab is switched.
        Screens.await(() -> shownPage(pager).contains("Night Bus"));
        // "Night" names a song, an artist, an album and a video by that artist, and a play list.
        int[] tabs = {R.id.search_albums, R.id.search_artists, R.id.search_playlists, R.id.search_videos};
        String[] kinds = {"After Hours", "Zainab Midnight", "Night Radio", "After Hours (Video)"};
        for (int i = 0; i < tabs.length; i++) {
            assertTrue(search.findViewById(tabs[i]).isShown());
            search.findViewById(tabs[i]).performClick();
            final String kind = kinds[i];
            boolean shown = Screens.await(() -> shownPage(pager).contains(kind));
            Screens.show(search, "search-tab-" + i);
            assertTrue(kind + " not shown: " + shownPage(pager), shown);
            // The song result must not appear on any other tab's page.
            assertFalse(shownPage(pager).contains("Night Bus"));
        }
        // A search made on the videos tab lists its videos there.
        ((EditText) search.findViewById(R.id.search_field)).setText("Neon");
        search.findViewById(R.id.title_right_icon).performClick();
        assertTrue(Screens.await(() -> shownPage(pager).contains("Neon Streets (Video)")));
    }
}
