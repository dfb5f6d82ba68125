/*
 * Tests account features through MyActivity and the screens it opens, against MusicServer, which
 * runs once for the class. Phone sign-in goes through the shared AccountLogic using the code the
 * server recorded. Facebook sign-in is driven by LoginManager.setNextLogin, where null values act
 * as a cancelled sign-in. After each test, logOut signs the user out of the app and clears the
 * Facebook SDK's token and profile, so every test starts signed out. Results between screens are
 * handed over with receiveResult, since each screen is launched separately.
 */
package com.music.base.ui.mymusic;

import static com.music.base.ui.mymusic.MyMusicScreensTest.openMy;
import static com.music.base.ui.mymusic.MyMusicScreensTest.tap;
import static com.music.base.ui.mymusic.MyMusicScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.account.AccountService.LoginScene;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.music.base.AppStartTest;
import com.music.base.Screens;
import com.music.base.ShadowLocalActivityManager;
import com.music.base.ui.account.bind.BindPhoneNumActivity;
import com.music.base.ui.account.login.FacebookLoginActivity;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.account.userinfo.EditNickNameActivity;
import com.music.base.ui.account.userinfo.EditProfileActivity;
import com.music.base.ui.account.userinfo.MyActivity;
import com.music.base.ui.account.userpoint.PointsActivity;
import com.music.base.ui.music.home.MusicHomeActivity;
import com.music.base.util.MusicActionUtil;
import com.music.base.widget.dialog.AlreadySignedDialog;
import com.music.base.widget.dialog.SigninSuccessDialog;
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

