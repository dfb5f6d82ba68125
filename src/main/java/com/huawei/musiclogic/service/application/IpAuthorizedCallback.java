/*
 * Bridge for the IP authorization check: adjust writes the outcome into the ApplicationLogic held
 * by its command. It sets ipAuthorized to true only when both success and success2 are false, and
 * to false otherwise, and returns no outputs.
 */
package com.huawei.musiclogic.service.application;

import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musicsdk.ability.http.data.BaseRequest;

class IpAuthorizedCallback extends SDKCallbackBridge {

    final IpAuthorizedCommand command;

    IpAuthorizedCallback(final IpAuthorizedCommand command, final TaskRequest request) {
        super(request);
        this.command = command;
    }

    @Override
    protected Object[] adjust(BaseRequest req, ResponseResult res) {

        if (!res.success && !res.success2) {
            command.applicationLogic.ipAuthorized = true;
        } else {
            command.applicationLogic.ipAuthorized = false;
        }
        return new Object[0];
    }
}
