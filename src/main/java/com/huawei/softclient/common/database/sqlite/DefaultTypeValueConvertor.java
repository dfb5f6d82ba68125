/*
 * Default conversion between Java field values and SQLite values, used when SQLBuilder writes and
 * ResultsetProcessor reads. Writing turns booleans into 1/0 and widens short and byte to int;
 * reading picks the cursor getter from the field's declared type, treating boxed and primitive
 * types alike.
 */
package com.huawei.softclient.common.database.sqlite;

import android.database.Cursor;

/**
 * 缺省转换器：布尔值存为1/0，short与byte存为整数，其余值原样写入；读出时按属性类型取值。
 */
public class DefaultTypeValueConvertor implements ITypeValueConvertor
{
    @Override
    public Object convertJavaValueToDBValue(Object value, Class<?> javaType)
    {
        if (value instanceof Boolean)
        {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof Short || value instanceof Byte)
        {
            return ((Number) value).intValue();
        }
        return value;
    }

    @Override
    public Object convertDBValueToJavaValue(Cursor cursor, int columnIndex, Class<?> javaType)
    {
        // Checked first so a NULL column never turns into 0 or false.
        if (cursor.isNull(columnIndex))
        {
            return null;
        }
        if (javaType == Integer.class || javaType == int.class)
        {
            return cursor.getInt(columnIndex);
        }
        if (javaType == Long.class || javaType == long.class)
        {
            return cursor.getLong(columnIndex);
        }
        if (javaType == Short.class || javaType == short.class)
        {
            return cursor.getShort(columnIndex);
        }
        if (javaType == Byte.class || javaType == byte.class)
        {
            // Read as int and cast, so a stored 300 becomes 44.
            return (byte) cursor.getInt(columnIndex);
        }
        if (javaType == Boolean.class || javaType == boolean.class)
        {
            // Any non-zero integer reads as true, e.g. 2.
            return cursor.getInt(columnIndex) != 0;
        }
        if (javaType == Float.class || javaType == float.class)
        {
            return cursor.getFloat(columnIndex);
        }
        if (javaType == Double.class || javaType == double.class)
        {
            return cursor.getDouble(columnIndex);
        }
        if (javaType == byte[].class)
        {
            return cursor.getBlob(columnIndex);
        }
        // Every other type, String included, is read as text.
        return cursor.getString(columnIndex);
    }
}
