/*
 * Sends a voucher activation request for voucherCode after the LoginRequiredTask check, and
 * ActivateVoucherCallback converts the reply.
 */
package com.huawei.musiclogic.service.subscription;

import com.huawei.musiclogic.service.common.LoginRequiredTask;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musicsdk.request.useroper.activatevoucher.ActivateVoucherReq;

class ActivateVoucherCommand extends LoginRequiredTask {

    /**
     * Both fields must be assigned before execute runs; task is shared by the request and its
     * callback.
     */
    String voucherCode;
    TaskRequest task;

    @Override
    protected void execute(Object... arg0) {
        ActivateVoucherReq activateVoucherReq = new ActivateVoucherReq(task, new ActivateVoucherCallback(this, task));

        activateVoucherReq.setVoucherCode(voucherCode);
        activateVoucherReq.send();
    }

    protected ActivateVoucherCommand() {
        super(null);
    }
}
