/*
 * Receives app-wide schedule events, such as startup, login, logout, binding, cache deletion or
 * clearing and user score changes, for delivery to schedulers.
 */
package com.huawei.musiclogic.schedule.callback;

public interface EventDispatcher {

    enum ScheduleEvent {
        AppStartup,
        LoginSuccess,
        LogoutFinish,
        BindSuccess,

        CacheMusicDelete,
        CacheMusicClear,
        AddUserScore,
    }

    void dispatch(ScheduleEvent event);
}
