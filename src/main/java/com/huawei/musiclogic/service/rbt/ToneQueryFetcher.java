/*
 * Converts a tone search response into a list of ToneInfo items, for the fetcher that
 * ToneQueryTask builds.
 */
package com.huawei.musiclogic.service.rbt;

import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.huawei.musicsdk.request.myrbt.querytone.QueryToneRsp;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;

import java.util.ArrayList;

class ToneQueryFetcher extends DataFetcher<ToneInfo> {

    final ToneQueryTask owner;

    ToneQueryFetcher(ToneQueryTask task, int page, TaskRequest session) {
        super(page, session);
        this.owner = task;
    }

    /**
     * Expects a QueryToneRsp response. A null tone list gives an empty list rather than null.
     */
    @Override
    protected ArrayList<ToneInfo> transferData(BaseRequest request) {
        ArrayList<ToneInfo> list = new ArrayList<ToneInfo>();
        QueryToneRsp rsp = (QueryToneRsp) request.getResponse();
        if (rsp.getToneInfos() != null) {
            list.addAll(rsp.getToneInfos());
        }
        return list;
    }

}
