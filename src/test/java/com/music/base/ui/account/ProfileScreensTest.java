/*
 * Drives the profile screens of the app under Robolectric against a local MusicServer. Each test
 * signs a phone number in through AccountLogic, opens the My hub's account tab through the sliding
 * menu, acts on it as a user would, and checks both what the server holds and what the screens
 * show. AccountLogic and ApplicationLogic come from the LogicCenter singleton, so their state
 * outlives a single test. For that reason the same cleanup runs before and after every test: it
 * signs out and clears the app id, the auto-login flag, the network phone and the stored project
 * choice. Each test signs in with its own number, and Screens.show saves named shots along the
 * way.
 */
package com.music.base.ui.account;

import static com.music.base.Screens.find;
import static com.music.base.ui.mymusic.MyMusicScreensTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.schedule.callback.EventDispatcher.ScheduleEvent;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.account.AccountService.LoginScene;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.ability.datastore.UserDataStore;
import com.music.base.AppStartTest;
import com.music.base.Screens;
import com.music.base.ShadowLocalActivityManager;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.account.userinfo.EditProfileActivity;
import com.music.base.ui.account.userinfo.EditStatusActivity;
import com.music.base.ui.account.userinfo.MyActivity;
import com.music.base.ui.app.load.LoadActivity;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.ui.app.welcome.WelcomeActivity;
import com.music.base.util.MusicActionUtil;
import com.music.base.widget.dialog.ChooseProjectDialog;
import com.music.base.ui.mymusic.MyMusicScreensTest;
import com.music.base.ui.music.UgcScreensTest;
import com.music.server.MusicServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;

