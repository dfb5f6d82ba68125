/*
 * Tests more screens against MusicServer, borrowing the per-test set-up, sign-in and main screen
 * from an AppScreensTest instance and its static helpers. Screens are reached by launching an
 * activity and following the intents it starts: next() takes one step, and reach() takes several
 * until a screen of the wanted type appears. Toasts are read from their custom view through
 * Robolectric's latest toast, so each check resets ShadowToast first. tearDown clears the local
 * file path that the open-with test leaves in SlidingMainActivity before AppScreensTest tears
 * down.
 */
package com.music.base.ui.app;

import static com.music.base.AppStartTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.player.PlayerService;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.music.base.Screens;
import com.music.base.ShadowLocalActivityManager;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.ui.app.club.PushVipServiceActivity;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.ui.app.load.PlayLocalMusicFileLoadActivity;
import com.music.base.ui.app.message.MessageActivity;
import com.music.base.ui.app.player.PlayerActivity;
import com.music.base.ui.app.push.PushReceiverActivity;
import com.music.base.ui.app.setting.AboutActivity;
import com.music.base.ui.music.HomeScreensTest;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * More screens against the server replacement: the music club, the inbox, the update check, a deep
 * link and an audio file opened with the app. Set-up and sign-in are AppScreensTest's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowLocalActivityManager.class)
public class ShellScreensTest {
    /**
     * A number of its own, so this class's server-side account state stays apart from the other
     * classes' accounts.
     */
    private static final String PHONE = "2348000000034";

    /**
     * Used only for its instance set-up, tear-down and sign-in; starting and stopping the server
     * go through its static methods once per class.
     */
    private final AppScreensTest app = new AppScreensTest();

    @BeforeClass
    public static void startServer() throws Exception {
        AppScreensTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppScreensTest.stopServer();
    }

    @Before
    public void setUp() throws Exception {
        app.setUp();
    }

    @After
    public void tearDown() throws Exception {
        // An opened file's path stays for the process's life; it would open the player from later main screens.
        SlidingMainActivity.setLocalMusicFilePath(null);
        app.tearDown();
    }

