/*
 * Makes the app's own threads and Robolectric's paused main looper take turns, so that screens are
 * read only once background work has settled. step does the core work: it runs main-looper tasks
 * one at a time, each only after requests, logic commands and certain named threads are done, then
 * advances the simulated clock. idle, await and awaitAppThreads all drive step. running finds
 * threads by stack frame, or by a not-yet-started Runnable through the reflected Thread.target
 * field. The other methods read visible texts, save pictures, and set up or clear state shared
 * across tests.
 */
package com.music.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.core.LogicCenter.LogicType;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.softclient.common.audioplayer.AudioPlayerHelper;
import com.huawei.softclient.common.audioplayer.playback.AudioPlayerHub;
import com.huawei.softclient.common.audioplayer.playback.playbackservice.PlayBackService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.async.Task;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;

/** What a person sees: each screen's title and visible texts printed, and its picture under target/screens. */
public final class Screens {
    /** The logic layer's command pool (CommandExecutor's). */
    private static final ThreadPoolExecutor commands = commandPool();
    /** The Runnable a thread was started with (Thread.target), read by running(). */
    private static final Field target = threadTarget();

    private Screens() {
    }

    /**
     * Reflects Thread's private target field once, when the class loads. A missing field fails
     * that load with IllegalStateException, rather than failing later inside running().
     */
    private static Field threadTarget() {
        try {
            Field target = Thread.class.getDeclaredField("target");
            target.setAccessible(true);
            return target;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gets the singleton through its private getInstance and reads its private pool field. The
     * class is named by a string, so a rename shows up only at runtime, as IllegalStateException
     * when Screens loads.
     */
    private static ThreadPoolExecutor commandPool() {
        try {
            java.lang.reflect.Method instance = Class.forName("com.huawei.musiclogic.schedule.callback.CommandExecutor")
                .getDeclaredMethod("getInstance");
            instance.setAccessible(true);
            Object executor = instance.invoke(null);
            Field pool = executor.getClass().getDeclaredField("pool");
            pool.setAccessible(true);
            return (ThreadPoolExecutor) pool.get(executor);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Before each test that runs the app: a pid that can't exist (MusicApplication.quit() runs `kill -9 <myPid>`, and
     * Robolectric's pid 0 is the whole process group), and no FileProvider roots kept from an earlier test's folders.
     */
    public static void newTest() throws Exception {
        ShadowProcess.setPid(99999999);
        // sCache is a private static map, so it is reached by reflection and cleared in place; the
        // next lookup then builds its roots afresh.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    public static List<String> show(Activity activity, String name) throws IOException {
        // 300 ms of simulated time lets layout and pending callbacks run, so the printed texts and
        // the picture show the settled screen.
        idle(300);
        View root = activity.getWindow().getDecorView();
        List<String> texts = texts(activity);
        System.out.println("[screen] " + name + " (" + activity.getClass().getSimpleName() + ") title=\""
            + activity.getTitle() + "\" texts=" + texts);
        // Before the first layout the decor view is 0 by 0, and createBitmap rejects a zero size.
        // In that case only the texts are printed and returned.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            // The name becomes the file name, so a second call with the same name overwrites the
            // earlier picture.
            FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        }
        return texts;
    }

    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE hides its whole subtree, so the walk stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. The order is depth-first, a parent before its children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Runs the main looper for a while of simulated time, letting answers from worker threads arrive. */
    public static void idle(long millis) {
        // One 50 ms step per round: idle(300) runs six steps, idle(30) runs one and idle(0) runs
        // none.
        for (long t = 0; t < millis; t += 50) {
            try {
                step(50);
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // The flag is set again so that the caller can still see the interrupt.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Runs the main looper for that much simulated time, one task at a time, each once the requests and logic commands
     * in flight on the app's own threads are over (at most a second: one may wait for the main thread). The answers
     * that such work posts then never run while other such work changes, on its own thread, what they read. Each also
     * waits for a list screen's row thread (BaseDetailActivity.showMusicList starts one per answer): a cached page and
     * the server's answer arrive back to back, and the rows of the thread that ends last stay shown.
     */
    private static void step(long millis) throws InterruptedException {
        // The cast needs Robolectric's paused looper mode, which provides runOneTask and
        // getNextScheduledTaskTime.
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // The end is fixed in simulated uptime before any task runs. Work posted during the step
        // runs here only if it is scheduled by that time.
        long end = SystemClock.uptimeMillis() + millis;
        // A play (PlayerLogic.play's thread) deletes the player's list before it adds the new one; the player's
        // callbacks read the list on the main thread (a tap on a queue row: getPlayIndex on no list).
        long playing = System.currentTimeMillis() + 1000;
        // Waits at most one real second for a play's thread, so a stuck thread slows the step
        // rather than hanging it.
        while (System.currentTimeMillis() < playing && running("PlayerLogic$2.run")) {
            Thread.sleep(1);
        }
        // A zero next time means the queue is empty. At most 1000 tasks run per step, so a task
        // that keeps reposting itself cannot loop forever. With end at 1050 and tasks due at 1000
        // and 1100, only the first runs here.
        for (int i = 0; i < 1000 && !main.getNextScheduledTaskTime().isZero()
            && main.getNextScheduledTaskTime().toMillis() <= end; i++) {
            long wait = System.currentTimeMillis() + 1000;
            // Before each task, waits up to one real second for requests, active pool commands and
            // the list-row thread, then runs the task regardless.
            while (System.currentTimeMillis() < wait && (Task.inFlight() > 0 || commands.getActiveCount() > 0
                || running("BaseDetailActivity$3.run"))) {
                Thread.sleep(1);
            }
            main.runOneTask();
        }
        // What a thread posts after the last task runs in the next step, each task again once that work is over.
        ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, end - SystemClock.uptimeMillis())));
    }

    /** Whether a thread is at one of these frames now, or was started to run one and has not yet begun (its Runnable). */
    private static boolean running(String... frames) {
        try {
            // getAllStackTraces is a snapshot, so a thread that starts just after it is seen only
            // on the next call.
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                // A thread that has not started has no frames yet. Its Runnable's class name plus
                // ".run" is appended so that it matches the same frame string, for example
                // PlayerLogic$2.run.
                Object runnable = target.get(thread.getKey());
                String trace = java.util.Arrays.toString(thread.getValue())
                    + (runnable == null ? "" : runnable.getClass().getName() + ".run");
                for (String frame : frames) {
                    // Matching is by substring, so a frame given here also matches any longer
                    // method name that contains it.
                    if (trace.contains(frame)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the work that the app started on threads of its own is over; a test opens a screen
     * only then, for that work changes, unguarded, what the screens read on the main thread:
     * - no request in flight (org.async task chains on SdkInitializer's pool), whose answer the app mostly handles on
     *   the worker thread. Among them the package and radio-package queries (SubscriptionLogic's
     *   OrderedPackagesCommand) that a login or bind sends (LoginSuccess, BindSuccess) and the start's refresh when
     *   signed in: their answer clears and fills orderedPackages (adjust, addOrderedPackages), which the main screen's
     *   mini player reads (isPaused, getOrdersByFlag).
     * - no command running on the logic layer's pool (Command.run): the step before such a request is sent.
     * - SubscriptionLogic's refresh over (AutoRefreshTask, on a Timer thread from the start): it sends both queries
     *   when signed in, then after 1 s gathers the offline songs.
     * - the player bound, and its restore of the last list over (PlayerCache.loadPlayList's thread, 2 s after the
     *   bind): it replaces the player's list (deletes, adds, loads) under the player's lock, which the player screen reads
     *   (getPlayIndex).
     * - no notification update running or queued on the playback service's thread (PlayBackService's onChange,
     *   onStateChange): its cover load waits for the main looper, and one cut off by the end of a test never returns,
     *   so the service (kept for the run) shows no notification in any later test.
     * Then what that work posted to the main thread (the answers' callbacks) is delivered.
     */
    public static void awaitAppThreads() {
        try {
            // done holds only when all the listed work has stopped. It is used inside await and
            // checked again after each round's step.
            Callable<Boolean> done = () -> {
                // An uninitialised player counts as not done, even when no thread is busy.
                if (Task.inFlight() > 0 || !AudioPlayerHelper.isAudioPlayerInited()) {
                    return false;
                }
                if (running("schedule.callback.Command.run", "SubscriptionLogic$AutoRefreshTask.run", "PlayerCache$1.run")) {
                    return false;
                }
                ThreadPoolExecutor notifications = notifications();
                // With no bound service there is no notification thread to wait for. Otherwise
                // nothing may be running and nothing may be queued. && binds tighter than ||, so
                // the null check alone decides.
                return notifications == null || notifications.getActiveCount() == 0 && notifications.getQueue().isEmpty();
            };
            // What the main looper then delivers may start more of that work (a callback that stops the player).
            for (int round = 0; round < 3; round++) {
                // Each round waits up to 10 s real time for done, then delivers what is due now
                // with step(0). It stops if that delivery started nothing new. After three rounds
                // the method returns without failing, even if work is still running.
                await(done);
                step(0);
                if (done.call()) {
                    break;
                }
            }
        } catch (Exception e) {
            // Checked exceptions from the reflection and from the callable become unchecked, so
            // callers need not declare them.
            throw new IllegalStateException(e);
        }
    }

    /** The playback service's notification thread (PlayBackService.mNotifyThread); null before the player is bound. */
    private static ThreadPoolExecutor notifications() throws ReflectiveOperationException {
        // Both fields are private: the hub's static singleton and its service connection.
        Field hub = AudioPlayerHub.class.getDeclaredField("mInstance");
        Field binder = AudioPlayerHub.class.getDeclaredField("mServiceController");
        hub.setAccessible(true);
        binder.setAccessible(true);
        Object keys = binder.get(hub.get(null));
        // The connection field stays null until the playback service is bound.
        if (keys == null) {
            return null;
        }
        // this$0 is the outer instance of a non-static inner class. The bound object's outer
        // PlayBackService holds the notification executor.
        Field service = keys.getClass().getDeclaredField("this$0");
        Field thread = PlayBackService.class.getDeclaredField("mNotifyThread");
        service.setAccessible(true);
        thread.setAccessible(true);
        return (ThreadPoolExecutor) thread.get(service.get(keys));
    }

    /**
     * Signs out as the My hub does (logout) once the app's own threads are done, and waits for the sign-out's
     * command to end: it goes on clearing the session after isLoggedIn() turns false, and a commit of its preferences
     * cut off by the end of a test never returns, which would hold up the command pool for every later test.
     */
    public static void logOut() throws Exception {
        awaitAppThreads();
        // The account logic comes from the shared LogicCenter, so isLoggedIn reflects the app's
        // own sign-in state.
        AccountLogic account = (AccountLogic) LogicCenter.getInstance().getLogic(LogicType.AccountLogic);
        // When already signed out, only the wait for threads above is needed.
        if (account.isLoggedIn()) {
            account.logout(new TaskRequest("MyActivity", null));
            // await gives up after 10 s of real time. The awaitAppThreads that follows waits for
            // the sign-out's command on the pool to end.
            await(() -> !account.isLoggedIn());
            awaitAppThreads();
        }
    }

    /** The phone is on Wi-Fi: the main screen opens on the home page, and nothing asks about mobile data. */
    public static void onWifi() {
        // Robolectric's connectivity shadow returns this network info from getActiveNetworkInfo
        // until it is changed: Wi-Fi, connected.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The visible text view that shows the text, under the view; null when there is none. */
    public static View find(View view, String text) {
        // As in collect, a hidden view hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match exactly, not as a substring. The first match in depth-first
        // order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a plain view gets zero iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = find(((ViewGroup) view).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds, at most ten seconds of real time. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        // Each round advances 50 ms of simulated time through step and sleeps 20 ms of real time.
        // The condition is checked after the step, so it sees what that step delivered. On timeout
        // the method returns false and leaves the decision to the caller.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            step(50);
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
