/*
 * Turns SDK network callbacks for server errors, connection errors and server success into a
 * ResponseResult, and hands it to the callback held by the task's TaskRequest. Each handler fills
 * the result from the request's response and picks a display tip from ServerResourceManager. For
 * server errors and successes it also asks the subclass's adjust for extra parameters that travel
 * alongside the result. The three entry points are final, so subclasses shape output only through
 * adjust and the post hooks. Responses served from cache skip the GaTool analytics reports, and an
 * HTTP 304 success produces no callback.
 */
package com.huawei.musiclogic.schedule.extension;

import android.widget.Toast;

import com.huawei.ambp.ability.utils.network.NetworkUtils;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.MainThread;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.tip.ServerResourceManager;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * sdk异步网络请求回调事件转换为异步服务回调事件，本类用于<strong>业务实现层</strong>使用
 *
 */
public abstract class SDKCallbackBridge implements BaseCallback {

    /**
     * Source of the result callback and the analytics tag; may be null, in which case handlers
     * still report but deliver nothing.
     */
    private TaskRequest input;
    /**
     * Copied into the type of every ResponseResult built here; NotSet when the one-argument
     * constructor is used.
     */
    private ResponseResult.CommandType resultType;

    /**
     * 构造方法,resultType等于CommandType.NotSet
     *
     * @param input 本次异步任务获取到的请求输入
     */
    public SDKCallbackBridge(TaskRequest input) {
        this.input = input;
        resultType = ResponseResult.CommandType.NotSet;
    }

    /**
     * 构造方法
     *
     * @param input          本次异步任务获取到的请求输入
     * @param commandResultType 结果内容的CommandType类型
     */
    public SDKCallbackBridge(TaskRequest input, ResponseResult.CommandType commandResultType) {
        this.input = input;
        resultType = commandResultType;
    }

    @Override
    public final void onServerError(BaseRequest request) {
        BaseResponse response = request.getResponse();
        ResponseResult resultObj = new ResponseResult(input);
        resultObj.success = false;
        resultObj.resultCode = response.getResultCode();
        resultObj.actionName = request.getActionNameForDynamicTips();
        resultObj.type = resultType;
        // The tip is keyed by action name plus server result code; when no specific tip exists,
        // the default error tip is used so the result always carries one.
        resultObj.tip = ServerResourceManager.getInstance().getTips(resultObj.actionName, resultObj.resultCode);
        if (resultObj.tip == null) {
            resultObj.tip = ServerResourceManager.getInstance().getDefaultErrorTips();
        }
        // adjust runs even when input is null, and its return value is passed to onResult as is,
        // with no null check as in onServerSuccess.
        Object[] adjustParam = adjust(request, resultObj);
        if (input != null) {
            input.getCallback().onResult(resultObj, adjustParam);
        }
        // Reporting happens after delivery and runs whether or not a callback was present.
        postServerError(request);
    }

