/*
 * Keeps string key-value pairs in Android SharedPreferences: init stores the Application once, and
 * getStore then wraps it with a named preference file, returning null if init has not run yet.
 */
package com.elrotec.framework.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.versionsafe.AvailableAfterVersion;

@AvailableAfterVersion("0.9.0")
public class PersistenceUtil {
    private static final String TAG = "PersistenceUtil";

    private static Application application;

    public static void init(Application application) {
        PersistenceUtil.application = application;
    }

    /**
     * Returns a new wrapper on every call; wrappers with the same name read and write the same
     * preference file.
     */
    public static IStore getStore(String name) {
        if (application == null) {
            Logger.v(TAG, "Tools is not init yet.");
            return null;
        }
        return new SharedPreferenceStore(application, name);
    }

    public interface IStore {
        public void save(String key, String value);

        public String get(String key);
    }

    /**
     * Caches no preferences object; each save and get looks the named file up again in private
     * mode.
     */
    private static class SharedPreferenceStore implements IStore {
        private String storeName;
        private Application application;

        SharedPreferenceStore(Application application, String name) {
            this.storeName = name;
            this.application = application;
        }

        @Override
        public void save(String key, String value) {
            SharedPreferences preferences = application.getSharedPreferences(storeName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            // commit writes to storage synchronously before save returns.
            editor.commit();
        }

        @Override
        public String get(String key) {
            SharedPreferences preferences = application.getSharedPreferences(storeName, Context.MODE_PRIVATE);
            // A missing key reads as an empty string.
            return preferences.getString(key, "");
        }
    }
}
