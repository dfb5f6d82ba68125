/*
 * Builds a CheckUserPasswordReq for the task request, attaches a callback bound to the same
 * request, and sends it, so the reply comes back through CheckUserPasswordCallback.adjust.
 */
package com.huawei.musiclogic.service.account;

import com.huawei.musiclogic.schedule.callback.Command;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musicsdk.request.login.checkuserpassword.CheckUserPasswordReq;

/**
 * Checks the user's password with checkCode. Its fields must be set before the command executes.
 */
class CheckUserPasswordCommand extends Command {
    TaskRequest taskRequest;
    String checkCode;

    @Override
    protected void doExecute(Object... args) {
        // A new callback is created on each execution. checkCode is read at this point, so it must
        // be set beforehand.
        CheckUserPasswordReq req = new CheckUserPasswordReq(this.taskRequest, new CheckUserPasswordCallback(this, this.taskRequest));
        req.setCheckCode(this.checkCode);
        req.send();
    }
}
