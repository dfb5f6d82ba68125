/*
 * Contract for registering a tagged ResultCallback, which returns an id, and cancelling it later
 * by that id.
 */
package com.huawei.musiclogic.schedule.callback;

public interface Scheduler {

    int registerCallback(String tag, ResultCallback callback);

    void cancelById(int id);
}
