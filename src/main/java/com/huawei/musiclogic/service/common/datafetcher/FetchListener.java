package com.huawei.musiclogic.service.common.datafetcher;

import com.huawei.musiclogic.service.common.ResponseResult;

import java.util.List;

/**
 * data fetch callback
 */
public interface FetchListener {
    <E> void onFetch(ResponseResult result, List<E> dataList);
}
