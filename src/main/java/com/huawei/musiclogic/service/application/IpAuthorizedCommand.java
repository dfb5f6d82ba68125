/*
 * Command that sends the IP authorization request for taskRequest, with IpAuthorizedCallback
 * writing the outcome into applicationLogic. Both fields must be set before the command starts.
 */
package com.huawei.musiclogic.service.application;

import com.huawei.musiclogic.schedule.callback.Command;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musicsdk.request.sysconf.checkipauthorized.CheckIPAuthorizedReq;

class IpAuthorizedCommand extends Command {

    TaskRequest taskRequest;

    ApplicationLogic applicationLogic;

    @Override
    protected void doExecute(Object... params) {
        CheckIPAuthorizedReq req = new CheckIPAuthorizedReq(taskRequest, new IpAuthorizedCallback(this, taskRequest));
        req.send();
    }
}
