/*
 * Sends a PLDTActionReq built from the task request and pldtParam, with a PLDTLoginCallback that
 * holds this command so it can reach accountLogic.
 */
package com.huawei.musiclogic.service.account;

import com.huawei.musiclogic.schedule.callback.Command;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musicsdk.request.login.pldt.PLDTActionReq;

/**
 * Sends a PLDT action with pldtParam. The accountLogic field must be set for the callback's SSO
 * flag and dispatch.
 */
class PLDTLoginCommand extends Command {
    TaskRequest taskRequest;
    String pldtParam;
    /**
     * Must be set before execute, because the callback calls it on success.
     */
    AccountLogic accountLogic;

    @Override
    protected void doExecute(Object... args) {
        PLDTActionReq req = new PLDTActionReq(this.taskRequest, this.pldtParam, new PLDTLoginCallback(this, this.taskRequest));
        req.send();
    }
}
