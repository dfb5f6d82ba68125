/*
 * Bridges the password-check reply to the task request. adjust returns the ResponseResult as the
 * only result element, whether the check succeeded or failed.
 */
package com.huawei.musiclogic.service.account;

import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musicsdk.ability.http.data.BaseRequest;

/**
 * Returns the raw ResponseResult, so the caller decides what success or failure means.
 */
class CheckUserPasswordCallback extends SDKCallbackBridge {
    final CheckUserPasswordCommand owner;

    CheckUserPasswordCallback(CheckUserPasswordCommand command, TaskRequest taskRequest) {
        super(taskRequest);
        this.owner = command;
    }

    @Override
    protected Object[] adjust(BaseRequest request, ResponseResult result) {
        return new Object[]{result};
    }
}
