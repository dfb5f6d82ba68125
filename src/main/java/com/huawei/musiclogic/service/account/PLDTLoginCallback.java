/*
 * Turns a successful PLDT action reply into a stored session. It reports the user tag to GaTool,
 * writes the session keys, user type and PLDT user id to GlobalDataStore, sets the SSO flag, and
 * dispatches LoginSuccess through the command's AccountLogic. A failed reply returns an empty
 * array and saves nothing.
 */
package com.huawei.musiclogic.service.account;

import com.huawei.musiclogic.schedule.callback.EventDispatcher.ScheduleEvent;
import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.request.login.pldt.PLDTActionRsp;

/**
 * Handles a PLDT login that does not save a real user id, so any real_user_id left from before
 * stays in place.
 */
class PLDTLoginCallback extends SDKCallbackBridge {
    final PLDTLoginCommand owner;

    PLDTLoginCallback(PLDTLoginCommand command, TaskRequest taskRequest) {
        super(taskRequest);
        this.owner = command;
    }

    @Override
    protected Object[] adjust(BaseRequest request, ResponseResult result) {
        if (!result.success) {
            return new Object[0];
        }
        // On success, the session keys and user_type "12" are written before LoginSuccess is
        // dispatched. The result is the user id and user type.
        GaTool.submitUserId("user:pldt");
        // The cast assumes the request is the PLDTActionReq built by PLDTLoginCommand.
        PLDTActionRsp rsp = (PLDTActionRsp) request.getResponse();
        GlobalDataStore.getInstance().saveString("key_sid", rsp.getSID());
        GlobalDataStore.getInstance().saveString("key_internalUserID", rsp.getInternalUserID());
        GlobalDataStore.getInstance().saveString("key_valid_service_id", rsp.getValidServiceID());
        GlobalDataStore.getInstance().saveString("key_valid_service_name", rsp.getValidServiceName());
        GlobalDataStore.getInstance().saveString("key_valid_service_desc", rsp.getValidServiceDesc());
        GlobalDataStore.getInstance().saveString("user_type", "12");
        // Only this key is saved with the two extra true flags; the session keys above use the
        // plain form.
        GlobalDataStore.getInstance().saveString("key_pldt_user_id", rsp.getUserId(), true, true);
        // The flag is set before the dispatch, so LoginSuccess handlers already see it turned on.
        this.owner.accountLogic.saveSsoFlag(true);
        Object[] ret = new Object[] {rsp.getUserId(), rsp.getUserType()};
        this.owner.accountLogic.dispatch(ScheduleEvent.LoginSuccess);
        return ret;
    }
}
