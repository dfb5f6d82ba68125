/*
 * Pages through one HTTP request and delivers the accumulated items to a fetch listener.
 * setRequest registers this object as the request's callback, and each fetch sends the next page,
 * numbered from 1 in the start note, with pageSize items. A success response converts the page
 * with transferData, stores it by page index and reports every stored page concatenated. Failures
 * report a ResponseResult with a tip and no data. Non-cached responses are also reported to
 * GaTool.
 */
package com.huawei.musiclogic.service.common.datafetcher;

import android.widget.Toast;

import com.huawei.ambp.ability.log.Logger2;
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

import java.util.ArrayList;

public abstract class DataFetcher<E> implements IDataFetcher, BaseCallback {
    private static final String TAG = "DataFetcher";
    /**
     * Total record count from the server, updated only when page 1 arrives; hasMore compares
     * loaded items against it.
     */
    private  int totalSize = 0;
    /**
     * Number of pages loaded in order, so the next fetch asks for page currentPage + 1.
     */
    private  int currentPage = 0;   //pageindex is zero
    private  int pageSize = 30;

    private TaskRequest input = null;
    private BaseRequest request;
    private Object extraObj;
    /**
     * One list per page, indexed by zero-based page; a page fetched again replaces its slot.
     */
    private ArrayList<ArrayList<E>> content = new ArrayList<ArrayList<E>>();

    /**
     * Recreated on each fetch, so responses are delivered to the listener of the latest fetch
     * call.
     */
    private FetchNotifier callback;

    /**
     * transfer data from http response
     */
    protected abstract ArrayList<E> transferData(BaseRequest src);


    public DataFetcher() {
    }

    public DataFetcher(int pageSize, TaskRequest input) {
        this.pageSize = pageSize;
        this.input = input;
    }

    /**
     * Must be called before fetch, which returns silently while no request is set.
     */
    public void setRequest(BaseRequest request) {
        this.request = request;
        this.request.setCallback(this);
    }


    @Override
    public void fetch(FetchListener l) {
        if (this.request == null) {
            return;
        }
        this.callback = FetchNotifier.create(l);
        // Example: after two pages have loaded, currentPage is 2 and this asks for page 3.
        this.request.setStartNote(String.valueOf(currentPage + 1));
        this.request.setNoteNo(String.valueOf(pageSize));
        this.request.send();
    }

