/*
 * Drives the song purchase, gift, ringtone and voucher screens under Robolectric, reusing an
 * AppScreensTest instance for server start, setup, sign-in and teardown. A song is fetched through
 * MusicLogic with an Answer callback, turned into JSON for the intent extra the screens read, and
 * the screen is launched directly. Outcomes are checked as the song's bought status on the server,
 * as finished files in the download store, or in the last toast. tearDown waits for active
 * downloads, removes all song and ringtone tasks, clears the paid flag and returns the menu home
 * before AppScreensTest cleans up.
 */
package com.music.base.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.softclient.music.baseline.R;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.callback.ResultCallback;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.AppStartTest;
import com.music.base.Screens;
import com.music.base.ShadowLocalActivityManager;
import com.music.base.ui.app.main.widget.SlidingMenuItems.MenuActivityType;
import com.music.base.ui.app.main.widget.SlidingMenuManager;
import com.music.base.ui.app.purchase.ContactActivity;
import com.music.base.ui.app.purchase.PurchaseMusicActivity;
import com.music.base.ui.app.purchase.PurchaseRingtoneActivity;
import com.music.base.ui.app.voucher.VoucherActivity;
import com.music.base.util.MusicActionUtil;
import com.music.base.ui.mymusic.PurchasesScreensTest;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

