/*
 * Caches mapping information per class and table name, leaving the actual construction to
 * createORMap and the table list to obtainTableName. Every lookup, including the all-tables
 * variant, ends in the synchronized generateColumnMap, so the shared HashMap is read and written
 * only under the instance lock.
 */
package com.huawei.softclient.common.database;

import java.util.HashMap;
import java.util.Map;

/**
 * 对象关系映射器基类：按 类+表名 缓存子类建立的映射信息。
 */
public abstract class AbstractORMapper implements IORMapper
{
    private final Map<String, ORMapInfo> cache = new HashMap<String, ORMapInfo>();

    @Override
    public ORMapInfo[] generateAllTableColumnMap(Class<?> clazz)
    {
        String[] tableNames = obtainTableName(clazz);
        ORMapInfo[] infos = new ORMapInfo[tableNames.length];
        for (int i = 0; i < tableNames.length; i++)
        {
            // Each mapped table gets its own cached ORMapInfo, in the same order as
            // obtainTableName returns them.
            infos[i] = generateColumnMap(clazz, tableNames[i]);
        }
        return infos;
    }

    @Override
    public ORMapInfo generateColumnMap(Class<?> clazz)
    {
        return generateColumnMap(clazz, null);
    }

    @Override
    public synchronized ORMapInfo generateColumnMap(Class<?> clazz, String tableNameSuffix)
    {
        // A null name selects the first entry, which is the default table.
        String tableName = tableNameSuffix == null ? obtainTableName(clazz)[0] : tableNameSuffix;
        // Example key: class com.x.Song on table Song gives "com.x.Song#Song"; a mapping is built
        // once and then reused.
        String key = clazz.getName() + '#' + tableName;
        ORMapInfo info = cache.get(key);
        if (info == null)
        {
            info = createORMap(clazz, tableName);
            cache.put(key, info);
        }
        return info;
    }

    /**
     * 建立类在指定表上的映射信息
     */
    protected abstract ORMapInfo createORMap(Class<?> clazz, String tableName);

    /**
     * @return 类映射到的表名，第一个为缺省表
     */
    protected abstract String[] obtainTableName(Class<?> clazz);
}