    /**
     * Example: with pageSize 30 and totalSize 75 this is true after pages 1 and 2 (60 < 75) and
     * false after page 3 (90 >= 75).
     */
    public boolean hasMore() {
        return currentPage * pageSize < totalSize;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public boolean isFirstPage() {
        if (request == null) {
            return false;
        }
        return "1".equals(request.getStartNote());
    }

    @Override
    public final void onConnError(BaseRequest request) {
        // success2 is set only on this connection-error path, so listeners can tell it apart from
        // a server error.
        ResponseResult result = new ResponseResult(this.input);
        result.success = false;
        result.success2 = true;
        result.actionName = request.getActionNameForDynamicTips();
        result.resultCode = request.getResponse().getHttpCodeString();
        if (!NetworkUtils.isNetworkConnected(GlobalConfig.getInstance().getContext())) {
            result.tip = ServerResourceManager.getInstance().getNoNetworkTips();
        } else {
            result.tip = ServerResourceManager.getInstance().getNetworkExceptionTips();
        }
        callback.notifyFetched(result, null);
        BaseResponse response = request.getResponse();
        if (!response.isFromCache()) {
            GaTool.submitEventWithLabel("interface_error",
                    GaTool.lastPathSegment(request.getActionNameForDynamicTips()),
                    response.getHttpCodeString() + "_httperror, " + AppTool.getNetworkErrorMessage(response.getHttpCode()));
        }
    }

    @Override
    public final void onServerError(BaseRequest request) {
        final ResponseResult result = new ResponseResult(this.input);
        result.success = false;
        result.resultCode = request.getResponse().getResultCode();
        result.actionName = request.getActionNameForDynamicTips();
        // Tips are looked up by action name and result code, falling back to the default error tip
        // when no specific one exists.
        result.tip = ServerResourceManager.getInstance().getTips(result.actionName,result.resultCode);
        if (result.tip==null){
            result.tip = ServerResourceManager.getInstance().getDefaultErrorTips();
        }
        callback.notifyFetched(result, null);
        BaseResponse response = request.getResponse();
        if (!response.isFromCache()) {
            GaTool.submitEventWithLabel("interface_error",
                    GaTool.lastPathSegment(request.getActionNameForDynamicTips()),
                    response.getResultCode() + "_" + response.getResultMessage());

            // A toast showing the result code and action is posted to the main thread only when
            // the config flag is on; the flag defaults to off when the config holds no value.
            if (ConfigManager.getInstance().getBoolean("is_show_server_error", false)) {
                final String st = response.getResultCode() + "_" + request.getActionNameForDynamicTips();
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GlobalConfig.getInstance().getContext(), st,
                                Toast.LENGTH_LONG).show();
                    }
                });

            }
        }
    }

    @Override
    public final void onServerSuccess(BaseRequest request) {
        submitGAReport(request);
        // A 304 response is reported to GaTool but otherwise ignored: no page is stored and the
        // listener is not called.
        if (request.getResponse().getHttpCode() == 304) {
            return;
        }

        // Converts the 1-based start note the request was sent with back to a zero-based page
        // index.
        int pageIndex = StringUtils.parseIntOrNegOne(request.getStartNote(), true) - 1;
        if (pageIndex == 0) {
            totalSize = request.getResponse().getRecordSum();
        }

        ArrayList<E> list = transferData(request);
        // A null conversion on the first page still notifies the listener with an empty list. On a
        // later page it is only logged, and the listener hears nothing.
        if (list == null) {
            if (pageIndex == 0) {
                doCallback(request, new ArrayList<E>());
            } else {
                Logger2.logError(TAG, "empty response, and page index error, curr:" + pageIndex);
            }
            return;
        }

        // Example with two stored pages: index 2 appends, index 0 or 1 replaces that page, and
        // index 3 would leave a gap, so it is logged and dropped without a callback.
        if (pageIndex == content.size()) {
            content.add(list);
        } else if (pageIndex < content.size()) {
            content.set(pageIndex, list);
        } else {
            Logger2.logError(TAG, "page index error, curr:" + pageIndex + ", size:" + content.size());
            return;
        }

        // Only an in-order page moves currentPage forward; reloading an earlier page keeps the
        // paging position.
        if (pageIndex == currentPage) {
            currentPage++;
        }

        // The listener always receives all pages loaded so far, not just the new one.
        ArrayList<E> allList = new ArrayList<E>();
        for (int index = 0; index < content.size(); index++) {
            allList.addAll(content.get(index));
        }
        doCallback(request, allList);
    }

    private void submitGAReport(BaseRequest request) {
        if (!request.getResponse().isFromCache()) {
            // Uses the request context's tag as the event label, falling back to "default" when
            // there is no context or the tag is empty.
            String tagName = this.input != null && !StringUtils.isEmpty(this.input.getTag()) ? input.getTag() : "default";
            GaTool.submitEventWithValue("if_" + GaTool.lastPathSegment(request.getActionNameForDynamicTips()),
                    tagName, request.getGALabelName(),
                    ClockUtil.formatCost(request.genRequestCost()));
        }
    }

    private void doCallback(BaseRequest request, ArrayList<E> dataList) {
        ResponseResult result = new ResponseResult(this.input);
        result.resultCode = request.getResponse().getResultCode();
        result.actionName = request.getActionNameForDynamicTips();
        result.tip = ServerResourceManager.getInstance().getTips(result.actionName,result.resultCode);
        callback.notifyFetched(result, dataList);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }


    public Object getExtraObj() {
        return extraObj;
    }

    public void setExtraObj(Object extraObj) {
        this.extraObj = extraObj;
    }

    public BaseRequest getRequest() {
        return request;
    }
}
