/*
 * Supplies primary key values for insertions whose mapping generates keys itself.
 */
package com.huawei.softclient.common.database;

/**
 * 唯一ID生成器，用于由程序生成主键的表。
 */
public interface IUniqueIDGenerator
{
    Object generateUID();
}
