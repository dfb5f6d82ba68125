/*
 * Turns a voucher-activation response into three result values for the owning
 * ActivateVoucherCommand's request: the service name, the service ID and the package style, in
 * that order.
 */
package com.huawei.musiclogic.service.subscription;

import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.request.useroper.activatevoucher.ActivateVoucherRsp;

class ActivateVoucherCallback extends SDKCallbackBridge {

    ActivateVoucherCallback(ActivateVoucherCommand command, TaskRequest addTask) {
        super(addTask);
        owner = command;
    }

    final ActivateVoucherCommand owner;

    @Override
    protected Object[] adjust(BaseRequest request, ResponseResult result) {
        // The cast holds because ActivateVoucherCommand, the only shown creator of this callback,
        // pairs it with an ActivateVoucherReq.
        ActivateVoucherRsp rsp = (ActivateVoucherRsp) request.getResponse();
        return new Object[] { rsp.getServiceName(), rsp.getServiceID(), rsp.getPackageStyle() };
    }

}
