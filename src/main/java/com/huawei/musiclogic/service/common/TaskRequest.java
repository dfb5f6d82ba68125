package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.schedule.callback.CommandContext;
import com.huawei.musiclogic.schedule.callback.ResultCallback;

/**
 * Command input that can also carry download listeners, an enabled flag and a tag. The tag
 * defaults to "default" and is used as the analytics label.
 */
public class TaskRequest extends CommandContext {

    private DownloadListNotifier listNotifier;
    private DownloadStateNotifier stateNotifier;

    private boolean enabled = true;
    private String tag = "default";

    public TaskRequest(Object input, ResultCallback caller) {
        super(input, caller);
    }

    public DownloadListNotifier getListObserver() {
        return listNotifier;
    }

    /**
     * Each call wraps the listener in a new notifier and replaces any earlier one. getListObserver
     * returns null until this has been called.
     */
    public void setListListener(DownloadListListener l) {
        this.listNotifier = DownloadListNotifier.create(l);
    }

    public DownloadStateNotifier getTaskObserver() {
        return stateNotifier;
    }

    /**
     * Replaces any earlier state notifier; getTaskObserver returns null until this has been
     * called.
     */
    public void setStateListener(DownloadStateListener l) {
        this.stateNotifier = DownloadStateNotifier.create(l);
    }

    public TaskRequest setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getTag() {
        return tag;
    }

    public TaskRequest setTag(String tag) {
        this.tag = tag;
        return this;
    }
}
