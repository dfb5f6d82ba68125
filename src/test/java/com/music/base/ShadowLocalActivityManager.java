/*
 * A Robolectric shadow that stands in for LocalActivityManager's methods. startActivity builds and
 * resumes each embedded activity once per id and caches it. The getters answer from that cache and
 * from the last id started. Tests turn it on through @Config shadows.
 */
package com.music.base;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's part of an ActivityGroup, which Robolectric lacks: each embedded activity is created and resumed
 * as the device does it, with the group as its parent, and its window is handed back without being attached.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
    /**
     * Activities by id. A second start with the same id returns the cached activity without
     * building it again, and ignores the new intent.
     */
    private final Map<String, Activity> activities = new HashMap<String, Activity>();

    @RealObject
    private LocalActivityManager real;

    private String currentId;

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        Activity activity = activities.get(id);
        if (activity == null) {
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // The lifecycle is driven to resumed before the window is returned, so the
                // embedded screen's onCreate and onResume have already run.
                activity = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
            // The real manager's own mParent is copied onto the activity, so its getParent()
            // returns the group.
            ReflectionHelpers.setField(Activity.class, activity, "mParent", ReflectionHelpers.getField(real, "mParent"));
            activities.put(id, activity);
        }
        // currentId follows the last id started, including a start that is answered from the
        // cache.
        currentId = id;
        return activity.getWindow();
    }

    @Implementation
    protected Activity getActivity(String id) {
        return activities.get(id);
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return currentId == null ? null : activities.get(currentId);
    }

    @Implementation
    protected String getCurrentId() {
        return currentId;
    }
}
