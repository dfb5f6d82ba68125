package com.facebook;

/**
 * Stand-in for the Facebook SDK's Profile: setCurrentProfile tells the ProfileTrackers.
 */
public final class Profile {

    private static Profile current;

    private final String id;

    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        // Trackers are called at once, even for an unchanged profile; nothing is saved.
        Profile old = current;
        current = profile;
        ProfileTracker.notifyChanged(old, profile);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Profile{id=" + id + ", name=" + name + "}";
    }
}
