/*
 * Runs the account, subscription and startup logic through LogicCenter as the app wires them, with
 * phone login done against MusicServer, which records the code it sends. Each test builds fresh
 * Probe callbacks; a Probe collects results and the last pause. This class's own await idles the
 * main looper and returns false on timeout, so the caller asserts with its own message. Before
 * each test the logic is started without the player and the local session is cleared, so every
 * test begins logged out. The helpers chain sendCode into login, and field reads private members
 * to tell whether a logic replaced its objects on AppStartup.
 */
package com.huawei.musiclogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;


import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.EventDispatcher.ScheduleEvent;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.callback.ResultCallback;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.account.AccountService.LoginScene;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.ability.datastore.UserDataStore;
import com.music.server.MusicServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The logics as the app joins them, against the music server replacement on 127.0.0.1:18080.
 * In place of MusicApplication, a
 * plain Application runs the init calls it makes: loadSystemConfig, SdkInitializer, Context, LogicCenter.init.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogicCoreTest {
    /** A screen's callback: what the logic reports back on the main thread. */
    static class Probe implements ResultCallback {
        /**
         * Results are appended by the logic and read by the test's polls; the copy-on-write list
         * and the volatile fields make those writes visible to the polling thread wherever the
         * callback runs.
         */
        final List<ResponseResult> results = new CopyOnWriteArrayList<ResponseResult>();
        volatile PauseReason paused;
        volatile String continueId;

        public void onResult(CommandResult result, Object... args) {
            results.add((ResponseResult) result);
        }

        /**
         * Keeps the continue ID that continueProcess needs later to resume the paused command.
         */
        public void onPause(PauseReason reason, String continueID, Object... args) {
            continueId = continueID;
            paused = reason;
        }

        /**
         * Cancels are not recorded, so a cancelled command shows up as first() failing with "no
         * result".
         */
        public void onCancel(PauseReason reason) {
        }

        /**
         * Returns the oldest result without removing it, so a second call returns the same one;
         * fails with "no result" after 10 s.
         */
        ResponseResult first() throws Exception {
            assertTrue("no result", await(() -> !results.isEmpty()));
            return results.get(0);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        MusicServer.start(MusicServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        MusicServer.stop();
    }

    @Before
    public void startAsMusicApplicationDoes() throws Exception {
        // quit() kills the process by its pid; Robolectric's is 0, which would be the whole process group.
        ShadowProcess.setPid(99999999);
        // Only the logic starts: this class plays nothing, so startApp's player bind and its waits
        // are skipped.
        CatalogueLogicTest.startLogic();
        // Drops any session a previous test's login left, so each test starts logged out and the
        // login-gated command is paused.
        account().clearLocalSession();
    }

    private static AccountLogic account() {
        return (AccountLogic) LogicCenter.getInstance().getLogic(LogicType.AccountLogic);
    }

    private static boolean await(Callable<Boolean> condition) throws Exception {
        // Idles before each check and gives up after 10 s, returning false instead of failing as
        // CatalogueLogicTest.await does; a condition that is already true returns after one idle.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
        }
        return false;
    }

    private static String sendCode(String phone) throws Exception {
        Probe sent = new Probe();
        // The server records the code it generated for this phone, and sentCode reads it back once
        // the send has succeeded.
        account().sendValidateCode(new TaskRequest("LoginActivity", sent), phone, LoginScene.login);
        assertTrue(sent.first().success);
        return MusicServer.sentCode(phone);
    }

    private static ResponseResult login(String phone, String code) throws Exception {
        Probe login = new Probe();
        account().loginByPhone(new TaskRequest("LoginActivity", login), phone, code);
        // Returns the login's first result, success or not; the wrong-code test relies on a
        // failure also arriving through onResult.
        return login.first();
    }

    private static Object field(Object owner, String name) throws Exception {
        // Looks only at fields declared by the runtime class itself, so a field inherited from a
        // superclass is not found and NoSuchFieldException is thrown.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void loginWithSentCodeStoresSidAndWrongCodeReportsServerError() throws Exception {
        String code = sendCode("8613800000001");
        assertNotNull(code);

        // Picks a code that cannot match: 111111 if the server sent 000000, otherwise 000000.
        ResponseResult wrong = login("8613800000001", code.equals("000000") ? "111111" : "000000");
        assertFalse(wrong.success);
        assertEquals("26301143", wrong.resultCode);
        // A failed login must leave no session; this is checked before the right code is tried.
        assertFalse(account().isLoggedIn());

        assertTrue(login("8613800000001", code).success);
        assertTrue(account().isLoggedIn());
        // A successful login leaves a non-empty sid and the phone number in GlobalDataStore.
        assertFalse(GlobalDataStore.getInstance().getStoredString("key_sid").isEmpty());
        assertEquals("8613800000001", GlobalDataStore.getInstance().getString("key_phonenum", true, true, true));
    }

    @Test
    public void subscriptionQueryMarksUserWithoutPackageAsNotEntitled() throws Exception {
        assertTrue(login("8613800000002", sendCode("8613800000002")).success);
        SubscriptionLogic subscription = (SubscriptionLogic) LogicCenter.getInstance().getLogic(LogicType.SubscripionLogic);

        Probe query = new Probe();
        subscription.loadOrders(new TaskRequest(null, query));
        assertTrue(query.first().success);
        // isValid reports that the query came back; the checks after it assert that a user with no
        // order has none of the three rights.
        assertTrue("query answered", subscription.isValid());
        assertFalse(subscription.hasOrder());
        assertFalse("offline package", subscription.isMusicPlan());
        assertFalse("online package", subscription.isRadioPlan());
        assertFalse("international CP rights", subscription.isEnabled());
    }

    @Test
    public void loginGatedCommandPausedWithUnloginResumesAfterLogin() throws Exception {
        Probe assets = new Probe();
        // Called while logged out, the command pauses with Unlogin and a continue ID instead of
        // answering.
        account().queryAssetsNum(new TaskRequest(null, assets));
        assertTrue("no pause", await(() -> assets.continueId != null));
        assertEquals(PauseReason.Unlogin, assets.paused);
        assertTrue(assets.results.isEmpty());

        assertTrue(login("8613800000003", sendCode("8613800000003")).success);
        // Passing true resumes the same command with the same Probe, which then gets exactly one
        // result.
        account().continueProcess(assets.continueId, true);
        ResponseResult result = assets.first();
        assertTrue(result.resultCode, result.success);
        assertEquals(1, assets.results.size());
    }

    @Test
    public void appStartupReachesEveryLogic() throws Exception {
        assertTrue(login("8613800000004", sendCode("8613800000004")).success);
        // Waits for the profile fetched after login, so the deletion below removes it instead of
        // racing that fetch.
        assertTrue("profile after login", await(() -> account().getUserInfo() != null));
        // Take away what each logic does on AppStartup, then announce it as WelcomeActivity does.
        UserDataStore.getInstance().deleteKey("key_user_info");
        GlobalDataStore.getInstance().saveString("key_has_new_version", "");
        // Keeps the current instances so the checks after the dispatch can tell whether the logics
        // made new ones.
        Object timer = field(LogicCenter.getInstance().getLogic(LogicType.SubscripionLogic), "refreshTimer");
        Object downloads = field(LogicCenter.getInstance().getLogic(LogicType.DownloadLogic), "downloadManager");

        // One event goes to all joined logics and each reacts on its own, so every check below
        // polls or compares after the dispatch.
        LogicCenter.getInstance().dispatch(ScheduleEvent.AppStartup);

        // ApplicationLogic checks for an update: the server's 9.0.0 is newer than the manifest's 1.0.0.
        assertTrue("ApplicationLogic", await(() -> "true".equals(GlobalDataStore.getInstance().getStoredString("key_has_new_version"))));
        assertTrue("AccountLogic reloads the profile", await(() -> account().getUserInfo() != null));
        // A different refreshTimer or downloadManager object shows these logics rebuilt them on
        // AppStartup.
        assertNotSame("SubscriptionLogic", timer, field(LogicCenter.getInstance().getLogic(LogicType.SubscripionLogic), "refreshTimer"));
        assertNotSame("DownloadLogic", downloads, field(LogicCenter.getInstance().getLogic(LogicType.DownloadLogic), "downloadManager"));
        // Music, Player, MyMusic, Rbt and Push logics take AppStartup without acting on it; all nine are joined.
        for (LogicType type : LogicType.values()) {
            // Every LogicType, not only the four checked above, must have a controller after init.
            assertNotNull(type.name(), type.getController());
        }
    }
}
