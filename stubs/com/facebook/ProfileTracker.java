package com.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's ProfileTracker: tracks from construction until stopTracking.
 */
public abstract class ProfileTracker {

    private static final List<ProfileTracker> TRACKERS = new ArrayList<ProfileTracker>();

    /**
     * Always tracks from construction; the SDK's startTracking and isTracking are absent.
     */
    public ProfileTracker() {
        TRACKERS.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
        TRACKERS.remove(this);
    }

    static void notifyChanged(Profile oldProfile, Profile currentProfile) {
        for (ProfileTracker tracker : new ArrayList<ProfileTracker>(TRACKERS)) {
            tracker.onCurrentProfileChanged(oldProfile, currentProfile);
        }
    }
}
