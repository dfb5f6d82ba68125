/*
 * Turns a successful PLDT action reply into a stored session, as PLDTLoginCallback does, and also
 * saves a UserID of type TYPE_PLDT through AccountLogic. The steps run in a fixed order: report to
 * GaTool, write the session keys, save the real user id, set the SSO flag, then dispatch
 * LoginSuccess and return the user id and type. A failed reply returns before any of these steps.
 */
package com.huawei.musiclogic.service.account;

import com.huawei.musiclogic.schedule.callback.EventDispatcher.ScheduleEvent;
import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.musicsdk.request.login.pldt.PLDTActionRsp;

/**
 * Handles a PLDT login. On failure, returns an empty array and changes nothing.
 */
class PLDTLoginSavingUserIdCallback extends SDKCallbackBridge {
    final PLDTLoginSavingUserIdCommand owner;

    PLDTLoginSavingUserIdCallback(PLDTLoginSavingUserIdCommand command, TaskRequest taskRequest) {
        super(taskRequest);
        this.owner = command;
    }

    @Override
    protected Object[] adjust(BaseRequest request, ResponseResult result) {
        if (!result.success) {
            return new Object[0];
        }
        // The session keys and user_type "12" are saved before LoginSuccess is dispatched, so the
        // handlers see the new session. Unlike the other PLDT path, this one also records the real
        // user id with type "12".
        GaTool.submitUserId("user:pldt");
        // The cast assumes the request is the PLDTActionReq built by PLDTLoginSavingUserIdCommand.
        PLDTActionRsp rsp = (PLDTActionRsp) request.getResponse();
        GlobalDataStore.getInstance().saveString("key_sid", rsp.getSID());
        GlobalDataStore.getInstance().saveString("key_internalUserID", rsp.getInternalUserID());
        GlobalDataStore.getInstance().saveString("key_valid_service_id", rsp.getValidServiceID());
        GlobalDataStore.getInstance().saveString("key_valid_service_name", rsp.getValidServiceName());
        GlobalDataStore.getInstance().saveString("key_valid_service_desc", rsp.getValidServiceDesc());
        GlobalDataStore.getInstance().saveString("user_type", "12");
        GlobalDataStore.getInstance().saveString("key_pldt_user_id", rsp.getUserId(), true, true);
        // The UserID takes the same response user id that is stored under key_pldt_user_id, so the
        // two saved values match.
        UserID id = new UserID();
        id.setId(rsp.getUserId());
        id.setType(UserID.TYPE_PLDT);
        this.owner.accountLogic.saveRealUserId(id);
        // The result is built before the dispatch, in the order user id then user type, the same
        // as in PLDTLoginCallback.
        Object[] ret = new Object[] {rsp.getUserId(), rsp.getUserType()};
        // PLDT logins turn the SSO flag on, where normal logins turn it off.
        this.owner.accountLogic.saveSsoFlag(true);
        this.owner.accountLogic.dispatch(ScheduleEvent.LoginSuccess);
        return ret;
    }
}
