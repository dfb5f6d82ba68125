/*
 * Robolectric tests of the points screens against a local MusicServer that is started once for the
 * class. Each test signs in with a code the server records, then earns points through the same
 * logic calls the app makes. It then opens PointsActivity and taps through to the next screens,
 * waiting with Screens.await for texts to appear. Screens.newTest runs before every test and
 * Screens.logOut after it, so each test starts signed out and leaves no app work running.
 */
package com.music.base.ui.account;

import static com.music.base.ui.mymusic.MyMusicScreensTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.callback.ResultCallback;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.account.AccountService.LoginScene;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.music.base.AppStartTest;
import com.music.base.Screens;
import com.music.base.ShadowLocalActivityManager;
import com.music.base.ui.account.userpoint.ExchangeRecordActivity;
import com.music.base.ui.account.userpoint.ExchangeSongActivity;
import com.music.base.ui.account.userpoint.LevelUpgradeActivity;
import com.music.base.ui.account.userpoint.PointsActivity;
import com.music.base.ui.account.userpoint.SignedRecordActivity;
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

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** The points page's exchange of a song, its score and exchange logs and the level page, as the app opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowLocalActivityManager.class)
public class PointsScreensTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves every test in the class, on MusicServer's default port.
        MusicServer.start(MusicServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        MusicServer.stop();
    }

    private final AccountLogic account = (AccountLogic) LogicCenter.getInstance().getLogic(LogicType.AccountLogic);

    @Before
    public void noProcessToKill() throws Exception {
        Screens.newTest();
    }

    @After
    public void logOut() throws Exception {
        Screens.logOut();
    }

    /** Signs in as LoginActivity does. */
    private void logIn(String number) throws Exception {
        // Signing out first means the new number's login starts from no session.
        logOut();
        // The number is formatted as LoginActivity formats it, so the code is looked up under the
        // same phone the server stored it with.
        String phone = MusicActionUtil.formatPhoneNumber(number);
        account.sendValidateCode(new TaskRequest("LoginActivity", null), phone, LoginScene.login);
        // The code arrives asynchronously, so waiting until the server has recorded it keeps
        // loginByPhone from reading a null code.
        Screens.await(() -> MusicServer.sentCode(phone) != null);
        account.loginByPhone(new TaskRequest("LoginActivity", null), phone, MusicServer.sentCode(phone));
        // Signed in once the profile that the login fetches is there, as the My hub shows it.
        assertTrue("not signed in", Screens.await(() -> account.isLoggedIn() && account.getUserInfo() != null));
    }

    /** 10 points for the daily sign-in (the home page's sign-in icon) and 20 for each Twitter share. */
    private void earn(int shares) throws Exception {
        // Collects every answer, so that each one can be checked for success once enough have come
        // in.
        final List<CommandResult> answers = new ArrayList<CommandResult>();
        ResultCallback answer = new ResultCallback() {
            public void onResult(CommandResult result, Object... args) {
                answers.add(result);
            }

            public void onPause(PauseReason reason, String continueID, Object... args) {
            }

            public void onCancel(PauseReason reason) {
            }
        };
        // One sign-in plus one call per share, so 1 + shares answers are expected. earn(2) waits
        // for three answers and gives 10 + 2 × 20 = 50 points, the total openPoints expects next.
        account.scoreSignIn(new TaskRequest("MusicHomeActivity", answer));
        ApplicationLogic application = (ApplicationLogic) LogicCenter.getInstance().getLogic(LogicType.ApplicationLogic);
        for (int i = 0; i < shares; i++) {
            application.addUserScore(new TaskRequest("TwitterShareActivity", answer), 3);
        }
        assertTrue(Screens.await(() -> answers.size() >= 1 + shares));
        for (CommandResult result : answers) {
            // Any failed answer fails the test, even after the count has been reached.
            assertTrue("not earned", result.success);
        }
    }

    /** The points page as the My hub and the sign-in dialogs open it. */
    private static PointsActivity openPoints(String score) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointsActivity.class);
        intent.putExtra("is_not_first_level", true);
        // The score text is polled until it equals the expected total, since it is filled in after
        // the screen has opened.
        PointsActivity points = AppStartTest.launch(PointsActivity.class, intent);
        final TextView shown = (TextView) points.findViewById(R.id.point_number_tv);
        assertTrue("points " + shown.getText(), Screens.await(() -> score.equals(shown.getText().toString())));
        return points;
    }

    private static void assertShows(final Activity screen, String png, final List<String> texts) throws Exception {
        // The wait's result is kept and the picture is taken either way. The assertion comes last,
        // so a failing screen still leaves a PNG to look at.
        boolean shown = Screens.await(() -> Screens.texts(screen).containsAll(texts));
        Screens.show(screen, png);
        assertTrue(texts + " not all shown: " + Screens.texts(screen), shown);
    }

    @Test
    public void exchangingPointsForASongLowersThePointsAndBothLogsListIt() throws Exception {
        // Each test signs in with its own number, so its points start from only what that test
        // earns.
        logIn("8000000081");
        earn(2);
        PointsActivity points = openPoints("50");
        Screens.show(points, "points-exchange-1-points");

        // The song voucher opens the exchange-song screen; its hot word "Lagoon" finds the song.
        tap(points, "One song of your choice");
        // next returns the activity that the tap started from the points screen.
        Activity exchange = AppStartTest.next(points);
        assertTrue(exchange instanceof ExchangeSongActivity);
        tap(exchange, "Lagoon");
        assertShows(exchange, "points-exchange-2-songs", Arrays.asList("Lagoon Sunrise"));
        tap(exchange, "Lagoon Sunrise");
        assertTrue("no confirmation", Screens.await(() -> ShadowDialog.getLatestDialog() != null
            && ShadowDialog.getLatestDialog().isShowing()));
        // The confirmation is kept so that the next wait can tell when a new dialog has replaced
        // it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.alertdialog_btn_positiveButton).performClick();
        assertTrue("no success", Screens.await(() -> ShadowDialog.getLatestDialog() != confirm
            && ShadowDialog.getLatestDialog().isShowing()));
        // The title is compared with the configured string, so the check follows whatever text the
        // config holds.
        assertEquals(ConfigManager.getInstance().getString("points_exchange_successful_title"),
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_tv_title)).getText().toString());
        Screens.show(exchange, "points-exchange-3-done");
        // Finishing the exchange screen returns to points, whose score is then expected to
        // refresh.
        exchange.finish();

        // 30 points were spent; the exchange record and the points record list it.
        final TextView score = (TextView) points.findViewById(R.id.point_number_tv);
        // 50 - 30 = 20 after the exchange.
        assertTrue("points " + score.getText(), Screens.await(() -> "20".equals(score.getText().toString())));
        tap(points, "Exchange record");
        Activity record = AppStartTest.next(points);
        assertTrue(record instanceof ExchangeRecordActivity);
        assertShows(record, "points-exchange-4-record", Arrays.asList("Lagoon Sunrise", "-30"));
        tap(points, "Points record");
        Activity log = AppStartTest.next(points);
        assertTrue(log instanceof SignedRecordActivity);
        // The points log is expected to list the sign-in's +10 and the exchange's -30.
        assertShows(log, "points-exchange-5-log", Arrays.asList("Daily sign-in", "+10", "Points exchange", "-30"));
    }

    @Test
    public void theLevelPageShowsTheLevelForTheUsersPoints() throws Exception {
        logIn("8000000082");
        // 10 + 5 × 20 = 110 points.
        earn(5);
        PointsActivity points = openPoints("110");
        tap(points, "Level rules");
        Activity level = AppStartTest.next(points);
        assertTrue(level instanceof LevelUpgradeActivity);
        // The page is the server's rule page for the user's session (sid); it names the level of 110 points.
        String url = shadowOf((WebView) level.findViewById(R.id.upgrade_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(MusicServer.baseUrl() + "/page/score-rules?sid="));
        String page;
        // The shadow WebView records the URL but renders nothing, so the page is fetched directly
        // over HTTP with the same sid.
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes the whole stream one token, so next() returns the full page.
            page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        assertTrue(page, page.contains("level Fan, 110 points"));
    }
}
