/*
 * Checks the purchases, ringtones and gifts screens opened from the "My" hub, and the draw lottery
 * opened from the home page, against the local music server. Setup signs users in through
 * AccountLogic and places orders through DownloadTaskService with request, whose callback appends
 * each ResponseResult to a list that the test then polls. Any number made paid on the server is
 * recorded in paid and set unpaid again in logOut, which runs after each test and at the start of
 * every logIn. The lottery tests read the prize the screen received through reflection and compare
 * it with what the prize dialog shows.
 */
package com.music.base.ui.mymusic;

import static com.music.base.ui.mymusic.MyMusicScreensTest.openMy;
import static com.music.base.ui.mymusic.MyMusicScreensTest.tap;
import static com.music.base.ui.mymusic.MyMusicScreensTest.text;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.account.AccountService.LoginScene;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.callback.ResultCallback;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musicsdk.request.bean.AwardItem;
import com.music.base.AppStartTest;
import com.music.base.Screens;
import com.music.base.ShadowLocalActivityManager;
import com.music.base.ui.account.drawlottery.DrawLotteryActivity;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.account.userinfo.MyActivity;
import com.music.base.ui.music.HomeScreensTest;
import com.music.base.ui.mymusic.mygifts.MyGiftsActivity;
import com.music.base.ui.mymusic.purchase.PurchaseSongListActivity;
import com.music.base.ui.mymusic.ringtone.RingtoneSongListActivity;
import com.music.base.util.LocalContactUtils;
import com.music.base.util.MusicActionUtil;
import com.music.base.widget.dialog.LotterySuccessDialog;
import com.music.server.MusicServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/** Purchases, ringtones, gifts and the draw lottery, from the screens the app opens for them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-mdpi", shadows = ShadowLocalActivityManager.class)
public class PurchasesScreensTest {
    @BeforeClass
    public static void startServer() throws Exception {
        MusicServer.start(MusicServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        MusicServer.stop();
    }

    private final AccountLogic account = (AccountLogic) LogicCenter.getInstance().getLogic(LogicType.AccountLogic);
    private final DownloadTaskService downloads = (DownloadTaskService) LogicCenter.getInstance().getLogic(LogicType.DownloadLogic);
    /**
     * Numbers this test made paid on the server. logOut sets each one back to unpaid and empties
     * the list, so paid state never reaches another test.
     */
    private final List<String> paid = new ArrayList<String>();

    @Before
    public void noProcessToKill() throws Exception {
        Screens.newTest();
    }

    @After
    public void logOut() throws Exception {
        Screens.logOut();
        for (String phone : paid) {
            MusicServer.setPaid(phone, false);
        }
        paid.clear();
    }

    /** Signs in as LoginActivity does: the code the server sent, then loginByPhone. */
    private String logIn(String number) throws Exception {
        // Because logOut runs first, a second logIn within one test also sets every number paid so
        // far back to unpaid. The gift test switches users only after its gift has been answered.
        logOut();
        String phone = MusicActionUtil.formatPhoneNumber(number);
        account.sendValidateCode(new TaskRequest("LoginActivity", null), phone, LoginScene.login);
        // This wait's result is not asserted; a code that never arrives shows up as the failed
        // sign-in check just below.
        Screens.await(() -> MusicServer.sentCode(phone) != null);
        account.loginByPhone(new TaskRequest("LoginActivity", null), phone, MusicServer.sentCode(phone));
        assertTrue("not signed in", Screens.await(() -> account.isLoggedIn()));
        return phone;
    }

    /** The answer of a logic call, as the screens' callbacks get it. */
    private static TaskRequest request(String tag, final List<ResponseResult> answers) {
        // The callback appends each answer as it arrives. Pause and cancel add nothing, so a
        // paused or cancelled request leaves the list empty and the caller's wait fails.
        return new TaskRequest(tag, new ResultCallback() {
            @Override
            public void onResult(CommandResult result, Object... args) {
                answers.add((ResponseResult) result);
            }

            @Override
            public void onPause(PauseReason reason, String desc, Object... args) {
            }

            @Override
            public void onCancel(PauseReason reason) {
            }
        });
    }

    /** A paid user buys a product as PurchaseMusicActivity / PurchaseRingtoneActivity do (removeTaskByKey orders it). */
    private void buy(String phone, String productCode) throws Exception {
        // Made paid on the server and recorded for clean-up before the order is placed.
        MusicServer.setPaid(phone, true);
        paid.add(phone);
        List<ResponseResult> answers = new ArrayList<ResponseResult>();
        // The product code is passed as the key, as the purchase screens pass it.
        downloads.removeTaskByKey(request("PurchaseMusicActivity", answers), productCode);
        assertTrue("no answer to the order", Screens.await(() -> !answers.isEmpty()));
        // Only the first answer is checked, and a refusal reports the server's result code.
        assertTrue("order refused: " + answers.get(0).resultCode, answers.get(0).success);
    }

    /** Opens a row of the "My" hub and follows the screen it starts. */
    private Activity fromMyHub(int row) throws Exception {
        ActivityController<MyActivity> hub = openMy();
        // The user scrolls the rows to their end (with UGC on, its rows push the last ones below the screen).
        ListView rows = hub.get().findViewById(R.id.mymusic_list_view);
        rows.setSelection(rows.getCount() - 1);
        tap(hub.get(), text(row));
        Activity next = AppStartTest.next(hub.get());
        // The hub is stopped, as the started screen covers it.
        hub.pause().stop();
        return next;
    }

    @Test
    public void aBoughtSongIsListedUnderPurchasesAndItsDownloadFinishes() throws Exception {
        String phone = logIn("8000000026");
        // The bought product must show as "Kora Dawn" below, and its download task carries music
        // code 10000004.
        buy(phone, "PR10000004");
        Activity list = fromMyHub(R.string.gui_mymusic_pagefield_my_purchase);
        assertTrue(list instanceof PurchaseSongListActivity);
        assertTrue(Screens.await(() -> Screens.texts(list).contains("Kora Dawn")));
        Screens.show(list, "purchases-1-list");

        // findViewById returns the first matching view, so the first row's download control is
        // clicked.
        list.findViewById(R.id.item_download_layout).performClick();
        assertTrue("download did not finish", Screens.await(() -> {
            // Any task with music code 10000004 in Complete status ends the wait; all other tasks
            // are ignored.
            for (DownloadTask task : downloads.queryAllTasks()) {
                if ("10000004".equals(task.getMusic().getMusicCode()) && task.getStatus() == DownloadTask.Status.Complete) {
                    return true;
                }
            }
            return false;
        }));
        Screens.show(list, "purchases-2-downloaded");
        // After the download, the row shows its more control.
        assertTrue(list.findViewById(R.id.item_more_layout).isShown());
    }

    @Test
    public void aBoughtRingtoneIsListedUnderRingtones() throws Exception {
        String phone = logIn("8000000027");
        buy(phone, "RNG90000001");
        Activity list = fromMyHub(R.string.gui_mymusic_pagefield_my_ringtone);
        assertTrue(list instanceof RingtoneSongListActivity);
        // Ringtone 90000001 is cut from the song "Lagoon Sunrise".
        assertTrue(Screens.await(() -> Screens.texts(list).contains("Lagoon Sunrise")));
        Screens.show(list, "ringtones-1-list");
        // The title carries the count in brackets directly after the label, for example the
        // ringtone label followed by "(1)" for the single bought ringtone.
        assertTrue(Screens.texts(list).contains(text(R.string.gui_mymusic_pagefield_my_ringtone) + "(1)"));
    }

    /** The phone's address book (the start asks for READ_CONTACTS): the friends of the gift tests. */
    public static class ContactsProvider extends ContentProvider {
        /**
         * Nothing to set up, since every query builds its rows afresh.
         */
        public boolean onCreate() {
            return true;
        }

        /**
         * Every query gets the same three rows, whatever the URI, projection, selection or order,
         * with only the number and display-name columns.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[] {Phone.NUMBER, Phone.DISPLAY_NAME});
            // Bayo's digits match the sender 8000000028, and Tolu's match the friend 8000000029;
            // these are the names each side's gift list shows for the other.
            rows.addRow(new Object[] {"+234 800 000 0028", "Bayo"});
            rows.addRow(new Object[] {"+234 800 000 0029", "Tolu"});
            rows.addRow(new Object[] {"08000000282", "Ada Friend"});
            return rows;
        }

        /**
         * No type is reported for any URI.
         */
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The address book is read-only here: inserts return null, and deletes and updates change
         * no rows.
         */
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aGiftShowsUnderTheSendersPurchasedAndTheFriendsReceivedTab() throws Exception {
        // Registered for the contacts authority before the re-read below, so the app sees these
        // three contacts.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // The app reads the address book once per process: re-read this test's one.
        LocalContactUtils.getInstance().getContactList(RuntimeEnvironment.getApplication(), true);
        String friend = MusicActionUtil.formatPhoneNumber("8000000029");
        String sender = logIn("8000000028");
        // The sender is made paid before sending the gift and is recorded for clean-up.
        MusicServer.setPaid(sender, true);
        paid.add(sender);
        // PurchaseMusicActivity's gift: the friend's number with the country code, then updateTaskBatch.
        Vector<String> friends = new Vector<String>();
        friends.add(friend);
        List<ResponseResult> answers = new ArrayList<ResponseResult>();
        // The friends vector holds the one formatted number, and the product is the same song as
        // in the purchase test.
        downloads.updateTaskBatch(request("PurchaseMusicActivity", answers), "PR10000004", friends, null, null);
        assertTrue(Screens.await(() -> !answers.isEmpty()));
        assertTrue("gift refused: " + answers.get(0).resultCode, answers.get(0).success);

        Activity gifts = fromMyHub(R.string.gui_mymusic_pagefield_my_gift);
        assertTrue(gifts instanceof MyGiftsActivity);
        // The purchased tab lists gifts the user sent; it must name the song and the friend by
        // contact name, Tolu.
        gifts.findViewById(R.id.my_gifts_purchased_btn).performClick();
        assertTrue(Screens.await(() -> Screens.texts(gifts).contains("Kora Dawn")));
        Screens.show(gifts, "gifts-1-sent");
        assertTrue(Screens.texts(gifts).toString(), Screens.texts(gifts).toString().contains("Tolu"));

        // Switching to the friend; logIn first logs the sender out and sets them unpaid.
        logIn("8000000029");
        Activity received = fromMyHub(R.string.gui_mymusic_pagefield_my_gift);
        assertTrue(Screens.await(() -> Screens.texts(received).contains("Kora Dawn")));
        Screens.show(received, "gifts-2-received");
        // The receiving side shows the sender by contact name, Bayo.
        assertTrue(Screens.texts(received).toString(), Screens.texts(received).toString().contains("Bayo"));
    }

    /**
     * Collects the text of every non-empty TextView under the view, in tree order with each parent
     * before its children; it is used on dialog windows here.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the object's own runtime class, not
        // inherited ones, and a missing name throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        // setAccessible lets the test read a private field.
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The draw button, tapped a second after any earlier tap (ClickUtil drops rapid taps). */
    private static void draw(Activity lottery) throws Exception {
        // One second on the looper's scheduler and one second of real time both pass, so the tap
        // is not dropped as rapid whichever clock measures the gap.
        Screens.idle(1000);
        Thread.sleep(1000);
        lottery.findViewById(R.id.get_bonus_points_btn).performClick();
    }

    /** The home page's "lotterycampaign" entry opens the screen. */
    private static Activity lotteryScreen() throws Exception {
        // openEntry returns the screen that the home page's "Lucky Draw" entry starts.
        Activity lottery = HomeScreensTest.openEntry("Lucky Draw");
        assertTrue(lottery instanceof DrawLotteryActivity);
        return lottery;
    }

    @Test
    public void drawingTheLotteryShowsTheServersPrize() throws Exception {
        logIn("8000000009");
        // Points for the draw's cost (20): the daily sign-in (10) and a share (20).
        List<ResponseResult> answers = new ArrayList<ResponseResult>();
        // Two score-earning calls answer into the same list. The wait below needs both answers and
        // both successful, whichever arrives first.
        account.scoreSignIn(request("MusicHomeActivity", answers));
        ((ApplicationLogic) LogicCenter.getInstance().getLogic(LogicType.ApplicationLogic))
            .addUserScore(request("TwitterShareActivity", answers), 3);
        assertTrue(Screens.await(() -> answers.size() >= 2 && answers.get(0).success && answers.get(1).success));
        Activity lottery = lotteryScreen();
        Screens.show(lottery, "lottery-1-screen");
        draw(lottery);
        // The prize dialog, over the plan offer that the main screen shows a user without a package.
        assertTrue("no prize shown", Screens.await(() -> ShadowDialog.getLatestDialog() instanceof LotterySuccessDialog
            && ShadowDialog.getLatestDialog().isShowing()));
        Screens.show(lottery, "lottery-2-prize");
        // The prize the server drew (one of the catalogue's awards) is named in the success dialog.
        AwardItem award = (AwardItem) field(lottery, "awardItem");
        String won = award.getPrizeName();
        // The prize name must be one of the three awards the server's catalogue holds.
        assertTrue(won, Arrays.asList("50 points", "10 points", "Try again").contains(won));
        Dialog prize = ShadowDialog.getLatestDialog();
        assertTrue(prize instanceof LotterySuccessDialog);
        List<String> shown = texts(prize.getWindow().getDecorView());
        // Here the name is matched as a substring of all the dialog's texts joined together.
        assertTrue(shown.toString(), shown.toString().contains(won));
        // The total shown: 30 points, less the draw's 20, plus the points won.
        int total = 10 + ("1".equals(award.getAwardType()) ? Integer.parseInt(award.getAwardValue()) : 0);
        // contains on the list matches a whole text, so the total must appear as a text of its
        // own, exactly.
        assertTrue(shown.toString(), shown.contains(String.valueOf(total)));
    }

    @Test
    public void aDrawWithoutPointsIsRefusedAndALoggedOutOneGoesToLogin() throws Exception {
        // While logged out, the draw tap sends the user to the login screen instead of drawing.
        logOut();
        Activity lottery = lotteryScreen();
        draw(lottery);
        assertTrue(AppStartTest.next(lottery) instanceof LoginActivity);

        // A fresh account with no earned points taps the same lottery screen again, and draw waits
        // a second first so this tap is not dropped.
        logIn("8000000010");
        draw(lottery);
        assertTrue("not refused", Screens.await(() -> ShadowDialog.getLatestDialog() != null
            && ShadowDialog.getLatestDialog().isShowing()));
        Screens.show(lottery, "lottery-3-refused");
        // Not enough points for the draw's cost: the back-to-home dialog, whose button closes the screen.
        Dialog refused = ShadowDialog.getLatestDialog();
        // The refusal's button text comes from the configuration's "back_to_home_btn".
        assertTrue(texts(refused.getWindow().getDecorView()).contains(ConfigManager.getInstance().getString("back_to_home_btn")));
        assertTrue(texts(refused.getWindow().getDecorView()).contains("Not enough points to draw."));
        // No award was stored, so the refusal came without any prize being drawn.
        assertNull(field(lottery, "awardItem"));
        refused.findViewById(R.id.regist_alert_assure).performClick();
        // Confirming the refusal finishes the lottery screen.
        assertTrue(lottery.isFinishing());
    }
}
