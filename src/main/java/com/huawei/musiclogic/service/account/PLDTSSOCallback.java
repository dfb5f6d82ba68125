/*
 * Passes the PLDT SSO reply back to the task request without saving anything or dispatching any
 * event.
 */
package com.huawei.musiclogic.service.account;

import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.request.login.pldt.MusicPLDTSSOCommandRsp;

/**
 * On failure, returns an empty array. On success, returns the forward URL and body from the PLDT
 * SSO response, in that order.
 */
class PLDTSSOCallback extends SDKCallbackBridge {
    /**
     * Unlike the login callbacks, this callback's owner is the AccountLogic itself rather than a
     * command.
     */
    final AccountLogic owner;

    PLDTSSOCallback(AccountLogic accountLogic, TaskRequest taskRequest) {
        super(taskRequest);
        this.owner = accountLogic;
    }

    @Override
    protected Object[] adjust(BaseRequest request, ResponseResult result) {
        if (!result.success) {
            return new Object[0];
        }
        // The cast assumes the request's response is a MusicPLDTSSOCommandRsp. Its two values are
        // returned exactly as the response holds them.
        MusicPLDTSSOCommandRsp rsp = (MusicPLDTSSOCommandRsp) request.getResponse();
        return new Object[] {rsp.getForwardURL(), rsp.getBody()};
    }
}
