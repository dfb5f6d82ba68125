/*
 * Stores the user's service list returned for GetServiceUserInfoCommand into SubscriptionLogic,
 * then continues the command chain. adjust first records currency info, then replaces
 * packagesTypeTwo or packagesTypeFour depending on the command's packageStyle.
 */
package com.huawei.musiclogic.service.subscription;

import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.request.useroper.getserviceuserinfo.GetServiceUserInfoRsp;

import java.util.Vector;

class GetServiceUserInfoCallback extends SDKCallbackBridge {

    GetServiceUserInfoCallback(GetServiceUserInfoCommand command, TaskRequest commandTask, ResponseResult.CommandType type) {
        super(commandTask, type);
        owner = command;
    }

    final GetServiceUserInfoCommand owner;

    @Override
    protected Object[] adjust(BaseRequest request, ResponseResult result) {
        Vector userServiceList = ((GetServiceUserInfoRsp) request.getResponse()).getUserServiceList();
        owner.logic.recordCurrencyInfo(userServiceList);
        // Only styles 2 and 4 are mirrored, and any other style leaves both lists untouched. A
        // null list still clears the chosen list: style 4 with null leaves packagesTypeFour empty.
        if (2 == owner.packageStyle) {
            owner.logic.packagesTypeTwo.clear();
            if (userServiceList != null) {
                owner.logic.packagesTypeTwo.addAll(userServiceList);
            }
        }
        else if (4 == owner.packageStyle) {
            owner.logic.packagesTypeFour.clear();
            if (userServiceList != null) {
                owner.logic.packagesTypeFour.addAll(userServiceList);
            }
        }
        // An empty or null list yields no result values, not a one-element array holding an empty
        // list.
        return ((userServiceList == null) || userServiceList.isEmpty()) ? new Object[0] : new Object[] { userServiceList };
    }

    @Override
    protected void postServerSuccess() {
        owner.runNext();
    }
}
