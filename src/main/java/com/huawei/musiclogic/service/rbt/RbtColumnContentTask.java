/*
 * Login-checked task that prepares a column content query for one column type. It wraps the query
 * in a fetcher inside a ResponseResult and hands that to the session callback; the request is not
 * sent here. columnType and session have no setters, so code in this package fills them in before
 * the task runs.
 */
package com.huawei.musiclogic.service.rbt;

import com.huawei.musicsdk.ability.datastore.UserDataStore;
import com.huawei.musicsdk.request.bean.RbtColumnInfo;
import com.huawei.musicsdk.request.myrbt.queryrbtcolcontent.QueryRbtColContentReq;
import com.huawei.musiclogic.service.common.LoginRequiredTask;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;

class RbtColumnContentTask extends LoginRequiredTask {

    String columnType;
    TaskRequest session;

    @Override
    protected void execute(Object... params) {
        QueryRbtColContentReq req = new QueryRbtColContentReq(session, null);
        req.setColumnType(columnType);
        req.setBrandID(UserDataStore.getInstance().getStoredString("key_user_brandid"));
        req.setCacheStrategy(1);
        DataFetcher<RbtColumnInfo> fetcher =
                new RbtColumnContentFetcher(this, 10, session);
        fetcher.setRequest(req);
        ResponseResult newres = new ResponseResult(session);
        newres.fetcher = fetcher;
        // session must be set before execute runs, because the fetcher, the result and the
        // callback lookup all use it.
        session.getCallback().onResult(newres);
    }

    protected RbtColumnContentTask() {
        super(null);
    }

}
