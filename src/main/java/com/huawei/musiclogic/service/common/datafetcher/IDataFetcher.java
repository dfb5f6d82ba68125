/*
 * fetch returns nothing; results arrive later through the listener that was passed in.
 */
package com.huawei.musiclogic.service.common.datafetcher;

/**
 * Source of list data that reports its result asynchronously through the given FetchListener.
 */
public interface IDataFetcher {
    void fetch(FetchListener listener);
}
