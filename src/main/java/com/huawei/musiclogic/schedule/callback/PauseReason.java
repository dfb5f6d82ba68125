/*
 * Reasons a command can pause for its callback; Nothing is a command's state before any pause.
 */
package com.huawei.musiclogic.schedule.callback;

public enum PauseReason {

    Unlogin,
    UnbindPhone,
    UnsubscribePackage,
    Try30SecsTips,
    InputPsw,

    Nothing
}
