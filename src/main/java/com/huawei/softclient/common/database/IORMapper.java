package com.huawei.softclient.common.database;

/**
 * 对象关系映射器：给出Java类与数据库表之间的映射信息。
 */
public interface IORMapper
{
    /**
     * @return 类映射到的每一张表的映射信息
     */
    ORMapInfo[] generateAllTableColumnMap(Class<?> clazz);

    /**
     * @return 类在缺省表上的映射信息
     */
    ORMapInfo generateColumnMap(Class<?> clazz);

    /**
     * @param tableNameSuffix 表名(别名)，为null时取缺省表
     * @return 类在该表上的映射信息
     */
    ORMapInfo generateColumnMap(Class<?> clazz, String tableNameSuffix);
}
