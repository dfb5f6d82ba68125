/*
 * Drives sharing from the player and from an album page against MusicServer, started here
 * directly, not through AppScreensTest. Sign-in, the package order and the album fetch go through
 * the logic layer, whose outcomes land in the answers queue that answer() consumes in order.
 * Screens are launched and clicked with Robolectric, and each share is checked by its effect: the
 * SMS Intent body, the Twitter screen's extras and the address its WebView loaded, the Facebook
 * screen's extras and its finishing, and points in the reloaded profile. Short links are resolved
 * by reading the server's redirect without following it. tearDown clears the next Facebook post
 * id, stops the player and refetches the profile.
 */
package com.music.base.ui.app;

import static com.music.base.AppStartTest.launch;
import static com.music.base.AppStartTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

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
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.FetchListener;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.music.base.Screens;
import com.music.base.ShadowLocalActivityManager;
import com.music.base.ui.app.player.PlayerActivity;
import com.music.base.ui.app.share.FacebookShareActivity;
import com.music.base.ui.app.share.TwitterShareActivity;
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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Sharing as a user starts it: the share button of the player or of an album page opens the share menu and
 * an entry is chosen. Links are shortened by the server replacement; Twitter's page and the SMS app are only asked
 * for (their Intent or URL is checked, nothing is loaded); Facebook is its stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowLocalActivityManager.class)
public class ShareScreensTest {
    /**
     * Sign-in and the paid mark both use this number, and points() counts only a profile with this
     * phone number.
     */
    private static final String PHONE = "2348000000031";

