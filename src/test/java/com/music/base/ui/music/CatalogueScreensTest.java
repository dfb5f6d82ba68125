/*
 * Opens the catalogue's detail screens (artist, playlist, chart, radio, live radio, video list,
 * UGC home and ringback) with the same extras or taps their callers use, and checks that the texts
 * the stub server serves appear on them. One MusicServer runs for the whole class. Each test
 * starts from Screens.newTest and ends with MusicScreensTest's cleanup, which pauses the player,
 * drops its play list, clears the session and deletes the search history. Wherever it can, a test
 * reads its expected names from the catalogue JSON rather than writing them out, so the assertions
 * follow the data.
 */
package com.music.base.ui.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.music.base.AppStartTest;
import com.music.base.Screens;
import com.music.base.ShadowLocalActivityManager;
import com.music.base.ui.app.AppScreensTest;
import com.music.base.ui.music.detail.ChartDetailActivity;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.ui.music.detail.VideoDetailActivity;
import com.music.base.ui.music.radio.LiveRadioActivity;
import com.music.base.ui.music.radio.RadioActivity;
import com.music.base.ui.music.rbt.RbtActivity;
import com.music.base.ui.musicshow.UGCHomeActivity;
import com.music.base.ui.mymusic.MyMusicScreensTest;
import com.music.base.widget.dialog.ChooseRadioPkgDialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Artist, list, chart, radio, MV, ringback and UGC screens, opened as their callers open them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowLocalActivityManager.class)
public class CatalogueScreensTest {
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
        // Runs once after the last test, which ends the server that all of this class's tests
        // share.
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
        // Borrows MusicScreensTest's cleanup through a throwaway instance, so player, login and
        // search history are reset the same way in all three classes.
        new MusicScreensTest().leaveNothingBehind();
    }

    /** The names of the catalogue list's songs. */
    private static List<String> songsOfList(String id) throws Exception {
        // Reads the catalogue afresh and maps the ids of the matching list's songs to their names,
        // in the list's order.
        JSONObject cat = MusicScreensTest.catalogue();
        JSONArray lists = cat.getJSONArray("lists");
        JSONArray songs = cat.getJSONArray("songs");
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < lists.length(); i++) {
            JSONArray ids = lists.getJSONObject(i).getJSONArray("songs");
            // The id check sits in the loop condition, so for any other list the inner loop runs
            // zero times. An unknown id yields an empty result, which assertShows then rejects.
            for (int j = 0; lists.getJSONObject(i).getString("id").equals(id) && j < ids.length(); j++) {
                for (int k = 0; k < songs.length(); k++) {
                    // A song id with no matching song adds nothing, and an id shared by two songs
                    // adds both names.
                    if (songs.getJSONObject(k).getString("id").equals(ids.getString(j))) {
                        names.add(songs.getJSONObject(k).getString("name"));
                    }
                }
            }
        }
        return names;
    }

    /**
     * Waits for every text, saves the screenshot under the given name, and only then asserts, so
     * the picture exists even when the check fails.
     */
    private static void assertShows(final Activity screen, String png, final List<String> texts) throws Exception {
        // An empty list would make containsAll true at once, so it is refused outright.
        assertFalse(texts.isEmpty());
        // The wait's result is kept rather than asserted here so that the screenshot below is
        // always taken.
        boolean shown = Screens.await(() -> Screens.texts(screen).containsAll(texts));
        Screens.show(screen, png);
        // The message lists what was expected next to everything the screen actually shows.
        assertTrue(texts + " not all shown: " + Screens.texts(screen), shown);
    }

    @Test
    public void anArtistPageListsTheArtistsSongs() throws Exception {
        // As SingerListAdapter opens an artist: id, name and picture.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingerDetailActivity.class);
        // The extra keys and values mirror the artist adapter's intent, so the page takes the same
        // path it takes in the app.
        intent.putExtra("key_singer_id", "20000003");
        intent.putExtra("key_singer_name", "Chidi Neon");
        intent.putExtra("key_singer_photourl", MusicServer.baseUrl() + "/img/20000003.png");
        Activity artist = AppStartTest.launch(SingerDetailActivity.class, intent);
        assertShows(artist, "artist-1-songs", MusicScreensTest.songsMatching("Chidi Neon"));
        // A title outside the artist's songs must be absent, which shows that the page filters by
        // artist rather than listing the whole catalogue.
        assertFalse(Screens.texts(artist).contains("Lagoon Sunrise"));
    }

    @Test
    public void anArtistsAboutTabShowsTheArtistsDescription() throws Exception {
        // Unlike the previous test, no photo URL is passed, and the songs are still expected to
        // load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingerDetailActivity.class);
        intent.putExtra("key_singer_id", "20000003");
        intent.putExtra("key_singer_name", "Chidi Neon");
        Activity artist = AppStartTest.launch(SingerDetailActivity.class, intent);
        // Waiting for the songs first means the tab tap only happens once the page has finished
        // its first load.
        assertShows(artist, "artist-2-songs", MusicScreensTest.songsMatching("Chidi Neon"));
        // Taps the tab by its visible label.
        MyMusicScreensTest.tap(artist, "About");
        // Nothing loads for this tab: the description shows, no loading view.
        assertShows(artist, "artist-3-about", Arrays.asList("Hip hop from the city lights."));
        // The loading text must not remain once the description is shown.
        assertFalse(Screens.texts(artist).contains("Loading..."));
    }

    @Test
    public void aPlaylistPageListsItsSongs() throws Exception {
        // As PlaylistAdapter opens a play list (listen times as a string).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListDetailActivity.class);
        intent.putExtra("key_list_id", "40000001");
        intent.putExtra("key_list_name", "Fresh Finds");
        intent.putExtra("key_list_photourl", MusicServer.baseUrl() + "/img/40000001.png");
        // The type is passed as an int while the listen times are passed as a String, matching the
        // playlist adapter; the chart test passes listen times as an int instead.
        intent.putExtra("key_list_type", 2);
        intent.putExtra("key_list_listen_times", "5400");
        // These two flags ask the page to refresh the list's details and to show its creator.
        intent.putExtra("key_need_refresh_listinfo", true);
        intent.putExtra("key_show_creator", true);
        // Four of its five songs fit on the screen.
        assertShows(AppStartTest.launch(ListDetailActivity.class, intent), "list-1-songs",
            songsOfList("40000001").subList(0, 4));
    }

    @Test
    public void aChartPageListsItsSongs() throws Exception {
        // As MusicActionUtil.openContentList opens a chart (thirdlist).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChartDetailActivity.class);
        intent.putExtra("key_list_id", "42000002");
        intent.putExtra("key_list_name", "New Entries");
        intent.putExtra("key_list_photourl", MusicServer.baseUrl() + "/img/42000002.png");
        // Listen times are passed here as an int, matching the content-list opener.
        intent.putExtra("key_list_listen_times", 12400);
        // The whole list is asserted, because all of this chart's songs fit on the screen.
        assertShows(AppStartTest.launch(ChartDetailActivity.class, intent), "chart-1-songs", songsOfList("42000002"));
    }

    @Test
    public void theRadioScreensPlayAChannelAndTheRadioPassPlaysALiveOne() throws Exception {
        // The home page's "radio" entry, then its "liveradio" entry. The listener is signed in and paid, with no plan.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 10));
        // The home page is opened first and then the user is signed in and marked paid, before any
        // radio entry is tapped.
        Activity home = HomeScreensTest.homePage();
        UgcScreensTest.signIn("2348000000015");
        MusicServer.setPaid("2348000000015", true);
        // The player comes from LogicCenter, which is the same instance the screens use, so its
        // state reflects the taps below.
        PlayerService player = (PlayerService) LogicCenter.getInstance().getLogic(LogicType.PlayerLogic);
        Activity radio = HomeScreensTest.openEntry(home, "Radio Stations");
        assertTrue(radio instanceof RadioActivity);
        assertShows(radio, "radio-1-channels", Arrays.asList("Highlife Radio", "Night Radio"));
        // A tap plays the channel, and the list shows it playing.
        MusicScreensTest.tapRow((ViewGroup) radio.findViewById(R.id.radio_public_list), "Night Radio");
        // The expected play list name is built from a prefix, the channel's name and its id, and
        // the wait requires both that the player is playing and that the name matches.
        assertTrue("Night Radio not played", Screens.await(() -> player.isPlaying()
            && "radio_playlist_type_Night Radio_41000002".equals(player.getPlayListName())));
        assertShows(radio, "radio-2-playing", Arrays.asList("Highlife Radio", "Night Radio"));
        // The same home activity is reused, so the second entry opens from the same main screen.
        Activity live = HomeScreensTest.openEntry(home, "Live Radio");
        assertTrue(live instanceof LiveRadioActivity);
        assertShows(live, "radio-3-live", Arrays.asList("Loop FM", "Coast Talk"));
        // A station asks for a plan with live radio: the club and the radio pass. The pass ordered, the station plays.
        MusicScreensTest.tapRow((ViewGroup) live.findViewById(R.id.radio_public_list), "Loop FM");
        // Tapping a live station opens the package chooser dialog instead of starting playback.
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() instanceof ChooseRadioPkgDialog));
        Dialog plans = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) plans.findViewById(R.id.dialog_choose_radio_pkg_listview);
        // Waits until both plan rows have been laid out in the dialog's list.
        assertTrue(Screens.await(() -> rows.getChildCount() == 2));
        Screens.show(live, "radio-4-plans");
        // Row 1 must be the pass; startsWith leaves room for any text that follows the plan's
        // name.
        assertTrue(((TextView) rows.getChildAt(1).findViewById(R.id.item_choose_radio_pkg_name_tv)).getText().toString()
            .startsWith("Radio Pass Weekly"));
        // The row is selected before the subscribe button is pressed, so the subscription applies
        // to the pass.
        rows.getChildAt(1).performClick();
        plans.findViewById(R.id.dialog_choose_radio_pkg_subscribe_btn).performClick();
        SubscriptionLogic subscription = (SubscriptionLogic) LogicCenter.getInstance().getLogic(LogicType.SubscripionLogic);
        // Playback only counts once the subscription logic reports needsCheck and the player is
        // playing the station's play list.
        assertTrue("Loop FM not played", Screens.await(() -> subscription.needsCheck() && player.isPlaying()
            && "radio_playlist_type_Loop FM_LR01".equals(player.getPlayListName())));
        assertShows(live, "radio-5-live-playing", Arrays.asList("Loop FM", "Coast Talk"));
        // Turns the paid flag off again, because the server's state outlives this test.
        MusicServer.setPaid("2348000000015", false);
    }

    @Test
    public void theMvListShowsTheServersVideos() throws Exception {
        // The home page's "mv" entry: its name as the title.
        Activity list = HomeScreensTest.openEntry("Videos");
        assertTrue(list instanceof VideoDetailActivity);
        // The first expected text is the entry's name, which the screen uses as its title,
        // followed by the server's videos.
        assertShows(list, "mv-1-list", Arrays.asList("Videos", "Neon Streets (Video)", "Lagoon Sunrise (Live)", "After Hours (Video)"));
    }

    @Test
    public void theUgcHomeShowsTheServersUgcColumns() throws Exception {
        // The home page's "ugc" entry: its name as the title.
        Activity ugc = HomeScreensTest.openEntry("Music Show");
        assertTrue(ugc instanceof UGCHomeActivity);
        // The title comes first, followed by the names of the server's UGC columns.
        assertShows(ugc, "ugc-1-home",
            Arrays.asList("Music Show", "UGC Rank", "Choir at Home", "Bedroom Beat"));
    }

    @Test
    public void theUgcHomeUploadButtonShowsItsColumnsName() throws Exception {
        Activity ugc = HomeScreensTest.openEntry("Music Show");
        // Waits for the button to exist, because it is only added once the columns have loaded.
        assertTrue(Screens.await(() -> ugc.findViewById(R.id.ugc_home_upload_btn) != null));
        // The server's column 61000002 is named "Upload".
        assertEquals("Upload", ((TextView) ugc.findViewById(R.id.ugc_home_upload_btn)).getText().toString());
    }

    @Test
    public void theRingbackScreenShowsTheTonesTheUserBought() throws Exception {
        // Signs in and orders the club package before the tone call below is made.
        MusicScreensTest.signInWithAPackage();
        // As PurchaseRbtActivity orders a tone by its code (the Lagoon Sunrise tone).
        MusicScreensTest.Answer answer = new MusicScreensTest.Answer();
        ((DownloadTaskService) LogicCenter.getInstance().getLogic(LogicType.DownloadLogic))
            .pauseTaskByFields(new TaskRequest("PurchaseRbtActivity", answer), null, "90000001");
        // Blocks until the call answers and asserts that it succeeded.
        answer.await();
        // The sliding menu's "My Callertunez" row.
        Activity rbt = AppScreensTest.menuRow(AppScreensTest.mainScreen(), "My Callertunez");
        assertTrue("opened " + rbt, rbt instanceof RbtActivity);
        assertShows(rbt, "rbt-1-tones", Arrays.asList("Lagoon Sunrise"));
        // A tone the user did not buy must not be listed.
        assertFalse(Screens.texts(rbt).contains("Neon Streets"));
    }
}
