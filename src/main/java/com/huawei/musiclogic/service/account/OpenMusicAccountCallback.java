/*
 * Handles the open-account reply. On success it saves the phone number and session fields in
 * GlobalDataStore, dispatches LoginSuccess through the command's AccountLogic, and returns the
 * session values. It reads phoneNum and accountLogic from the owning command, so both must be set
 * before the request is sent.
 */
package com.huawei.musiclogic.service.account;

import com.huawei.musiclogic.schedule.callback.EventDispatcher.ScheduleEvent;
import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.request.login.openmusicaccount.OpenMusicAccountRsp;

/**
 * On success, logs the new account in. An empty array is returned on failure.
 */
class OpenMusicAccountCallback extends SDKCallbackBridge {
    final OpenMusicAccountCommand owner;

    OpenMusicAccountCallback(OpenMusicAccountCommand command, TaskRequest taskRequest) {
        super(taskRequest);
        this.owner = command;
    }

    @Override
    protected Object[] adjust(BaseRequest request, ResponseResult result) {
        // A failed reply returns here before anything is saved or dispatched, so the stored login
        // state stays as it was.
        if (!result.success) {
            return new Object[0];
        }
        // The cast assumes the request is the OpenMusicAccountReq built by
        // OpenMusicAccountCommand.
        OpenMusicAccountRsp response = (OpenMusicAccountRsp) request.getResponse();
        // Saves the phone number from the command, not from the response. user_type and the
        // internal user id are not written here, so any earlier values stay.
        GlobalDataStore.getInstance().saveString("key_phonenum", this.owner.phoneNum, true, true);
        GlobalDataStore.getInstance().saveString("key_last_login_phone_number", this.owner.phoneNum, true, true);
        // The session keys use the two-argument saveString, while the phone number keys pass two
        // extra true flags.
        GlobalDataStore.getInstance().saveString("key_sid", response.getSID());
        GlobalDataStore.getInstance().saveString("key_valid_service_id", response.getValidServiceID());
        GlobalDataStore.getInstance().saveString("key_valid_service_name", response.getValidServiceName());
        GlobalDataStore.getInstance().saveString("key_valid_service_desc", response.getValidServiceDesc());
        Object[] ret = new Object[]{
                response.getSID(),
                response.getValidServiceID(),
                response.getValidServiceName(),
                response.getValidServiceDesc()};
        // LoginSuccess is dispatched after key_sid is saved, so the event handlers treat the
        // session as logged in. The result order is SID, then service id, name and description.
        this.owner.accountLogic.dispatch(ScheduleEvent.LoginSuccess);
        return ret;
    }
}
