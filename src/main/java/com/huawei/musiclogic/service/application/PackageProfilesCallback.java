/*
 * Bridge for the package profile query: adjust casts the finished request's response and returns
 * its package profiles as the single output for the TaskRequest callback. The stored command links
 * this callback to the command that sent the request.
 */
package com.huawei.musiclogic.service.application;

import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.request.useroper.querypackageprofiles.QueryPackageProfilesRsp;

class PackageProfilesCallback extends SDKCallbackBridge {

    final PackageProfilesCommand command;

    PackageProfilesCallback(final PackageProfilesCommand command, final TaskRequest request) {
        super(request);
        this.command = command;
    }

    @Override
    protected Object[] adjust(BaseRequest req, ResponseResult ret) {
        QueryPackageProfilesRsp rsp = (QueryPackageProfilesRsp) req.getResponse();
        return new Object[]{
            rsp.getPackageProfiles()
        };
    }

}
