package com.music.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.base.softclient.music.baseline.R;
import com.music.base.ui.app.load.LoadActivity;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.ui.app.welcome.WelcomeActivity;
import com.music.server.MusicServer;

import org.json.JSONArray;
import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowProcess;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

/**
 * The start, as a user makes it: the launcher from the manifest, the permissions granted, the welcome screen,
 * "skip", and the main screen with the server's home columns. Each screen is printed and drawn under
 * target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowLocalActivityManager.class)
public class AppStartTest {
    @BeforeClass
    public static void startServer() throws Exception {
        MusicServer.start(MusicServer.DEFAULT_PORT);
    }

    @Before
    public void noProcessToKill() {
        // quit() kills the process by its pid; Robolectric's is 0, which would be the whole process group.
        ShadowProcess.setPid(99999999);
    }

    @Before
    public void newUser() throws Exception {
        // A sign-in kept by the app's logics from an earlier test class would skip the welcome screen.
        Screens.logOut();
    }

    @AfterClass
    public static void stopServer() {
        MusicServer.stop();
    }

    /** Opens the screen once the app's own threads are done (Screens.awaitAppThreads). */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        Screens.awaitAppThreads();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Follows the screen that the activity started. */
    public static Activity next(Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        Screens.await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), started[0]);
        Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
        return launch(type, started[0]);
    }

    @Test
    public void newUserReachesWelcomeSkipsAndSeesTheHomeColumns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MusicApplication);
        // The user is on Wi-Fi: the main screen then opens on the home page.
        Screens.onWifi();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoadActivity.class.getName(), launcher.getComponent().getClassName());

        LoadActivity load = launch(LoadActivity.class, launcher);
        Screens.show(load, "1-load");
        // The user grants what the start asks for.
        String[] asked = shadowOf(load).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        int[] granted = new int[asked.length];
        load.onRequestPermissionsResult(291, asked, granted);

        Activity welcome = next(load);
        assertTrue(welcome instanceof WelcomeActivity);
        Screens.show(welcome, "2-welcome");

        welcome.findViewById(R.id.guide_item1_skip_image).performClick();
        Activity main = next(welcome);
        assertTrue(main instanceof SlidingMainActivity);
        JSONArray columns = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/com/music/server/catalogue.json")),
            "UTF-8")).getJSONObject("pages").getJSONArray("3001");
        final String column = columns.getJSONObject(1).getString("name");
        boolean shown = Screens.await(() -> Screens.texts(main).contains(column));
        Screens.show(main, "3-main");
        assertTrue("home column " + column + " not shown", shown);
    }

    @Test
    public void aDeniedPermissionQuits() throws Exception {
        // quit() ends with "kill -9 <pid>": here the pid is a stand-in process, so its end shows that quit ran through.
        Process standIn = new ProcessBuilder("sleep", "60").start();
        ShadowProcess.setPid((int) standIn.pid());
        Application app = RuntimeEnvironment.getApplication();
        LoadActivity load = launch(LoadActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        String[] asked = shadowOf(load).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        results[0] = PackageManager.PERMISSION_DENIED;
        load.onRequestPermissionsResult(291, asked, results);
        assertTrue(load.isFinishing());
        assertTrue("quit did not end the process", standIn.waitFor(10, TimeUnit.SECONDS));
    }
}
