/*
 * Pages through a sequence of requests and delivers all items gathered from them as one list. Each
 * fetch either continues paging the current request or, once that request is exhausted, resets the
 * page counters and asks genRequest for the next one. A null request ends the sequence and reports
 * what has been gathered. Pages are stored per getRequestKey in contentMap, with keyList keeping
 * the order in which keys first appeared, and every callback concatenates all keys' pages in that
 * order. The response handlers read the request field rather than their parameter, and results
 * carry no request context.
 */
package com.huawei.musiclogic.service.common.datafetcher;

import android.widget.Toast;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.network.NetworkUtils;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.schedule.callback.MainThread;
import com.huawei.musiclogic.service.common.ResponseResult;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class MutiDataFetcher<E> implements IDataFetcher, BaseCallback {
    private static final String TAG = "MutiDataFetcher";
    private int totalSize = 0;
    private int currentPage = 0;   //pageindex is zero
    private int pageSize = 30;
    /**
     * Becomes false once genRequest returns null; nothing here sets it back to true.
     */
    private boolean hasMoreRequest = true;
    /**
     * Page lists per request key, each indexed by zero-based page.
     */
    private Map<String, ArrayList<ArrayList<E>>> contentMap = new ConcurrentHashMap<String, ArrayList<ArrayList<E>>>();
    /**
     * Records keys in first-seen order, which the map does not keep, so the combined list follows
     * request order.
     */
    private List<String> keyList = new ArrayList<String>();

    private BaseRequest request;

    private FetchNotifier callback;

    /**
     * transfer data from http response
     */
    protected abstract ArrayList<E> transferData(BaseRequest src);

    /**
     * Returning null signals that no further request exists.
     */
    public abstract BaseRequest genRequest();

    /**
     * Called while a success response is handled, so it must identify the request currently being
     * paged.
     */
    protected abstract String getRequestKey();

    public MutiDataFetcher() {

    }

    @Override
    public final void onConnError(final BaseRequest request) {
        ResponseResult result = new ResponseResult(null);
        result.success = false;
        result.success2 = true;
        // Values come from the request field, which fetch set to the request in flight.
        result.actionName = this.request.getActionNameForDynamicTips();
        result.resultCode = this.request.getResponse().getHttpCodeString();
        if (!NetworkUtils.isNetworkConnected(GlobalConfig.getInstance().getContext())) {
            result.tip = ServerResourceManager.getInstance().getNoNetworkTips();
        } else {
            result.tip = ServerResourceManager.getInstance().getNetworkExceptionTips();
        }
        callback.notifyFetched(result, null);
        BaseResponse response = this.request.getResponse();
        if (!response.isFromCache()) {
            GaTool.submitEventWithLabel("interface_error",
                    GaTool.lastPathSegment(this.request.getActionNameForDynamicTips()),
                    response.getResultCode() + "_httperror, " + AppTool.getNetworkErrorMessage(response.getHttpCode()));
        }
    }

    @Override
    public final void onServerError(BaseRequest request) {
        ResponseResult result = new ResponseResult(null);
        result.success = false;
        result.resultCode = this.request.getResponse().getResultCode();
        result.actionName = this.request.getActionNameForDynamicTips();
        result.tip = ServerResourceManager.getInstance().getTips(result.actionName,result.resultCode);
        if (result.tip==null){
            result.tip = ServerResourceManager.getInstance().getDefaultErrorTips();
        }
        callback.notifyFetched(result, null);
        BaseResponse response = this.request.getResponse();
        if (!response.isFromCache()) {
            GaTool.submitEventWithLabel("interface_error",
                    GaTool.lastPathSegment(this.request.getActionNameForDynamicTips()),
                    response.getResultCode() + "_" + response.getResultMessage());

            if (ConfigManager.getInstance().getBoolean("is_show_server_error", false)) {
                final String st = response.getResultCode() + "_" + this.request.getActionNameForDynamicTips();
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
        submitGAReport(this.request);
        if (this.request.getResponse().getHttpCode() == 304) {
            return;
        }
        // The first successful response for a new key creates its page list and appends the key to
        // keyList.
        ArrayList<ArrayList<E>> content = this.contentMap.get(getRequestKey());
        if (content == null) {
            content = new ArrayList<ArrayList<E>>();
            this.contentMap.put(getRequestKey(), content);
            this.keyList.add(getRequestKey());
        }

        // Example: a request sent with start note 2 gives pageIndex 1. Only index 0 refreshes
        // totalSize, which also drives isCurRequestEnd.
        int pageIndex = StringUtils.parseIntOrNegOne(this.request.getStartNote(), true) - 1;
        if (pageIndex == 0) {
            totalSize = this.request.getResponse().getRecordSum();
        }

        ArrayList<E> list = transferData(this.request);
        if (list == null) {
            if (pageIndex == 0) {
                doCallback(this.request);
            } else {
                Logger2.logError(TAG, "empty response, and page index error, curr:" + pageIndex);
            }
            return;
        }

        if (pageIndex == content.size()) {
            content.add(list);
        } else if (pageIndex < content.size()) {
            content.set(pageIndex, list);
        } else {
            Logger2.logError(TAG, "page index error, curr:" + pageIndex + ", size:" + content.size());
            return;
        }

        // Advancing currentPage only for in-order pages keeps isCurRequestEnd accurate for this
        // request.
        if (pageIndex == currentPage) {
            currentPage++;
        }

        doCallback(this.request);
    }

    private void doCallback(BaseRequest request) {
        ResponseResult result = new ResponseResult(null);
        // When called with a null request, as fetch does at the end of the sequence, only the
        // accumulated data is filled in; code, action name and tip stay unset.
        if (request != null) {
            result.actionName = request.getActionNameForDynamicTips();
            result.resultCode = request.getResponse().getResultCode();
            result.tip = ServerResourceManager.getInstance().getTips(result.actionName,result.resultCode);

        }
        ArrayList<E> allList = new ArrayList<E>();
        // Example: keys A then B, with A holding pages [a1, a2] and B holding [b1], deliver a1,
        // a2, b1.
        for (String key : this.keyList) {
            ArrayList<ArrayList<E>> content = this.contentMap.get(key);
            if (content == null) {
                continue;
            }
            for (int index = 0; index < content.size(); index++) {
                allList.addAll(content.get(index));
            }
        }
        callback.notifyFetched(result, allList);
    }

    /**
     * Unlike the single-request fetcher, the event name uses the full action name, and the label
     * is its last path segment.
     */
    private void submitGAReport(BaseRequest request) {
        if (!request.getResponse().isFromCache()) {
            GaTool.submitEventWithValue("if_" + request.getActionNameForDynamicTips(),
                    GaTool.lastPathSegment(request.getActionNameForDynamicTips()),
                    request.getGALabelName(),
                    ClockUtil.formatCost(request.genRequestCost()));
        }
    }

    @Override
    public void fetch(FetchListener l) {
        this.callback = FetchNotifier.create(l);

        // Initially 0 * 30 >= 0, so the first fetch always calls genRequest.
        if (isCurRequestEnd()) {
            this.currentPage = 0;
            this.totalSize = 0;
            this.request = genRequest();
        }

        // With no more requests, the sequence is marked finished and the listener is still
        // notified with everything gathered.
        if (this.request == null) {
            this.hasMoreRequest = false;
            doCallback(this.request);
            return;
        }

        // Registered again on every fetch because genRequest may have produced a new request
        // object.
        this.request.setCallback(this);
        this.request.setStartNote(String.valueOf(currentPage + 1));
        this.request.setNoteNo(String.valueOf(pageSize));
        this.request.send();
    }


    /**
     * Example: with pageSize 30 and a total of 40 this is false after page 1 (30 < 40), so the
     * next fetch asks for page 2 of the same request. After page 2 (60 >= 40) it is true, and the
     * next fetch moves on to a new request.
     */
    private boolean isCurRequestEnd() {
        return currentPage * pageSize >= totalSize;
    }

    /**
     * True while another request may still come or the current one has pages not yet loaded.
     */
    public boolean hasMore() {
        return this.hasMoreRequest || !isCurRequestEnd();
    }

}
