/*
 * Caller-side interface: onResult receives outcomes, onPause supplies a continue ID to pass back
 * to continueProcess, and onCancel reports an aborted pause.
 */
package com.huawei.musiclogic.schedule.callback;

/**
 * 事务结果及等待处理，取消事务的回调接口
 */
public interface ResultCallback {

    void onResult(CommandResult result, Object... args);

    void onPause(PauseReason reason, String continueID, Object... args);

    void onCancel(PauseReason reason);

}
