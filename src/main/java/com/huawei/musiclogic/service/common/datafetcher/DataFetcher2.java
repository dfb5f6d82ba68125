package com.huawei.musiclogic.service.common.datafetcher;

/**
 * Source of list data that reports its result asynchronously through the given FetchListener.
 */
public interface DataFetcher2 {
    void fetch(FetchListener listener);
}
