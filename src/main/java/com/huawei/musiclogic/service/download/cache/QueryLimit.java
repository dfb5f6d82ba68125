/*
 * Holds the maximum match count for a cache query; zero or a negative value means no limit.
 */
package com.huawei.musiclogic.service.download.cache;

/**
 * QueryLimit
 *
 */
public class QueryLimit {
    public long limit;
}
