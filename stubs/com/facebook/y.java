package com.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's ProfileTracker: tracks from construction until b()
 * (stopTracking); a(old, current) is onCurrentProfileChanged.
 */
public abstract class y {

    private static final List<y> TRACKERS = new ArrayList<y>();

    public y() {
        TRACKERS.add(this);
    }

    protected abstract void a(Profile oldProfile, Profile currentProfile);

    public void b() {
        TRACKERS.remove(this);
    }

    static void notifyChanged(Profile oldProfile, Profile currentProfile) {
        for (y tracker : new ArrayList<y>(TRACKERS)) {
            tracker.a(oldProfile, currentProfile);
        }
    }
}