/** Buy or gift a song, buy a ringtone, the voucher page; opened as their callers open them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowLocalActivityManager.class)
public class PurchaseScreensTest {
    /**
     * The user every test signs in as; its paid flag is cleared in tearDown.
     */
    private static final String PHONE = "2348000000028";

    /**
     * Held for its instance methods setUp, tearDown, signIn and mainScreen.
     */
    private final AppScreensTest app = new AppScreensTest();
    /**
     * Looked up when each test instance is built.
     */
    private final DownloadTaskService downloads = (DownloadTaskService) AppScreensTest.logic(LogicType.DownloadLogic);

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
        // Waits until no download is active, null and empty both counting as none; the await's
        // result is ignored, so teardown goes on regardless.
        Screens.await(() -> downloads.queryActiveTasks() == null || downloads.queryActiveTasks().isEmpty());
        // The finished songs and ringtones are deleted as the download lists delete them (removeTask).
        for (DownloadTask task : downloads.queryAllTasks()) {
            downloads.removeTask(task);
        }
        for (List<DownloadTask> tasks : downloads.queryRingToneTaskMap().values()) {
            // Iterates a copy because removeTask may change the list held in the map.
            for (DownloadTask task : new ArrayList<DownloadTask>(tasks)) {
                downloads.removeTask(task);
            }
        }
        MusicServer.setPaid(PHONE, false);
        // Back on the home page: a later login (SlidingMenuManager's LoginReceiver) must not reopen the voucher page.
        SlidingMenuManager.getInstance().showMenuByType(MenuActivityType.MusicHomeActivity);
        app.tearDown();
    }

    /** One answer of the logic, as the screens' callbacks get it. */
    static final class Answer implements ResultCallback {
        /**
         * volatile because a logic thread writes these while the test thread polls them.
         */
        volatile ResponseResult result;
        volatile Object[] args;

        public void onResult(CommandResult got, Object... args) {
            // args is written before result, so once a poller sees result it also sees args.
            this.args = args;
            result = (ResponseResult) got;
        }

        public void onPause(PauseReason reason, String continueID, Object... args) {
        }

        public void onCancel(PauseReason reason) {
        }
    }

    /** The song as the song menu's items fetch it before they open a purchase screen (queryMusicByCode). */
    private static MusicContent song(String code) throws Exception {
        final Answer answer = new Answer();
        ((MusicEnums) AppScreensTest.logic(LogicType.MusicLogic))
            .queryMusicByCode(new TaskRequest("DownLoadItem", answer).setEnabled(false), code);
        assertTrue("no answer", Screens.await(() -> answer.result != null));
        assertTrue(answer.result.resultCode, answer.result.success);
        // The song comes back as the first extra argument, not inside the result.
        return (MusicContent) answer.args[0];
    }

    /** As DownloadMenuItem (buy, no showtype) and SendToFriendItem (gift, showtype 2) open it. */
    private static PurchaseMusicActivity purchaseScreen(MusicContent song, Integer showType) {
        // The song travels as JSON in key_musiccontent; showtype is set only for the gift form, as
        // 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseMusicActivity.class);
        intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(song));
        if (showType != null) {
            intent.putExtra("showtype", showType);
        }
        return AppStartTest.launch(PurchaseMusicActivity.class, intent);
    }

    /** The finished download of the song among the tasks the store lists. */
    private static boolean downloaded(final String code, final Callable<Collection<DownloadTask>> tasks) throws Exception {
        // True once a task for the code is Complete with a non-empty local file; tasks is called
        // on every poll so newly added tasks are seen.
        return Screens.await(() -> {
            for (DownloadTask task : tasks.call()) {
                if (code.equals(task.getMusic().getMusicCode()) && task.getStatus() == DownloadTask.Status.Complete
                    && new File(task.getLocalPath()).length() > 0) {
                    return true;
                }
            }
            return false;
        });
    }

    /** The text of the toast last shown (ToastUtil draws its own view). */
    private static String toast() {
        Toast shown = ShadowToast.getLatestToast();
        // Null before any toast; otherwise the text of the R.id.text view in the toast's own
        // layout.
        return shown == null ? null : String.valueOf(((TextView) shown.getView().findViewById(R.id.text)).getText());
    }

    @Test
    public void anUnpaidUserIsRefusedAndAPaidOneBuysTheSongWhichDownloadsAndShowsAsBought() throws Exception {
        app.signIn(PHONE);
        PurchaseMusicActivity screen = purchaseScreen(song("10000002"), null);
        assertTrue(Screens.await(() -> Screens.texts(screen).contains("Salt and Sand")));
        Screens.show(screen, "purchase-1-song");

        // The billing stand-in refuses the unpaid user: the app's default error tip, the screen stays, nothing bought.
        ShadowToast.reset();
        // With earlier toasts cleared, a non-null toast() can only come from this click.
        screen.findViewById(R.id.purchase_btn).performClick();
        boolean refused = Screens.await(() -> toast() != null);
        Screens.show(screen, "purchase-2-refused");
        assertTrue("no refusal shown", refused);
        assertEquals("This needs a music club package.", toast());
        assertFalse(screen.isFinishing());
        // Bought status stays 0 after the refusal; the paid purchase below makes it 1.
        assertEquals(0, song("10000002").getRelation().getBoughtStatus());

        MusicServer.setPaid(PHONE, true);
        // Pause so the second click is not ignored as too close to the first.
        AppScreensTest.beat();
        screen.findViewById(R.id.purchase_btn).performClick();
        // The screen finishing marks the order as accepted.
        assertTrue("the screen stayed after the order", Screens.await(() -> screen.isFinishing()));
        assertTrue("the bought song was not downloaded", downloaded("10000002", () -> downloads.queryAllTasks()));
        assertEquals(1, song("10000002").getRelation().getBoughtStatus());
    }

    @Test
    public void aSongGiftedToAPickedContactBelongsToThatNumbersUser() throws Exception {
        // This provider supplies the contacts ContactActivity lists.
        Robolectric.setupContentProvider(PurchasesScreensTest.ContactsProvider.class, ContactsContract.AUTHORITY);
        app.signIn(PHONE);
        MusicServer.setPaid(PHONE, true);
        // showtype 2 opens the gift form, which shows the number field.
        PurchaseMusicActivity screen = purchaseScreen(song("10000005"), 2);
        assertTrue(Screens.await(() -> Screens.texts(screen).contains("Brass Market")));
        EditText number = (EditText) screen.findViewById(R.id.input_number_edit);
        assertTrue("no number field", number.isShown());

        // The friend is picked from the contacts (ContactActivity, for a result).
        screen.findViewById(R.id.pick_number_icon).performClick();
        // The pick icon starts ContactActivity for a result; the test launches it by hand and
        // hands the result back with receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        Activity contacts = AppStartTest.launch(ContactActivity.class, asked.intent);
        assertTrue(Screens.await(() -> Screens.texts(contacts).contains("Ada Friend")));
        Screens.show(contacts, "purchase-3-contacts");
        ListView list = (ListView) contacts.findViewById(R.id.contact_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(contacts.isFinishing());
        shadowOf(screen).receiveResult(asked.intent, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        assertTrue(number.getText().toString(), number.getText().toString().contains("Ada Friend"));
        Screens.show(screen, "purchase-3-gift");
        // Checked after the screenshot has laid the screen out, so width shows the field is drawn.
        assertTrue("the picked friend is not shown", number.getWidth() > 0);
        screen.findViewById(R.id.purchase_btn).performClick();
        assertTrue("the gift screen stayed", Screens.await(() -> screen.isFinishing()));

        // The friend signs in with that number and owns the song.
        ((AccountLogic) AppScreensTest.logic(LogicType.AccountLogic)).clearLocalSession();
        // The number goes through MusicActionUtil.formatPhoneNumber first; bought status 1 then
        // shows the gift reached that user.
        app.signIn(MusicActionUtil.formatPhoneNumber("08000000282"));
        assertEquals(1, song("10000005").getRelation().getBoughtStatus());
    }

    @Test
    public void aPaidUserBuysTheRingtoneWhichDownloads() throws Exception {
        app.signIn(PHONE);
        MusicServer.setPaid(PHONE, true);
        // As SetRingtoneItem opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseRingtoneActivity.class);
        // Same extra key and JSON form as the song purchase screen.
        intent.putExtra("key_musiccontent", JsonUtil.musicContentToStr(song("10000003")));
        Activity screen = AppStartTest.launch(PurchaseRingtoneActivity.class, intent);
        assertTrue(Screens.await(() -> Screens.texts(screen).contains("Tide Lines")));
        Screens.show(screen, "purchase-4-ringtone");
        screen.findViewById(R.id.purchase_ringtone).performClick();
        assertTrue("the screen stayed after the order", Screens.await(() -> screen.isFinishing()));
        // Ringtone tasks are held as lists in a map, so each poll flattens every list into one
        // collection.
        assertTrue("the ringtone was not downloaded", downloaded("10000003", () -> {
            List<DownloadTask> all = new ArrayList<DownloadTask>();
            for (List<DownloadTask> tasks : downloads.queryRingToneTaskMap().values()) {
                all.addAll(tasks);
            }
            return all;
        }));
    }

    @Test
    public void theVoucherRowOfTheMenuLoadsTheConfiguredPageWithTheSession() throws Exception {
        app.signIn(PHONE);
        Activity main = app.mainScreen();
        // Opens the menu row named Voucher and returns the page it shows.
        Activity page = AppScreensTest.menuRow(main, "Voucher");
        assertTrue("opened " + page, page instanceof VoucherActivity);
        Screens.show(main, "purchase-5-voucher");
        String url = ConfigManager.getInstance().getString("voucherpageurl");
        // An empty setting would make the URL check below meaningless, so it fails first.
        assertFalse("no voucherpageurl configured", url == null || url.isEmpty());
        // The loaded URL must be the configured one plus "?sid=" and the stored session id, e.g.
        // "base?sid=S1" when the id is S1.
        assertEquals(url + "?sid=" + GlobalDataStore.getInstance().getStoredString("key_sid"),
            shadowOf((WebView) page.findViewById(R.id.activity_voucher_webview)).getLastLoadedUrl());
    }
}
