package com.huawei.softclient.common.database.sqlite;

import android.database.Cursor;

/**
 * Java属性值与数据库值之间的转换器。
 */
public interface ITypeValueConvertor
{
    /**
     * @return 可写入数据库的值(String, Integer, Long, Float, Double, byte[])，null表示无值
     */
    Object convertJavaValueToDBValue(Object value, Class<?> javaType);

    /**
     * @return 游标当前行第columnIndex列转换成javaType后的值，数据库中为NULL时返回null
     */
    Object convertDBValueToJavaValue(Cursor cursor, int columnIndex, Class<?> javaType);
}
