package com.huawei.musiclogic.schedule.callback;

/**
 * Registers result callbacks under a tag and cancels them by returned id.
 */
public interface Scheduler {

    int schedule(String tag, ResultCallback callback);

    void cancelById(int id);

    /**
     * The names some callers use for schedule and cancelById.
     */
    default int registerCallback(String tag, ResultCallback callback) {
        return schedule(tag, callback);
    }

    default int submitRequest(String tag, ResultCallback callback) {
        return schedule(tag, callback);
    }

    default void cancelRequest(int id) {
        cancelById(id);
    }
}
