package com.facebook;

/**
 * Stand-in for the Facebook SDK's Profile: a() getCurrentProfile, a(Profile) setCurrentProfile
 * (tells the ProfileTrackers), c() getId, d() getName.
 */
public final class Profile {

    private static Profile current;

    private final String id;

    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile a() {
        return current;
    }

    public static void a(Profile profile) {
        Profile old = current;
        current = profile;
        y.notifyChanged(old, profile);
    }

    public String c() {
        return id;
    }

    public String d() {
        return name;
    }

    @Override
    public String toString() {
        return "Profile{id=" + id + ", name=" + name + "}";
    }
}
