/*
 * Login-checked tone search. It prepares a QueryToneReq, wraps it in a ToneQueryFetcher and passes
 * it to the session callback without sending it. keyword, queryType and session are package fields
 * that are set before the task runs.
 */
package com.huawei.musiclogic.service.rbt;

import com.huawei.musicsdk.request.bean.ToneInfo;
import com.huawei.musicsdk.request.myrbt.querytone.QueryToneReq;
import com.huawei.musiclogic.service.common.LoginRequiredTask;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;

class ToneQueryTask extends LoginRequiredTask {

    String keyword;
    int queryType;
    TaskRequest session;

    @Override
    protected void execute(Object... params) {
        QueryToneReq req = new QueryToneReq(session, null);
        // A queryType of 0 searches by tone name and 1 searches by singer name. Any other value
        // sets neither field, so the keyword is ignored.
        if (queryType == 0) {
            req.setToneName(keyword);
        } else if (1 == queryType) {
            req.setSingerName(keyword);
        }
        req.setCacheStrategy(1);
        DataFetcher<ToneInfo> fetcher =
                new ToneQueryFetcher(this, 10, session);
        fetcher.setRequest(req);
        ResponseResult newres = new ResponseResult(session);
        newres.fetcher = fetcher;
        session.getCallback().onResult(newres);
    }

    protected ToneQueryTask() {
        super(null);
    }

}
