/*
 * Static helpers over Android system services: display size from the activity's default display,
 * SDK level, a sleep that preserves interrupts, external storage state, paths inside the app's
 * data folder, and dismissing the soft keyboard.
 */
package com.huawei.ambp.ability.utils.system;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

/**
 * Screen, platform, storage and keyboard helpers.
 */
public final class SystemUtil {
    private SystemUtil() {
    }

    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills dm from the default display, and the sizes may leave out system
        // decorations such as the navigation bar.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getScreenWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restoring the interrupt flag lets the caller's loop or executor still see the
            // interruption; the sleep just ends early.
            Thread.currentThread().interrupt();
        }
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The app's private data directory, ending with a separator. */
    public static String getAppDataDir(Context context) {
        // The trailing separator lets callers append a name directly, as ensureAppDir does.
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    /** Makes sure the named folder exists in the app's data directory. */
    public static boolean ensureAppDir(Context context, String name) {
        File dir = new File(getAppDataDir(context) + name);
        // True when the folder already exists; mkdirs also creates nested names such as "a/b".
        return dir.isDirectory() || dir.mkdirs();
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard however it was shown.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
