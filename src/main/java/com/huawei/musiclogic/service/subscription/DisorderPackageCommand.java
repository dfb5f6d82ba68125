/*
 * Sends a disorder-service-product request for one service and package order, with
 * DisorderPackageCallback reporting the result as an update command.
 */
package com.huawei.musiclogic.service.subscription;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.schedule.callback.Command;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musicsdk.request.useroper.disorderserviceproduct.DisorderServiceProductReq;

class DisorderPackageCommand extends Command {

    /**
     * All four fields must be set before doExecute. serviceId and packageOrderId go straight into
     * the request, and task is shared with the callback.
     */
    String serviceId;
    String packageOrderId;
    TaskRequest task;
    SubscriptionLogic logic;

    @Override
    protected void doExecute(Object... args) {
        DisorderServiceProductReq req = new DisorderServiceProductReq(task, new DisorderPackageCallback(this, task,
                ResponseResult.CommandType.ForUpdateCommand));

        Logger2.logDebug("SubscriptionLogic", "disorderPackage , serviceId = " + serviceId + ", packageOrderID = "
                + packageOrderId);

        req.setServiceID(serviceId);
        req.setPackageOrderID(packageOrderId);

        req.send();
    }
}
