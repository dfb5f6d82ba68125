/*
 * Lock-guarded registry of callback wrappers, grouped by a string key, with each entry addressed
 * by an int id. Two maps are kept in step under one lock. byKey maps a key to its id-to-wrapper
 * array, and keyById maps an id back to its key, so remove needs only the id. listFor returns the
 * live wrappers for a key and prunes the dead ones as it goes.
 */
package com.huawei.musiclogic.schedule.callback;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallbackStore {

    /**
     * Last id handed out; add pre-increments it, so the first id is 1.
     */
    private int nextKey;
    private Map<String, SparseArray<CallbackWrapper>> byKey;
    private SparseArray<String> keyById;
    private final Object lock = new Object();

    public CallbackStore() {
        this.nextKey = 0;
        this.byKey = new HashMap<String, SparseArray<CallbackWrapper>>();
        this.keyById = new SparseArray<String>();
    }

    /**
     * Adding the same wrapper twice under one key gives two ids and two entries.
     */
    int add(CallbackWrapper wrapper, String key) {
        int id;

        synchronized (lock) {
            SparseArray<CallbackWrapper> array = byKey.get(key);
            if (array == null) {
                array = new SparseArray<CallbackWrapper>();
                byKey.put(key, array);
            }

            id = ++nextKey;
            array.put(id, wrapper);
            keyById.put(id, key);
        }

        return id;
    }

    void remove(int id) {
        synchronized (lock) {
            // An unknown or already removed id returns here, so a second cancel is a no-op.
            String key = keyById.get(id);
            if (key == null) {
                return;
            }

            keyById.remove(id);

            SparseArray<CallbackWrapper> array = byKey.get(key);
            if (array == null) {
                return;
            }

            // The key's array stays in byKey even when it becomes empty.
            array.remove(id);
        }
    }

    List<CallbackWrapper> listFor(String key) {
        // A null key, or a key never added, yields null rather than an empty list, so callers must
        // check.
        if (key == null) {
            return null;
        }
        List<CallbackWrapper> list = null;
        synchronized (lock) {
            SparseArray<CallbackWrapper> array = byKey.get(key);
            if (array == null) {
                return null;
            }

            list = new ArrayList<CallbackWrapper>();
            // Dead ids are collected first and removed after the loop, because removing during the
            // index walk would shift positions. Example: ids 1, 2, 3 with 2 dead gives a list
            // holding 1 and 3, then id 2 is removed.
            int[] invalids = new int[array.size()];
            int count = 0;
            for (int i = 0; i < array.size(); ++i) {
                CallbackWrapper wrapper = array.valueAt(i);
                if (wrapper.isAlive()) {
                    list.add(wrapper);
                }else {
                    invalids[count] = array.keyAt(i);
                    ++count;
                }
            }
            for (int i = 0; i < count; ++i) {
                array.remove(invalids[i]);
            }
        }

        // The list is a new ArrayList, so callers can iterate it outside the lock.
        return list;
    }
}
