/*
 * Queries the user's service information after the LoginRequiredTask check, using filter values
 * copied from its fields; GetServiceUserInfoCallback writes the reply into logic.
 */
package com.huawei.musiclogic.service.subscription;

import com.huawei.musiclogic.service.common.LoginRequiredTask;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musicsdk.request.useroper.getserviceuserinfo.GetServiceUserInfoReq;

class GetServiceUserInfoCommand extends LoginRequiredTask {

    /**
     * The four filters, task and logic must be set before execute. packageStyle also decides which
     * SubscriptionLogic list the callback replaces.
     */
    int expiredStatus;
    int packageStyle;
    int ownFlag;
    int queryFlag;
    TaskRequest task;
    SubscriptionLogic logic;

    @Override
    protected void execute(Object... args) {

        GetServiceUserInfoReq req = new GetServiceUserInfoReq(task, new GetServiceUserInfoCallback(this, task,
                ResponseResult.CommandType.ForUpdateCommand));

        req.setExpiredStatus(expiredStatus);
        req.setPackageStyle(packageStyle);
        req.setOwnFlag(ownFlag);
        req.setQueryFlag(queryFlag);

        req.send();
    }

    protected GetServiceUserInfoCommand() {
        super(null);
    }
}