    /**
     * FIFO of callback outcomes. onResult stores the result and its arguments, while pause and
     * cancel store a null result, so answer() fails on them.
     */
    private final List<Object[]> answers = new ArrayList<Object[]>();
    private final ResultCallback callback = new ResultCallback() {
        public void onResult(CommandResult result, Object... args) {
            answers.add(new Object[] {result, args});
        }

        public void onPause(PauseReason reason, String continueID, Object... args) {
            answers.add(new Object[] {null, reason});
        }

        public void onCancel(PauseReason reason) {
            answers.add(new Object[] {null, reason});
        }
    };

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
        Screens.newTest();
        // On Wi-Fi the share entries go on without the data-charge prompt.
        Screens.onWifi();
        // Every media source reports a duration of 3,600,000 ms (one hour) and prepares after 10
        // ms, so playback can start with no real audio data.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 10));
    }

    @After
    public void tearDown() throws Exception {
        // Clears the post id so only the Facebook test ever sees a post reported as made.
        com.facebook.share.ShareApi.setNextPostId(null);
        // Waits for app threads before stopping the player. It then requests the profile again
        // with no callback and waits again, so no request is still running when the next test
        // starts.
        Screens.awaitAppThreads();
        player().stop();
        account().fetchUserInfo(new TaskRequest("SettingActivity", null));
        Screens.awaitAppThreads();
    }

    private static PlayerService player() {
        return (PlayerService) LogicCenter.getInstance().getLogic(LogicType.PlayerLogic);
    }

    private static AccountLogic account() {
        return (AccountLogic) LogicCenter.getInstance().getLogic(LogicType.AccountLogic);
    }

    /**
     * Waits for the oldest outcome, removes it, and fails unless it is a successful
     * ResponseResult. It returns { result, args }, so callers read the result as answer()[0].
     */
    private Object[] answer() throws Exception {
        assertTrue("no answer", Screens.await(() -> !answers.isEmpty()));
        Object[] got = answers.remove(0);
        assertTrue("paused or cancelled: " + got[1], got[0] != null && ((ResponseResult) got[0]).success);
        return got;
    }

    /** Phone login with the code the server "sent by SMS". */
    private void signIn() throws Exception {
        // Each call waits on its own answer, so the code is sent before the login reads it back
        // through MusicServer.sentCode.
        account().sendValidateCode(new TaskRequest("LoginActivity", callback), PHONE, LoginScene.login);
        answer();
        account().loginByPhone(new TaskRequest("LoginActivity", callback), PHONE, MusicServer.sentCode(PHONE));
        answer();
    }

    /** The user's points in the profile the app holds (it reloads it from the server when points are added). */
    private static int points() {
        UserInfo user = account().getUserInfo();
        // Returns -1 while no profile for this phone number is loaded, which is why the tests wait
        // for points() >= 0 first.
        if (user == null || user.getMusicUserInfo() == null || !PHONE.equals(user.getMusicUserInfo().getPhoneNum())) {
            return -1;
        }
        // The leading "0" turns an empty score into 0. A score of "35" becomes "035", which parses
        // to 35.
        return Integer.parseInt("0" + user.getMusicUserInfo().getUserScore());
    }

    /** The album page as MusicActionUtil opens it, showing its songs. */
    private static Activity albumPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class);
        intent.putExtra("key_album_id", "30000003");
        intent.putExtra("key_album_name", "City Lights");
        // The cover address points at MusicServer, so the page can load its image from the same
        // server.
        intent.putExtra("key_album_photourl", MusicServer.baseUrl() + "/img/30000003.png");
        final Activity album = launch(AlbumDetailActivity.class, intent);
        assertTrue(Screens.await(() -> Screens.texts(album).contains("Night Bus")));
        return album;
    }

    /** Picks the entry of the share menu that is showing. */
    private static void choose(String entry) throws Exception {
        // Pauses briefly for the share menu dialog to appear before it is read.
        Screens.idle(300);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue("no share menu", menu != null && menu.isShowing());
        ListView list = (ListView) menu.findViewById(R.id.pop_menu_listview);
        List<String> shown = new ArrayList<String>();
        // Only rows currently laid out are searched. A row's adapter position is the first visible
        // position plus its child index, which performItemClick needs to reach the list's item
        // listener.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof ViewGroup && find((ViewGroup) row, entry)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no \"" + entry + "\" in the share menu");
    }

    /**
     * Depth-first search for a TextView whose text has the same characters as text. contentEquals
     * compares by content, so styled text still matches.
     */
    private static boolean find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())
                || child instanceof ViewGroup && find((ViewGroup) child, text)) {
                return true;
            }
        }
        return false;
    }

    /** The long address a short link of the server replacement leads to (its redirect, not followed). */
    private static String target(String shortLink) throws Exception {
        // Checks that the link is one of MusicServer's short links, with the "/s/" path under its
        // base address.
        assertTrue(shortLink, shortLink.startsWith(MusicServer.baseUrl() + "/s/"));
        HttpURLConnection connection = (HttpURLConnection) new URL(shortLink).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read. The
        // connection is closed in finally even when the status check fails.
        connection.setInstanceFollowRedirects(false);
        try {
            assertEquals(302, connection.getResponseCode());
            return connection.getHeaderField("Location");
        } finally {
            connection.disconnect();
        }
    }

    @Test
    public void smsShareFromThePlayerSendsTheSongsShortLink() throws Exception {
        signIn();
        MusicServer.setPaid(PHONE, true);
        final SubscriptionLogic subscription = (SubscriptionLogic) LogicCenter.getInstance()
            .getLogic(LogicType.SubscripionLogic);
        subscription.orderPackage(new TaskRequest("PackageActivity", null), "S100", null, null);
        assertTrue("no package", Screens.await(() -> subscription.hasOrder()));
        // "Night Bus" from City Lights, played as the album page plays a tapped row.
        ((MusicEnums) LogicCenter.getInstance().getLogic(LogicType.MusicLogic))
            .queryAlbumFetcher(new TaskRequest("AlbumDetailActivity", callback), "30000003");
        final List<List<MusicContent>> pages = new ArrayList<List<MusicContent>>();
        ((DataFetcher) ((ResponseResult) answer()[0]).fetcher).fetch(new FetchListener() {
            @SuppressWarnings("unchecked")
            public <E> void onFetch(ResponseResult result, List<E> dataList) {
                pages.add((List<MusicContent>) dataList);
            }
        });
        assertTrue(Screens.await(() -> !pages.isEmpty()));
        // The third argument picks which entry of the first page plays. The checks below expect it
        // to be Night Bus.
        player().play(MusicPlayList.createFromContents("City Lights_30000003", pages.get(0), 1));
        assertTrue("not playing", Screens.await(() -> player().isPlaying()));

        // The mini player's tap opens the player; its share button opens the share menu.
        Activity screen = launch(PlayerActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class));
        assertTrue(Screens.await(() -> Screens.texts(screen).contains("Night Bus")));
        Screens.show(screen, "31-player");
        screen.findViewById(R.id.player_share_btn).performClick();
        choose("Message");

        final Intent[] sms = new Intent[1];
        // The SMS app is only asked for: the test checks the started Intent's action, its empty
        // smsto: address and its body extra.
        assertTrue("no SMS", Screens.await(() -> (sms[0] = shadowOf(screen).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_SENDTO, sms[0].getAction());
        assertEquals(Uri.parse("smsto:"), sms[0].getData());
        String body = sms[0].getStringExtra("sms_body");
        assertTrue(body, body.startsWith("Listen to Night Bus by ") && body.endsWith(">"));
        // The body ends with the link in angle brackets. For "... <L>", the text from after the
        // last '<' up to the final character is L.
        String link = body.substring(body.lastIndexOf('<') + 1, body.length() - 1);
        assertTrue(target(link), target(link).endsWith("/page/share?type=song&id=10000008&resource=1"));
    }

    @Test
    public void twitterShareFromAnAlbumPageOpensTheTweetPageWithTheText() throws Exception {
        Activity album = albumPage();
        album.findViewById(R.id.title_right_icon).performClick();
        choose("Share on Twitter");
        Activity twitter = next(album);
        assertTrue(twitter instanceof TwitterShareActivity);
        String link = twitter.getIntent().getStringExtra("param_key_shareurl");
        // The short link must lead to the album's share page, not to one of its songs.
        assertTrue(target(link), target(link).endsWith("/page/share?type=album&id=30000003"));
        String text = twitter.getIntent().getStringExtra("param_key_sharemsg");
        assertTrue(text, text.startsWith("Listen to the album City Lights by "));
        // The tweet page is only asked for: the shadow WebView records the address and loads nothing.
        WebView page = (WebView) twitter.findViewById(R.id.webview);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://twitter.com/intent/tweet?&text="));
        // Six characters skip "&text=", and the rest splits at "&url=" into the encoded text and
        // the encoded link. For "...tweet?&text=A%20B&url=L" this gives "A%20B" and "L", which
        // decode to "A B" and "L".
        String[] query = url.substring(url.indexOf("&text=") + 6).split("&url=");
        assertEquals(text, URLDecoder.decode(query[0], "UTF-8"));
        assertEquals(link, URLDecoder.decode(query[1], "UTF-8"));
    }

    @Test
    public void theTweetPageEarnsPointsOnlyForTheTweetSent() throws Exception {
        signIn();
        assertTrue("no profile", Screens.await(() -> points() >= 0));
        int before = points();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwitterShareActivity.class);
        intent.putExtra("param_key_shareurl", MusicServer.baseUrl() + "/page/share?type=app");
        intent.putExtra("param_key_sharemsg", "Listen with me");
        Activity twitter = launch(TwitterShareActivity.class, intent);
        WebView page = (WebView) twitter.findViewById(R.id.webview);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // The tweet page loads; the person sends the tweet, and the page is loaded again.
        client.onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(page, "https://twitter.com/intent/tweet/update");
        client.onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertTrue("points " + before + " -> " + points(), Screens.await(() -> points() == before + 20));
        // After the first +20 is seen, the test waits for app threads and checks again, so a
        // second award for the same tweet would fail the test.
        Screens.awaitAppThreads();
        assertEquals(before + 20, points());
    }

    @Test
    public void facebookShareThatSucceedsClosesThePageAndEarnsPoints() throws Exception {
        signIn();
        assertTrue("no profile", Screens.await(() -> points() >= 0));
        int before = points();
        // The Facebook stand-in will report the post as made.
        com.facebook.share.ShareApi.setNextPostId("post-31");
        Activity album = albumPage();
        album.findViewById(R.id.title_right_icon).performClick();
        choose("Share on Facebook");
        final Activity facebook = next(album);
        assertTrue(facebook instanceof FacebookShareActivity);
        // The Facebook screen gets the short link and the album name as extras, and the link must
        // resolve to the same album share page that Twitter gets.
        String link = facebook.getIntent().getStringExtra("param_share_url");
        assertTrue(target(link), target(link).endsWith("/page/share?type=album&id=30000003"));
        assertEquals("City Lights", facebook.getIntent().getStringExtra("param_share_name"));
        // With a post id set, the share succeeds and the screen must finish by itself.
        assertTrue("the share page stays", Screens.await(() -> facebook.isFinishing()));
        // A share earns the points of the server's rule for operation 3.
        assertTrue("points " + before + " -> " + points(), Screens.await(() -> points() == before + 20));
    }
}