/** Avatar and logout on the My hub, the status, auto login on relaunch, the hosted-project choice. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowLocalActivityManager.class)
public class ProfileScreensTest {
    /**
     * The server starts once for the whole class on its default port, and every test's logins,
     * codes, avatars and projects go to this one instance.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        MusicServer.start(MusicServer.DEFAULT_PORT);
    }

    /**
     * Stopped after the last test so the port is free again for the next test class, which starts
     * its own server.
     */
    @AfterClass
    public static void stopServer() {
        MusicServer.stop();
    }

    /**
     * Taken from the LogicCenter singleton, so the logic behind it is shared by every test; logOut
     * clears its state at both ends of each test.
     */
    private final AccountLogic account = (AccountLogic) LogicCenter.getInstance().getLogic(LogicType.AccountLogic);
    private final ApplicationLogic application = (ApplicationLogic) LogicCenter.getInstance().getLogic(LogicType.ApplicationLogic);

    @Before
    public void noProcessToKill() throws Exception {
        Screens.newTest();
        // Each test starts as a new user of the ordinary build.
        logOut();
    }

    /**
     * Besides signing out, this undoes what the hosted-build tests set: ConfigManager keeps its
     * entries in a private map named values, which is reached here by reflection so that both keys
     * can be removed.
     */
    @After
    public void logOut() throws Exception {
        Screens.logOut();
        // The hosted build's app id and the chosen project are gone for later classes.
        Field values = ConfigManager.class.getDeclaredField("values");
        values.setAccessible(true);
        ((Map<?, ?>) values.get(ConfigManager.getInstance())).remove("app_id");
        ((Map<?, ?>) values.get(ConfigManager.getInstance())).remove("launchappautologin");
        // GlobalConfig holds the app id separately from ConfigManager, and the hosted test sets
        // both, so it is reset here too.
        GlobalConfig.getInstance().setAppId("");
        // Clears the number the server was given for the mobile-data login, so no later launch
        // signs it in by itself.
        MusicServer.setNetworkPhone(null);
        // With both stored project entries deleted, the next welcome screen has no earlier choice
        // to reuse.
        GlobalDataStore.getInstance().deleteKey("key_cur_project_info");
        GlobalDataStore.getInstance().deleteKey("key_all_project_infos");
    }

    /** Signs in as LoginActivity does: the code the server sent, then loginByPhone. */
    private void logIn(String phone) throws Exception {
        // With a null callback no answer comes back, so the test polls the server for the code it
        // recorded for this phone instead.
        account.sendValidateCode(new TaskRequest("LoginActivity", null), phone, LoginScene.login);
        Screens.await(() -> MusicServer.sentCode(phone) != null);
        // Logs in with exactly the code the server sent for this number.
        account.loginByPhone(new TaskRequest("LoginActivity", null), phone, MusicServer.sentCode(phone));
        // The wait covers the profile fetch as well as the login flag, because callers read
        // getMusicUserInfo right after and would get null otherwise.
        assertTrue("not signed in", Screens.await(() -> account.isLoggedIn()
            && account.getUserInfo() != null && account.getUserInfo().getMusicUserInfo() != null));
    }

    /** The "My" hub as the sliding menu's "My Music" row opens it, on its account tab. */
    private static ActivityController<MyActivity> openMyAccount() throws Exception {
        // Reuses MyMusicScreensTest's route to the hub, then taps the tab by its localized label
        // from the string resources.
        ActivityController<MyActivity> hub = MyMusicScreensTest.openMy();
        tap(hub.get(), RuntimeEnvironment.getApplication().getString(R.string.gui_my_pagetab_myaccount));
        return hub;
    }

    /**
     * Reads the single pixel in the middle, with integer division: a 100 by 75 bitmap gives (50,
     * 37).
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Each channel must be within 11 of the target; for example 0xFFC8502A splits into 200, 80, 42
     * and passes against 200, 80, 40, while a blue of 52 would fail.
     */
    private static boolean near(int color, int r, int g, int b) {
        return Math.abs(Color.red(color) - r) < 12 && Math.abs(Color.green(color) - g) < 12 && Math.abs(Color.blue(color) - b) < 12;
    }

    @Test
    public void aPhotoTakenAndCroppedOnMyHubBecomesTheAvatarOnTheServerAndTheHub() throws Exception {
        // The device has its storage in place (the camera entry needs it).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Logged out, the hub's account tab opens the login; the person logs in there and comes back.
        ActivityController<MyActivity> hub = openMyAccount();
        // While logged out, the first activity the hub starts is the login screen; the hub is then
        // paused and stopped, as it would be beneath that screen, while the login runs in code.
        assertTrue(AppStartTest.next(hub.get()) instanceof LoginActivity);
        hub.pause().stop();
        logIn(MusicActionUtil.formatPhoneNumber("8000000061"));
        // The avatar address before the photo is taken, so the wait below can tell a new upload
        // from the old picture.
        final String before = account.getUserInfo().getMusicUserInfo().getHeadFigureURL();
        // The hub comes back to the front for the signed-in user, and its account tab is selected
        // again before the photo is taken.
        hub.restart().resume();
        final MyActivity my = hub.get();
        tap(my, my.getString(R.string.gui_my_pagetab_myaccount));
        // The photo is taken and cropped through the camera entry that the view with this id
        // opens.
        UgcScreensTest.takePhoto(my, R.id.my_account_photo_bg);

        // The server holds the new picture, and the profile points at it.
        assertTrue("avatar not updated", Screens.await(() -> {
            // The upload is asynchronous, so this polls until the profile's avatar address is set
            // and differs from the earlier one.
            String url = account.getUserInfo().getMusicUserInfo().getHeadFigureURL();
            return url != null && !url.equals(before);
        }));
        Bitmap stored;
        // Downloads the stored picture by its address; the stream is closed in finally even when
        // decoding throws.
        InputStream in = new URL(account.getUserInfo().getMusicUserInfo().getHeadFigureURL()).openStream();
        try {
            stored = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        // The hex form of the centre pixel is the failure message, so a wrong colour shows up in
        // the report.
        assertTrue(Integer.toHexString(centre(stored)), near(centre(stored), 200, 80, 40));
        // The hub shows it.
        final ImageView avatar = (ImageView) my.findViewById(R.id.my_account_photo);
        Screens.show(my, "profile-avatar-my-hub");
        // createBitmap rejects a width or height of zero, so the avatar must already have a
        // laid-out size at this point.
        Bitmap shown = Bitmap.createBitmap(avatar.getWidth(), avatar.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the view itself checks what the hub displays, not only what the server stores.
        avatar.draw(new Canvas(shown));
        assertTrue(Integer.toHexString(centre(shown)), near(centre(shown), 200, 80, 40));
    }

    @Test
    public void logOutOnMyHubReturnsToWelcomeAndTheHubAsksToLogIn() throws Exception {
        logIn(MusicActionUtil.formatPhoneNumber("8000000062"));
        ActivityController<MyActivity> hub = openMyAccount();
        // The logout row is found by its label text; it opens a confirmation dialog, which the
        // shadow reports as the latest dialog.
        tap(hub.get(), hub.get().getString(R.string.gui_userinfo_pagefield_logout));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.show(hub.get(), "profile-logout-1-confirm");
        // The positive button confirms the logout and leads to the welcome screen.
        confirm.findViewById(R.id.alertdialog_btn_positiveButton).performClick();
        Activity welcome = AppStartTest.next(hub.get());
        assertTrue(welcome instanceof WelcomeActivity);
        // The sign-out completes in the background, so it is polled for after the welcome screen
        // appears.
        assertTrue(Screens.await(() -> !account.isLoggedIn()));
        Screens.show(welcome, "profile-logout-2-welcome");
        assertTrue(welcome.findViewById(R.id.guide_item1_login_layout).isShown());
        // Back on the hub, its account tab now opens the login screen.
        ActivityController<MyActivity> again = openMyAccount();
        // A hub opened after the logout starts the login screen again, as it did in the first
        // test's logged-out start.
        Activity login = AppStartTest.next(again.get());
        assertTrue(login instanceof LoginActivity);
    }

    @Test
    public void aStatusSavedOnTheEditScreenShowsOnMyHub() throws Exception {
        logIn(MusicActionUtil.formatPhoneNumber("8000000063"));
        ActivityController<MyActivity> hub = openMyAccount();
        // The account tab shows the nickname the test expects for this number, and a tap on it
        // opens the profile editor.
        tap(hub.get(), "Listener 0063");
        Activity profile = AppStartTest.next(hub.get());
        // The hub is stopped while the editor and the status screen are in front of it.
        hub.pause().stop();
        assertTrue(profile instanceof EditProfileActivity);
        tap(profile, profile.getString(R.string.gui_userinfo_pagefield_edit_profile_status_text));
        Activity edit = AppStartTest.next(profile);
        assertTrue(edit instanceof EditStatusActivity);
        ((EditText) edit.findViewById(R.id.status_edit)).setText("Humming along all day");
        Screens.show(edit, "profile-status-1-edit");
        // The title bar's right icon saves the status, and the screen finishing is the sign that
        // the save went through.
        edit.findViewById(R.id.title_right_icon).performClick();
        assertTrue("not saved", Screens.await(() -> edit.isFinishing()));
        // The profile screen is closed by hand so that resuming the hub brings the hub back to the
        // front.
        profile.finish();
        hub.restart().resume();
        final TextView status = (TextView) hub.get().findViewById(R.id.my_account_signature_text);
        // Polled because the hub shows the status only after it reloads on resume; the current
        // text is the failure message.
        assertTrue(status.getText() + "", Screens.await(() -> status.isShown()
            && "Humming along all day".equals(status.getText().toString())));
        Screens.show(hub.get(), "profile-status-2-my-hub");
    }

    @Test
    public void aUserWhoLoggedInOnceIsLoggedInAgainWhenTheAppStartsAgain() throws Exception {
        final String phone = MusicActionUtil.formatPhoneNumber("8000000064");
        logIn(phone);
        // The code was used up by the login.
        assertNull(MusicServer.sentCode(phone));
        // The app starts again: what it held in memory is gone, what it stored is read back, and the start event runs.
        GlobalDataStore.getInstance().clearCache();
        // Clearing both caches drops what the stores held in memory, so the next reads come from
        // storage as on a cold start.
        UserDataStore.getInstance().clearCache();
        // Runs the logic layer's start-up handling before the launcher activity opens, as on a
        // real start.
        LogicCenter.getInstance().dispatch(ScheduleEvent.AppStartup);
        Application app = RuntimeEnvironment.getApplication();
        // The launcher's own intent, so LoadActivity is started the way the home screen would
        // start it.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Granted in advance, so LoadActivity does not stop at a permission request and goes on to
        // its next screen.
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        LoadActivity load = AppStartTest.launch(LoadActivity.class, launcher);
        Activity next = AppStartTest.next(load);
        // The simple class name of whatever opened is the failure message.
        assertTrue(next.getClass().getSimpleName(), next instanceof SlidingMainActivity);
        ActivityController<MyActivity> hub = openMyAccount();
        final TextView shownAccount = (TextView) hub.get().findViewById(R.id.current_login_account_txt);
        // The account line must contain this number, which shows that the stored login was
        // restored.
        assertTrue(Screens.await(() -> shownAccount.isShown() && shownAccount.getText().toString().contains("8000000064")));
        assertTrue(Screens.texts(hub.get()).contains("Listener 0064"));
        Screens.show(hub.get(), "profile-relaunch-my-hub");
        // There is still no code for this number, so the login after the restart did not use a new
        // SMS code.
        assertNull("a new code was sent", MusicServer.sentCode(phone));
    }

    @Test
    public void aHostedBuildsWelcomeOffersTheServersProjectsAndSkipWaitsForTheChoice() throws Exception {
        // The hosted build names its app id in its config (LogicCenter hands it to the requests); the server has two projects under it.
        ConfigManager.getInstance().putString("app_id", "hosted");
        // GlobalConfig is set as well; logOut resets each of the two separately.
        GlobalConfig.getInstance().setAppId("hosted");
        // An explicit intent opens the welcome screen directly, without going through
        // LoadActivity.
        WelcomeActivity welcome = AppStartTest.launch(WelcomeActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        // The dialog appears only after the server's project list arrives, hence the wait.
        assertTrue("no project choice", Screens.await(() -> ShadowDialog.getLatestDialog() instanceof ChooseProjectDialog));
        Dialog choice = ShadowDialog.getLatestDialog();
        final View list = choice.findViewById(R.id.dialog_choose_projectinfo_listview);
        assertTrue(Screens.await(() -> find(list, "Hosted Music Accra") != null && find(list, "Hosted Music Lagos") != null));
        // Loopback Music belongs to the other app id, so its absence shows that the list is
        // limited to this one.
        assertNull(find(list, "Loopback Music"));
        Screens.show(welcome, "profile-hosted-1-welcome");
        // Skip does nothing until a project is chosen.
        welcome.findViewById(R.id.guide_item1_skip_image).performClick();
        // While no project is chosen, a tap on skip starts no activity.
        assertNull(shadowOf(welcome).getNextStartedActivity());

        View accra = find(list, "Hosted Music Accra");
        // The found view is the text itself; the loop climbs the parents until it reaches the row
        // that carries the click handler.
        while (!accra.hasOnClickListeners()) {
            accra = (View) accra.getParent();
        }
        accra.performClick();
        // The dialog's button confirms the marked row and closes the dialog.
        choice.findViewById(R.id.dialog_choose_projectinfo_btn).performClick();
        assertFalse(choice.isShowing());
        assertEquals("Hosted Music Accra", application.getCurrentProject().getProjectName());
        welcome.findViewById(R.id.guide_item1_skip_image).performClick();
        Activity main = AppStartTest.next(welcome);
        assertTrue(main instanceof SlidingMainActivity);
        // A login then answers the chosen project, which stays the current one.
        logIn(MusicActionUtil.formatPhoneNumber("8000000066"));
        // The login does not replace the project chosen before it.
        assertEquals("Hosted Music Accra", application.getCurrentProject().getProjectName());
    }

    @Test
    public void onMobileDataTheHostedWelcomeLogsTheNetworksSubscriberInByItself() throws Exception {
        // The hosted build with one project under its app id, set to log in on launch; the phone is on mobile data.
        ConfigManager.getInstance().putString("app_id", "loopback");
        // The value "1" turns on the login at launch that the welcome screen performs.
        ConfigManager.getInstance().putString("launchappautologin", "1");
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is reported as connected, of type TYPE_MOBILE with subtype 0.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        final String phone = MusicActionUtil.formatPhoneNumber("8000000065");
        // Registers this number with the server for the login on mobile data.
        MusicServer.setNetworkPhone(phone);
        WelcomeActivity welcome = AppStartTest.launch(WelcomeActivity.class, new Intent(app, WelcomeActivity.class));
        // The only project is taken without asking; the network's number is signed in and the main screen opens.
        Activity main = AppStartTest.next(welcome);
        assertTrue(main instanceof SlidingMainActivity);
        assertEquals("Loopback Music", application.getCurrentProject().getProjectName());
        // With a single project under this app id, no choice dialog is shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ChooseProjectDialog);
        assertTrue(account.isLoggedIn());
        ActivityController<MyActivity> hub = openMyAccount();
        final TextView shownAccount = (TextView) hub.get().findViewById(R.id.current_login_account_txt);
        assertTrue(Screens.await(() -> shownAccount.isShown() && shownAccount.getText().toString().contains("8000000065")));
        Screens.show(hub.get(), "profile-autologin-my-hub");
    }
}
