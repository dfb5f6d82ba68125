/*
 * Drives the app from its launcher intent, through the load screen's permission request and an
 * optional welcome page, to the main screen's home page. From there it checks banners, a column's
 * "see all" screen, the quick entries and the discover playlists. homePage and openEntry are
 * shared with the other screen test classes. Expected names come from the catalogue JSON through
 * columnItems and name, so the tests follow the catalogue's data.
 */
package com.music.base.ui.music;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.music.base.AppStartTest;
import com.music.base.Screens;
import com.music.base.ShadowLocalActivityManager;
import com.music.base.ui.app.load.LoadActivity;
import com.music.base.ui.app.welcome.WelcomeActivity;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.home.MusicHomeActivity;
import com.music.base.ui.music.home.detail.HomeAlbumMoreActivity;
import com.music.base.ui.music.list.DiscoveryPlaylistMainActvity;
import com.music.base.ui.mymusic.MyMusicScreensTest;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home page banners, "see all" lists and quick entries (the list screens and discover playlists), opened from the
 * main screen as a user reaches it. (TagDetailActivity is not tested: no screen opens it.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowLocalActivityManager.class)
public class HomeScreensTest {
    /**
     * Runs once, before any activity launches, so that every request made during a launch reaches
     * the stub server.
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
    public void noProcessToKill() throws Exception {
        // Resets the shared app state before every test so that no test depends on what an earlier
        // one left behind.
        Screens.newTest();
    }

    @After
    public void leaveNothingBehind() throws Exception {
        // Uses MusicScreensTest's cleanup, so player, session and search history are reset the
        // same way in every class.
        new MusicScreensTest().leaveNothingBehind();
    }

    /** The home page column's items' names, in the catalogue's order. */
    private static List<String> columnItems(String column) throws Exception {
        JSONObject cat = MusicScreensTest.catalogue();
        // Home page columns are read from page "3001" of the catalogue's pages.
        JSONArray columns = cat.getJSONObject("pages").getJSONArray("3001");
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < columns.length(); i++) {
            JSONArray items = columns.getJSONObject(i).getJSONArray("items");
            // The name check in the loop condition skips every other column. Each item is looked
            // up among the albums, so this only suits album columns.
            for (int j = 0; columns.getJSONObject(i).getString("name").equals(column) && j < items.length(); j++) {
                names.add(name("albums", items.getString(j)));
            }
        }
        return names;
    }

    /** The name of the catalogue's item of that kind and id. */
    private static String name(String kind, String id) throws Exception {
        // Scans the catalogue array of that kind and returns the first entry whose id matches.
        JSONArray all = MusicScreensTest.catalogue().getJSONArray(kind);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("id").equals(id)) {
                return all.getJSONObject(i).getString("name");
            }
        }
        // Fails the test instead of returning null when the id is missing.
        throw new AssertionError("no " + kind + " " + id);
    }

    /** The start as AppStartTest makes it, on Wi-Fi: the main screen's home page with the server's columns. */
    static Activity homePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Switches the network to Wi-Fi before the launch so the start takes its Wi-Fi path.
        Screens.onWifi();
        // Launches with the package's launcher intent, as the home screen would.
        LoadActivity load = AppStartTest.launch(LoadActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        String[] asked = shadowOf(load).getLastRequestedPermission().requestedPermissions;
        // Grants exactly the permissions the load screen last asked for, then reports them back
        // with a results array of zeros, the value of PERMISSION_GRANTED.
        shadowOf(app).grantPermissions(asked);
        load.onRequestPermissionsResult(291, asked, new int[asked.length]);
        Activity main = AppStartTest.next(load);
        // The welcome guide only appears on some starts; when it does, its skip image moves on to
        // the main screen.
        if (main instanceof WelcomeActivity) {
            main.findViewById(R.id.guide_item1_skip_image).performClick();
            main = AppStartTest.next(main);
        }
        // The main screen is an ActivityGroup, and the home page is its current embedded activity.
        final Activity home = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
        assertTrue(String.valueOf(home), home instanceof MusicHomeActivity);
        // The "New Albums" column title shows that the server's columns have loaded.
        assertTrue("no columns", Screens.await(() -> Screens.texts(home).contains("New Albums")));
        return home;
    }

    /** The start as a user makes it, then a tap on the home page's quick entry of that name; the screen it opens. */
    public static Activity openEntry(String name) throws Exception {
        // Starts the app afresh each time, so every call of this overload costs a full start.
        return openEntry(homePage(), name);
    }

    /** A tap on the quick entry of that name (the catalogue's "Quick Entries" column); the screen it opens. */
    static Activity openEntry(Activity home, String name) throws Exception {
        // Finds the view that shows the entry's name, then climbs to its nearest ancestor that has
        // a click listener, because the label itself takes no tap.
        View entry = Screens.find(home.getWindow().getDecorView(), name);
        assertTrue("no home entry " + name, entry != null);
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        // Scrolls the entry into view so that the screenshot shows it.
        entry.requestRectangleOnScreen(new Rect(0, 0, entry.getWidth(), entry.getHeight()));
        Screens.show(home, "home-entry-" + name);
        entry.performClick();
        // Returns the activity that the tap started from the home page.
        return AppStartTest.next(home);
    }

    private static void assertShows(final Activity screen, String png, final List<String> texts) throws Exception {
        assertFalse(texts.isEmpty());
        boolean shown = Screens.await(() -> Screens.texts(screen).containsAll(texts));
        Screens.show(screen, png);
        assertTrue(texts + " not all shown: " + Screens.texts(screen), shown);
    }

    @Test
    public void aBannerTapOpensItsPlaylist() throws Exception {
        Activity home = homePage();
        Screens.show(home, "home-1-banner");
        // The banner pager (the "Highlights" ad column) shows its first banner, Fresh Finds: the user taps it.
        ViewPager banner = (ViewPager) home.findViewById(R.id.layout_content_viewpager);
        View shown = null;
        for (int i = 0; i < banner.getChildCount(); i++) {
            shown = banner.getChildAt(i).getLeft() == banner.getScrollX() ? banner.getChildAt(i) : shown;
        }
        // performClick returns true only when a listener handled the tap.
        assertTrue("no banner shown", shown != null && shown.performClick());
        Activity list = AppStartTest.next(home);
        assertTrue(list.getClass().getSimpleName(), list instanceof ListDetailActivity);
        // Four of its five songs (the catalogue's list 40000001) fit on the screen.
        JSONArray ids = MusicScreensTest.catalogue().getJSONArray("lists").getJSONObject(0).getJSONArray("songs");
        // The list's name is expected as the title, followed by the four songs that fit on the
        // screen.
        List<String> songs = new ArrayList<String>(Arrays.asList("Fresh Finds"));
        for (int i = 0; i < 4; i++) {
            songs.add(name("songs", ids.getString(i)));
        }
        assertShows(list, "home-2-banner-list", songs);
    }

    @Test
    public void aColumnsSeeAllListsAllOfItsItems() throws Exception {
        Activity home = homePage();
        List<String> albums = columnItems("New Albums");
        // The home page shows the first four albums the server names for the column; "see all" is offered for the rest.
        assertTrue(Screens.texts(home).containsAll(albums.subList(0, 4)));
        assertFalse(Screens.texts(home).contains(albums.get(5)));
        View title = null;
        // Keeps the last text view that has the column-title id and the column's name, since other
        // columns reuse the same id.
        for (TextView text : textViews(home.getWindow().getDecorView())) {
            title = text.getId() == R.id.text_title && "New Albums".equals(text.getText().toString()) ? text : title;
        }
        View column = title;
        // Climbs from the title to the first ancestor that holds the column's "more" link, which
        // is the column's own container.
        while (column.findViewById(R.id.home_more_text) == null) {
            column = (View) column.getParent();
        }
        View more = column.findViewById(R.id.home_more_text);
        assertTrue("no see-all link", more.isShown());
        View scroll = home.findViewById(R.id.main_scroll);
        int top = 0;
        // Adds up each view's top offset up to the scroll view, giving the column's position
        // inside the scrolled content. For example, tops of 40 and 600 give 640, and scrolling
        // there brings the column to the top.
        for (View v = column; v != scroll; v = (View) v.getParent()) {
            top += v.getTop();
        }
        scroll.scrollTo(0, top);
        Screens.show(home, "home-3-see-all-link");
        more.performClick();
        Activity all = AppStartTest.next(home);
        assertTrue(all.getClass().getSimpleName(), all instanceof HomeAlbumMoreActivity);
        // The "see all" screen must list every one of the column's albums, not only the first
        // four.
        assertShows(all, "home-4-see-all", albums);
    }

    /**
     * Collects every text view in the tree in depth-first order, parents before their children.
     */
    private static List<TextView> textViews(View view) {
        List<TextView> found = new ArrayList<TextView>();
        if (view instanceof TextView) {
            found.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(textViews(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    @Test
    public void theListEntriesListTheServersSongsAlbumsArtistsChartsAndPlaylists() throws Exception {
        Activity home = homePage();
        // Newest songs first; albums by listens; the "Popular singers" column (pop_singer_taxisid); all charts and lists.
        assertShows(openEntry(home, "New Songs"), "entry-1-latest", Arrays.asList("After Hours", "Midnight Call", "Neon Streets"));
        assertShows(openEntry(home, "Album List"), "entry-2-albums", Arrays.asList("City Lights", "Tide Lines", "Dry Season"));
        assertShows(openEntry(home, "Artist List"), "entry-3-artists", Arrays.asList("Chidi Neon", "Zainab Midnight", "Bayo Kora"));
        assertShows(openEntry(home, "Top Charts"), "entry-4-charts", Arrays.asList("Top 10", "New Entries", "UGC Rank"));
        assertShows(openEntry(home, "Playlist List"), "entry-5-playlists", Arrays.asList("Fresh Finds", "Workout Mix", "Sunday Voices"));
    }

    @Test
    public void theArtistListIsTitledWithItsDefaultSelection() throws Exception {
        // The client config names no singer_list_select_key: the popular singers show under "ARTISTS".
        assertShows(openEntry("Artist List"), "entry-6-artists-title", Arrays.asList("ARTISTS", "Chidi Neon"));
    }

    @Test
    public void discoverPlaylistsListTheServersPlaylistsAndTheDjTabOnlyDjLists() throws Exception {
        Activity discover = openEntry("Discover");
        assertTrue(discover instanceof DiscoveryPlaylistMainActvity);
        // The first page lists playlists of every type.
        assertShows(discover, "discover-1-all", Arrays.asList("Fresh Finds", "Chill Evening", "Workout Mix"));
        // The tab is tapped by its label from the app's string resource, so the tap follows the
        // current locale.
        MyMusicScreensTest.tap(discover, discover.getString(R.string.gui_discovery_playlist_pagefield_titlebar_dj));
        // Workout Mix is the catalogue's only DJ list (subListType 2).
        assertShows(discover, "discover-2-dj", Arrays.asList("Workout Mix"));
        // A non-DJ list must be absent once the DJ tab is shown.
        assertFalse(Screens.texts(discover).contains("Fresh Finds"));
    }
}