    /**
     * 发送服务端错误
     *
     * @param request Request对象
     */
    protected void postServerError(BaseRequest request) {
        BaseResponse response = request.getResponse();
        // Cached responses are not reported, so only responses that did not come from cache are
        // counted as interface errors.
        if (!response.isFromCache()) {
            GaTool.submitEventWithLabel("interface_error", GaTool.lastPathSegment(request.getActionNameForDynamicTips()),
                    response.getResultCode() + "_" + response.getResultMessage());

            // The debug toast appears only when the config flag is_show_server_error is true
            // (default false). It is posted through MainThread because an Android Toast belongs on
            // the UI thread. Its text is the result code, then "|", then the action name.
            if (ConfigManager.getInstance().getBoolean("is_show_server_error", false)) {
                String errorTip = response.getResultCode() + "|" + request.getActionNameForDynamicTips();
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GlobalConfig.getInstance().getContext(), errorTip, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * 适配接口，请求返回类型不同时，提供不同的参数
     *
     * @param request 网络请求对象
     * @param result  返回的结果对象
     * @return 适配对象
     */
    protected abstract Object[] adjust(BaseRequest request, ResponseResult result);

    @Override
    public final void onConnError(BaseRequest request) {
        BaseResponse response = request.getResponse();
        ResponseResult resultObj = new ResponseResult(input);
        resultObj.success = false;
        // Connection errors set success2 true while success stays false; the server error path
        // does not set success2.
        resultObj.success2 = true;
        resultObj.type = resultType;
        // The code here is the HTTP code string, not the server's business result code.
        resultObj.resultCode = response.getHttpCodeString();
        resultObj.actionName = request.getActionNameForDynamicTips();
        // The tip depends on current connectivity: with no connection it is the no-network tip,
        // otherwise the generic network-exception tip.
        if (!NetworkUtils.isNetworkConnected(GlobalConfig.getInstance().getContext())) {
            resultObj.tip = ServerResourceManager.getInstance().getNoNetworkTips();
        } else {
            resultObj.tip = ServerResourceManager.getInstance().getNetworkExceptionTips();
        }
        if (input != null) {
            // adjust is not called on this path, so onResult receives only the result object.
            input.getCallback().onResult(resultObj);
        }
        postConnError(request);
    }

    /**
     * 发送服务端连接错误
     *
     * @param request Request对象
     */
    protected void postConnError(BaseRequest request) {
        BaseResponse response = request.getResponse();
        if (!response.isFromCache()) {
            // The label is the HTTP code string, then "_httperror, ", then the message AppTool
            // derives from the numeric HTTP code; for example, a code string "500" gives a label
            // starting "500_httperror, ".
            GaTool.submitEventWithLabel("interface_error", GaTool.lastPathSegment(request.getActionNameForDynamicTips()),
                    response.getHttpCodeString() + "_httperror, " + AppTool.getNetworkErrorMessage(response.getHttpCode()));
        }
    }

    @Override
    public final void onServerSuccess(BaseRequest request) {
        // Analytics are submitted before the 304 check, so a not-modified response is still
        // reported.
        submitGAReport(request);
        BaseResponse response = request.getResponse();
        // A 304 returns early. There is then no ResponseResult, no adjust call, no callback and no
        // postServerSuccess.
        if (response.getHttpCode() == 304) {
            return;
        } else {
            ResponseResult resultObj = new ResponseResult(input);
            resultObj.resultCode = response.getResultCode();
            resultObj.type = resultType;
            resultObj.actionName = request.getActionNameForDynamicTips();
            // Unlike the error path, there is no default fallback here, so the tip may be null.
            resultObj.tip = ServerResourceManager.getInstance().getTips(resultObj.actionName, resultObj.resultCode);

            Object[] adjustParam = adjust(request, resultObj);
            // Returning null from adjust suppresses delivery for this request.
            if (adjustParam != null && input != null) {
                input.getCallback().onResult(resultObj, adjustParam);
            }
            // The hook runs even when delivery was suppressed or input is null.
            postServerSuccess();
        }
    }

    /**
     * 发送ga请求成功日志
     *
     * @param request Request对象
     */
    private void submitGAReport(BaseRequest request) {
        BaseResponse response = request.getResponse();
        if (!response.isFromCache()) {
            // The tag falls back to "default" when there is no input or its tag is empty.
            String tag = "default";
            if (input != null && !StringUtils.isEmpty(input.getTag())) {
                tag = input.getTag();
            }
            // The event name is "if_" plus the last path segment of the action name, and the value
            // is the request cost formatted by ClockUtil.
            GaTool.submitEventWithValue("if_" + GaTool.lastPathSegment(request.getActionNameForDynamicTips()), tag,
                    request.getGALabelName(), (ClockUtil.formatCost(request.genRequestCost())));
        }
    }

    /**
     * 发送服务端请求成功后的处理
     *
     */
    protected void postServerSuccess() {

    }

}
