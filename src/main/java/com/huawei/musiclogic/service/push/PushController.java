/*
 * Contract for turning a push topic subscription on and off.
 */
package com.huawei.musiclogic.service.push;

import com.huawei.musiclogic.schedule.callback.Scheduler;

/**
 * 
 * Push接口
 *
 */
public interface PushController extends Scheduler {
    void startPush();

    void stopPush();
}
