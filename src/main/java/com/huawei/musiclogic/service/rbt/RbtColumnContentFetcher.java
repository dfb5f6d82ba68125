/*
 * Turns a ring-back tone column content response into a list of RbtColumnInfo items, for the
 * fetcher that RbtColumnContentTask builds.
 */
package com.huawei.musiclogic.service.rbt;

import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.request.bean.RbtColumnInfo;
import com.huawei.musicsdk.request.myrbt.queryrbtcolcontent.QueryRbtColContentRsp;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;

import java.util.ArrayList;

class RbtColumnContentFetcher extends DataFetcher<RbtColumnInfo> {

    final RbtColumnContentTask owner;

    RbtColumnContentFetcher(RbtColumnContentTask task, int page, TaskRequest session) {
        super(page, session);
        this.owner = task;
    }

    /**
     * Expects the request to be a column content query, since its response is cast to
     * QueryRbtColContentRsp. A null info list gives an empty list, never null.
     */
    @Override
    protected ArrayList<RbtColumnInfo> transferData(BaseRequest request) {
        ArrayList<RbtColumnInfo> list = new ArrayList<RbtColumnInfo>();
        QueryRbtColContentRsp rsp = (QueryRbtColContentRsp) request.getResponse();
        if (rsp.getRbtColumnInfoList() != null) {
            list.addAll(rsp.getRbtColumnInfoList());
        }
        return list;
    }

}
