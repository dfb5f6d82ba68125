/*
 * Bridge with a no-op adjust step, so the base class forwards results to the callback with no
 * extra parameters.
 */
package com.huawei.musiclogic.schedule.extension;

import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musicsdk.ability.http.data.BaseRequest;

/**
 * 空实现
 *
 */
public class DefaultSDKCallbackBridge extends SDKCallbackBridge {

    public DefaultSDKCallbackBridge(TaskRequest input) {
        super(input);
    }

    public DefaultSDKCallbackBridge(TaskRequest input, ResponseResult.CommandType commandResultType) {
        super(input, commandResultType);
    }

    @Override
    protected Object[] adjust(BaseRequest request, ResponseResult result) {
        // The array must not be null: onServerSuccess skips the callback entirely when adjust
        // returns null.
        return new Object[0];
    }
}
