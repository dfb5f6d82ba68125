/*
 * Handles the reply to DisorderPackageCommand's unsubscribe request. On success it submits an
 * "unsubscribepackage" analytics event labelled with the task tag, leaves the result values to
 * DefaultSDKCallbackBridge, and then continues the owner's command chain.
 */
package com.huawei.musiclogic.service.subscription;

import com.huawei.musiclogic.schedule.extension.DefaultSDKCallbackBridge;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musicsdk.ability.http.data.BaseRequest;

class DisorderPackageCallback extends DefaultSDKCallbackBridge {

    /**
     * The owner's task field must be set before a response arrives, otherwise the
     * tag lookup throws.
     */
    DisorderPackageCallback(DisorderPackageCommand command, TaskRequest commandTask, ResponseResult.CommandType type) {
        super(commandTask, type);
        owner = command;
    }

    final DisorderPackageCommand owner;

    @Override
    protected Object[] adjust(BaseRequest request, ResponseResult result) {
        if (result.success) {
            GaTool.submitEventWithLabel("unsubscribepackage", owner.task.getTag(), "");
        }
        return super.adjust(request, result);
    }

    /**
     * runNext on the owner lets any command appended after DisorderPackageCommand proceed; it is
     * called only from this server-success hook.
     */
    @Override
    protected void postServerSuccess() {
        owner.runNext();
    }
}