    /** Follows the screen the activity started, passing over intents that name no screen (e.g. the store). */
    private static Activity next(Activity from) throws Exception {
        // A one-element array, because the lambda below cannot assign a local variable.
        final Intent[] started = new Intent[1];
        // Each getNextStartedActivity call removes one intent, so intents with no component are
        // dropped and polling goes on until an intent names a class. If none comes, started[0]
        // stays null and the assert fails.
        Screens.await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
            && started[0].getComponent() != null);
        assertTrue("no screen was started from " + from + ": " + started[0], started[0] != null);
        // The class is loaded by the intent's class name and launched with that same intent, so
        // the screen gets the extras its caller set.
        return launch(Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class), started[0]);
    }

    /** Opens a link or file with the app, its permissions given at an earlier start, up to the screen of the type. */
    private static Activity reach(Class<? extends Activity> opener, Intent intent, Class<?> type) throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // Granted first, so the opener goes straight on instead of stopping at a permission
        // request.
        shadowOf(context).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity at = launch(opener, intent);
        // At most five hops. For example, a link opener may pass through a loading screen before
        // the player; if the type is not reached by then, the assert fails.
        for (int i = 0; i < 5 && !type.isInstance(at); i++) {
            at = next(at);
        }
        assertTrue("reached " + at, type.isInstance(at));
        return at;
    }

    /** The text of the toast last shown (ToastUtil draws its own view). */
    private static String toast() {
        Toast shown = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown since the last ShadowToast.reset().
        return shown == null ? null : String.valueOf(((TextView) shown.getView().findViewById(R.id.text)).getText());
    }

    @Test
    public void clubListsThePackagesAndRefusesAnUnpaidSubscription() throws Exception {
        app.signIn(PHONE);
        final Activity club = HomeScreensTest.openEntry("Music Club");
        assertTrue(club instanceof MusicClubActivity);
        // Stored and asserted after the screenshot, so the screen is captured even when the list
        // never loads; the same pattern recurs below.
        boolean listed = Screens.await(() -> Screens.texts(club).contains("Music Club Monthly"));
        Screens.show(club, "11-club");
        assertTrue("the packages are not listed", listed);
        ShadowToast.reset();
        // The user signed in here never bought a package, so the server refuses the subscription
        // and the app shows its result-code text in a toast.
        club.findViewById(R.id.pkg_item_subscribe_btn).performClick();
        boolean refused = Screens.await(() -> toast() != null);
        Screens.show(club, "11-club-refused");
        // The server's "unpaid" code, in the words of the app's result-code file (assets/rc-en).
        assertTrue("no refusal shown", refused);
        assertEquals("This needs a music club package.", toast());
        // The refusal must also leave the subscription logic with no order.
        assertFalse(((SubscriptionLogic) AppScreensTest.logic(LogicType.SubscripionLogic)).hasOrder());
    }

    @Test
    public void joiningAPushedPackageTheServerDoesNotOfferOrdersNoOtherPackage() throws Exception {
        app.signIn(PHONE);
        Activity main = AppScreensTest.mainScreen();
        // The push names package S300. Tapping the notification would send its content intent, and
        // that saved intent is launched directly.
        Intent tapped = shadowOf(AppScreensTest.push(main, "11", "S300", "Music Club", "Join the yearly plan.").get(0)
            .contentIntent).getSavedIntent();
        Activity offer = next(launch(PushReceiverActivity.class, tapped));
        assertTrue(offer instanceof PushVipServiceActivity);
        Screens.awaitAppThreads();
        ShadowToast.reset();
        offer.findViewById(R.id.push_join_premium_layout).performClick();
        // Waiting for app threads lets any order request the tap started finish and show its toast
        // before the check below.
        Screens.awaitAppThreads();
        Screens.show(offer, "11-club-push-unknown");
        // Neither listed package (S100, S200) is ordered: an order of one is refused with a toast, the user being unpaid.
        assertNull("another package was ordered: " + toast(), toast());
    }

    @Test
    public void inboxListsTheServersMessages() throws Exception {
        app.signIn(PHONE);
        Activity main = app.mainScreen();
        // The inbox is opened from the main screen's menu row of that name, as a user would open
        // it.
        final Activity inbox = AppScreensTest.menuRow(main, "Inbox");
        assertTrue("opened " + inbox, inbox instanceof MessageActivity);
        boolean listed = Screens.await(() -> Screens.texts(inbox).contains("Welcome to Loopback Music."));
        Screens.show(inbox, "11-inbox");
        assertTrue("the message is not listed", listed);
    }

    @Test
    public void updateCheckFindsTheNewerVersionAndRefusesTheUnsignedPackage() throws Exception {
        // The installed app (version 1.0.0 from the manifest) is signed.
        Application context = RuntimeEnvironment.getApplication();
        PackageInfo installed = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        // The installed package gets a signature, so the signature check on the downloaded package
        // has one to compare against.
        installed.signatures = new Signature[] {new Signature("308201a2")};
        app.signIn(PHONE);
        Activity main = app.mainScreen();
        Activity about = launch(AboutActivity.class, new Intent(main, AboutActivity.class));
        // Lets a second of real time pass before the tap, so ClickUtil does not ignore it.
        AppScreensTest.beat();
        about.findViewById(R.id.about_update).performClick();
        final Activity update = next(about);
        boolean found = Screens.await(() -> Screens.texts(update).contains("Faster start and new charts."));
        Screens.show(update, "11-update");
        assertTrue("the new version is not offered", found);
        ShadowToast.reset();
        // The main screen's own update check may have opened the same screen before: only what follows counts.
        while (shadowOf(update).getNextStartedActivity() != null) {
            continue;
        }
        AppScreensTest.beat();
        update.findViewById(R.id.update_ok).performClick();
        // The expected text is read from the app's own config, so the check follows whatever that
        // config says.
        final String refusal = ConfigManager.getInstance().getString("upgrade_package_checkout_failure");
        boolean refused = Screens.await(() -> refusal.equals(toast()));
        Screens.show(update, "11-update-refused");
        assertTrue("the unsigned package was not refused: " + toast(), refused);
        // Null means nothing, such as an installer screen, was started after the refusal.
        assertNull("an install was started", shadowOf(update).getNextStartedActivity());
    }

    @Test
    public void songAndAlbumLinksOpenThePlayerPlayingTheSong() throws Exception {
        app.signInWithPackage();
        PlayerService player = (PlayerService) AppScreensTest.logic(LogicType.PlayerLogic);
        // Each pair holds a link path and the song code the player must show. The album link must
        // start its first song, 10000015.
        String[][] links = {{"song?id=10000004", "10000004"}, {"album?id=30000006", "10000015"}};
        for (String[] link : links) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("musicclient://" + link[0]));
            // Started as the system starts the activity whose intent filter takes the link.
            String opener = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            Activity at = reach(Class.forName(opener).asSubclass(Activity.class), intent, PlayerActivity.class);
            assertTrue(link[0] + " is not on the player", Screens.await(() -> player.getCurrentMusic() != null
                && link[1].equals(player.getCurrentMusic().getMusicCode())));
            AppScreensTest.beat();
            // The test requires the song to play after this tap, with the beat above keeping
            // ClickUtil from ignoring the tap.
            at.findViewById(R.id.player_play_or_pause_btn).performClick();
            boolean playing = Screens.await(() -> player.isPlaying());
            Screens.show(at, "35-link-" + link[1]);
            assertTrue(link[0] + " is not playing", playing);
        }
    }

    @Test
    public void audioFileOpenedWithTheAppPlays() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        File song = new File(context.getExternalFilesDir(null), "Harbour Lights.mp3");
        song.getParentFile().mkdirs();
        // Four kilobytes of zeros give the file some content; what the test checks is the name
        // shown, the file name without its extension.
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[4096]);
        }
        // ACTION_VIEW with the audio/mpeg type is the kind of intent another app sends to open a
        // file with this one.
        Intent open = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(song), "audio/mpeg");
        final Activity player = reach(PlayLocalMusicFileLoadActivity.class, open, PlayerActivity.class);
        boolean named = Screens.await(() -> Screens.texts(player).contains("Harbour Lights"));
        Screens.show(player, "11-open-with");
        assertTrue("the file is not on the player", named);
    }
}
