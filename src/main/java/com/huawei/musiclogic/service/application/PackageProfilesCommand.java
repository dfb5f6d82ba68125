/*
 * Command that sends a package profile query for taskRequest with cache strategy 1, relying on
 * PackageProfilesCallback to return the profiles. taskRequest must be set before the command
 * starts, since both the request and the callback receive it.
 */
package com.huawei.musiclogic.service.application;

import com.huawei.musiclogic.schedule.callback.Command;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musicsdk.request.useroper.querypackageprofiles.QueryPackageProfilesReq;

class PackageProfilesCommand extends Command {

    TaskRequest taskRequest;

    @Override
    protected void doExecute(Object... params) {
        QueryPackageProfilesReq req = new QueryPackageProfilesReq(taskRequest, new PackageProfilesCallback(this,
                taskRequest));
        req.setCacheStrategy(1);
        req.send();
    }

}
