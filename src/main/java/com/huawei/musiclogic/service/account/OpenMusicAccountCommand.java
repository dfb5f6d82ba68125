/*
 * Builds and sends the open-account request from its fields. The callback holds this command so it
 * can read phoneNum and accountLogic when the reply arrives.
 */
package com.huawei.musiclogic.service.account;

import com.huawei.musiclogic.schedule.callback.Command;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musicsdk.request.login.openmusicaccount.OpenMusicAccountReq;

/**
 * Opens a music account with automatic login and without the club. All fields must be set before
 * it executes.
 */
class OpenMusicAccountCommand extends Command {
    TaskRequest taskRequest;
    String phoneNum;
    String password;
    String validateCode;
    /**
     * Read only by the callback, which dispatches LoginSuccess through it.
     */
    AccountLogic accountLogic;

    @Override
    protected void doExecute(Object... args) {
        // Each execution creates a new callback bound to the same task request as the request
        // itself.
        final OpenMusicAccountReq openMusicAccountReq = new OpenMusicAccountReq(this.taskRequest, new OpenMusicAccountCallback(this, this.taskRequest));
        openMusicAccountReq.setAutoLogin(true);
        openMusicAccountReq.setPhoneNum(this.phoneNum);
        openMusicAccountReq.setAccountPassword(this.password);
        openMusicAccountReq.setOpenClub(false);
        openMusicAccountReq.setValidateCode(this.validateCode);
        openMusicAccountReq.send();
    }
}
