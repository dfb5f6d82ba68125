/*
 * Keeps a static list of activities behind a lazily created singleton. It finishes them from
 * newest to oldest and can end the whole process.
 */
package com.huawei.ambp.ability.utils;

import android.app.Activity;

import com.huawei.ambp.ability.log.Logger2;

import java.io.IOException;
import java.util.List;

public class ActivityStack {
    private static List<Activity> activities;
    private static ActivityStack instance;

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * Finishes the tracked activities first, then ends its own process by running a kill -9 shell
     * command on the current pid; if the command cannot be started, the IOException is logged as a
     * warning.
     */
    public void killProcess() {
        if (activities != null) {
            finishAllActivities();
        }
        try {
            int pID = android.os.Process.myPid();
            Runtime.getRuntime().exec("kill -9 " + pID);
        } catch (IOException e) {
            Logger2.logWarn("close app error", e.toString());
        }
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
        // Runs even when activity is null, in which case List.remove drops the first null entry.
        if (activities != null) {
            activities.remove(activity);
        }
    }

    public void finishAllActivities() {
        if (activities == null) {
            return;
        }
        // Walks backwards because finishActivity removes each entry; with three entries, indexes
        // 2, 1 and 0 stay valid while the list shrinks.
        for (int i = activities.size() - 1; i >= 0; i--) {
            finishActivity(activities.get(i));
        }
    }
}
