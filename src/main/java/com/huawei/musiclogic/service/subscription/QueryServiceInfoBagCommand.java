/*
 * Sends a service-info-bag query with the package style fixed at 1, and the callback turns the
 * returned services into order-info wrappers; task must be set first.
 */
package com.huawei.musiclogic.service.subscription;

import com.huawei.musiclogic.schedule.callback.Command;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musicsdk.request.useroper.queryserviceinfobag.QueryServiceInfoBagReq;

class QueryServiceInfoBagCommand extends Command {

    TaskRequest task;

    @Override
    protected void doExecute(Object... args) {

        QueryServiceInfoBagReq req = new QueryServiceInfoBagReq(task, new QueryServiceInfoBagCallback(this, task));

        req.setPackageStyle(1);
        req.send();
    }
}
