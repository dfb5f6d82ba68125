/*
 * Outcome of CallbackWrapper.decide: WAIT when the command was parked for its callback, CONTINUE
 * when no callback was left to ask.
 */
package com.huawei.musiclogic.schedule.callback;

public enum  PauseDecision {

    WAIT,

    CONTINUE;
}
