/*
 * Supplies unique IDs as the 36-character text of a random java.util.UUID.
 */
package com.huawei.softclient.common.database;

import java.util.UUID;

/**
 * java UUID生成器
 *
 */
public class UUIDGenerator implements IUniqueIDGenerator
{

    @Override
    public Object generateUID()
    {
        return UUID.randomUUID().toString();
    }

}