/** Points, edit profile, Facebook login and bind phone, from the screens the app opens for them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowLocalActivityManager.class)
public class AccountScreensTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Once per class; every test uses the same server on DEFAULT_PORT.
        MusicServer.start(MusicServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        MusicServer.stop();
    }

    /**
     * Fetched from LogicCenter's single instance, so every test in the class uses the same
     * AccountLogic object.
     */
    private final AccountLogic account = (AccountLogic) LogicCenter.getInstance().getLogic(LogicType.AccountLogic);

    @Before
    public void noProcessToKill() throws Exception {
        Screens.newTest();
    }

    @After
    public void logOut() throws Exception {
        Screens.logOut();
        LoginManager.setNextLogin(null, null);
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    /** Signs in as LoginActivity does: the code the server sent, then loginByPhone. */
    private void logIn(String number) throws Exception {
        // Signs out first, so the code request starts from a signed-out state even if an earlier
        // step signed someone in.
        logOut();
        // The number is formatted as the app formats it, because the server records the sent code
        // under that form.
        String phone = MusicActionUtil.formatPhoneNumber(number);
        account.sendValidateCode(new TaskRequest("LoginActivity", null), phone, LoginScene.login);
        // This wait is not asserted: if no code arrives, loginByPhone gets null and the isLoggedIn
        // assert below fails instead.
        Screens.await(() -> MusicServer.sentCode(phone) != null);
        account.loginByPhone(new TaskRequest("LoginActivity", null), phone, MusicServer.sentCode(phone));
        assertTrue("not signed in", Screens.await(() -> account.isLoggedIn()));
    }

    @Test
    public void dailySignInRaisesThePointsShownAndASecondIsRefused() throws Exception {
        logIn("8000000008");
        ActivityController<MyActivity> hub = openMy();
        tap(hub.get(), text(R.string.gui_my_pagetab_myaccount));
        tap(hub.get(), "Points");
        Screens.show(hub.get(), "points-0-hub");
        Activity points = AppStartTest.next(hub.get());
        assertTrue(points instanceof PointsActivity);
        final TextView score = (TextView) points.findViewById(R.id.point_number_tv);
        // Not asserted either: an empty score becomes 0 in the comparison below.
        Screens.await(() -> score.getText().length() > 0);
        final String before = score.getText().toString();
        Screens.show(points, "points-1-before");

        // The home page's sign-in icon (its title bar's right icon).
        MusicHomeActivity home = AppStartTest.launch(MusicHomeActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), MusicHomeActivity.class));
        assertTrue(home.findViewById(R.id.title_right_icon).isShown());
        home.findViewById(R.id.title_right_icon).performClick();
        // The home page's right title icon signs the user in for the day; a success shows
        // SigninSuccessDialog.
        assertTrue("no sign-in result", Screens.await(() -> ShadowDialog.getLatestDialog() instanceof SigninSuccessDialog));
        Dialog signed = ShadowDialog.getLatestDialog();
        Screens.show(home, "points-2-signed");
        // The dialog's gift button opens the points screen again, where the score is read after
        // the sign-in.
        signed.findViewById(R.id.exchange_gift_btn).performClick();
        Activity after = AppStartTest.next(home);
        assertTrue(after instanceof PointsActivity);
        final TextView raised = (TextView) after.findViewById(R.id.point_number_tv);
        // A "0" is put in front so an empty text parses. For example, "" gives "0", which is 0,
        // and "15" gives "015", which is 15.
        assertTrue("score still " + before, Screens.await(() -> Integer.parseInt("0" + raised.getText()) > Integer.parseInt("0" + before)));
        Screens.show(after, "points-3-after");

        // A second sign-in the same day is refused with the already-signed dialog; the score stays.
        home.findViewById(R.id.title_right_icon).performClick();
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() instanceof AlreadySignedDialog));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The score on screen must equal the user info's score, so the refused second sign-in
        // added nothing.
        assertEquals(raised.getText().toString(), account.getUserInfo().getMusicUserInfo().getUserScore());
    }

    @Test
    public void aNewNicknameSavedOnTheEditScreenShowsOnMyHub() throws Exception {
        logIn("8000000007");
        ActivityController<MyActivity> hub = openMy();
        tap(hub.get(), text(R.string.gui_my_pagetab_myaccount));
        tap(hub.get(), "Listener 0007");
        Activity profile = AppStartTest.next(hub.get());
        // The hub is paused and stopped while other screens cover it, as Android would do. The
        // restart and resume below then make it show the saved nickname.
        hub.pause().stop();
        assertTrue(profile instanceof EditProfileActivity);
        tap(profile, text(R.string.gui_userinfo_pagefield_edit_profile_nickname_text));
        Activity edit = AppStartTest.next(profile);
        assertTrue(edit instanceof EditNickNameActivity);
        ((EditText) edit.findViewById(R.id.nickname_edit)).setText("Night Owl");
        Screens.show(edit, "profile-1-nickname");
        // The title icon saves the nickname; the edit screen finishing is the sign that the save
        // succeeded.
        edit.findViewById(R.id.title_right_icon).performClick();
        assertTrue("not saved", Screens.await(() -> edit.isFinishing()));
        // The profile screen is closed by hand, since only the hub's state is checked after this.
        profile.finish();
        hub.restart().resume();
        final TextView nickname = (TextView) hub.get().findViewById(R.id.my_account_nickname_text);
        assertTrue(nickname.getText() + "", Screens.await(() -> nickname.isShown() && "Night Owl".equals(nickname.getText().toString())));
        Screens.show(hub.get(), "profile-2-my-hub");
    }

    @Test
    public void facebookSignInSignsTheUserInACancelledOneDoesNotAndAPhoneUserBindsIt() throws Exception {
        logOut();
        ActivityController<MyActivity> hub = openMy();
        tap(hub.get(), text(R.string.gui_my_pagetab_myaccount));
        Activity login = AppStartTest.next(hub.get());
        hub.pause().stop();
        assertTrue(login instanceof LoginActivity);

        // The person closes Facebook's sign-in: the Facebook screen closes, nobody is signed in.
        LoginManager.setNextLogin(null, null);
        login.findViewById(R.id.title_right_icon).performClick();
        Activity cancelled = AppStartTest.next(login);
        assertTrue(cancelled instanceof FacebookLoginActivity);
        assertTrue(Screens.await(() -> cancelled.isFinishing()));
        assertFalse(account.isLoggedIn());

        LoginManager.setNextLogin("100004", "Ada Lagoon");
        login.findViewById(R.id.title_right_icon).performClick();
        Activity facebook = AppStartTest.next(login);
        assertTrue(Screens.await(() -> facebook.isFinishing() && account.isLoggedIn()));
        // A successful Facebook sign-in must also close the login screen that started it.
        assertTrue("login screen still open", Screens.await(() -> login.isFinishing()));
        hub.restart().resume();
        tap(hub.get(), text(R.string.gui_my_pagetab_myaccount));
        assertTrue(Screens.await(() -> Screens.texts(hub.get()).contains("Ada Lagoon")));
        Screens.show(hub.get(), "facebook-1-my-account");

        // A phone user binds Facebook on My account: the number stays the phone number, the Facebook row is bound.
        logIn("8000000004");
        LoginManager.setNextLogin("100006", "Bayo Kora");
        ActivityController<MyActivity> mine = openMy();
        tap(mine.get(), text(R.string.gui_my_pagetab_myaccount));
        tap(mine.get(), "Bind");
        Activity bind = AppStartTest.next(mine.get());
        // The bind screen finishes by itself once Facebook returns the preset account.
        assertTrue("not bound", Screens.await(() -> bind.isFinishing()));
        // The bind screen was launched on its own, so its result code and intent are handed to the
        // hub by hand, as the hub would receive them in onActivityResult.
        shadowOf(mine.get()).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertTrue(Screens.texts(mine.get()) + "", Screens.await(() -> Screens.texts(mine.get()).contains("8000000004")
            && !Screens.texts(mine.get()).contains("Bind")));
        Screens.show(mine.get(), "facebook-2-bound");
    }

    @Test
    public void facebookSignInWithTheTokenTheSdkKeptSignsTheUserIn() throws Exception {
        logOut();
        // Facebook's SDK still holds the token and profile of an earlier sign-in, so no new one runs.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-100007", "100007"));
        Profile.setCurrentProfile(new Profile("100007", "Cyd Marlow"));
        ActivityController<MyActivity> hub = openMy();
        tap(hub.get(), text(R.string.gui_my_pagetab_myaccount));
        Activity login = AppStartTest.next(hub.get());
        hub.pause().stop();
        login.findViewById(R.id.title_right_icon).performClick();
        Activity facebook = AppStartTest.next(login);
        assertTrue(facebook instanceof FacebookLoginActivity);
        assertTrue("not signed in", Screens.await(() -> facebook.isFinishing() && account.isLoggedIn()));
    }

    @Test
    public void aBoundPhoneNumberShowsOnMyAccount() throws Exception {
        logOut();
        // Signed in with Facebook as FacebookLoginActivity signs in (loginByFacebook).
        account.loginByFacebook(new TaskRequest("FacebookLoginActivity", null), "100005", "fb-token-100005");
        assertTrue("not signed in", Screens.await(() -> account.isLoggedIn()));
        ActivityController<MyActivity> hub = openMy();
        tap(hub.get(), text(R.string.gui_my_pagetab_myaccount));
        tap(hub.get(), "Bind");
        Activity bind = AppStartTest.next(hub.get());
        assertTrue(bind instanceof BindPhoneNumActivity);
        String number = "8000000005";
        // The raw number goes into the field, as a user types it, while the server's code is
        // looked up under the formatted number.
        final String phone = MusicActionUtil.formatPhoneNumber(number);
        ((EditText) bind.findViewById(R.id.phone_number_edt)).setText(number);
        bind.findViewById(R.id.get_checkcode_btn).performClick();
        assertTrue("no code sent to " + phone, Screens.await(() -> MusicServer.sentCode(phone) != null));
        ((EditText) bind.findViewById(R.id.verification_edt)).setText(MusicServer.sentCode(phone));
        Screens.show(bind, "bind-1-code");
        bind.findViewById(R.id.bind_btn_layout).performClick();
        assertTrue("not bound", Screens.await(() -> bind.isFinishing()));
        // The hub checks the result code the bind screen returns, and this test pins it to this
        // exact value.
        assertEquals(73730, shadowOf(bind).getResultCode());
        // Handing the result back makes the hub reload the account, which then shows the bound
        // number.
        shadowOf(hub.get()).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertTrue(Screens.await(() -> Screens.texts(hub.get()).contains(number)));
        Screens.show(hub.get(), "bind-2-my-account");
    }
}
