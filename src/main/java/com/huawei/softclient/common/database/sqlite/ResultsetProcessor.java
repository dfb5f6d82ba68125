/*
 * Converts cursor rows into mapped objects through an ITypeValueConvertor. processCursor makes one
 * object per row from plain column names, while processCursorCascade reads the t<i>$ labels
 * written by SQLBuilder and rebuilds an object tree, merging the repeated root and child rows a
 * LEFT JOIN produces. Both rewind the cursor before reading and leave it open.
 */
package com.huawei.softclient.common.database.sqlite;

import android.database.Cursor;

import com.huawei.softclient.common.database.IORMapper;
import com.huawei.softclient.common.database.ORMUtils;
import com.huawei.softclient.common.database.ORMapInfo;
import com.huawei.softclient.common.database.POJOClassDefineException;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 把游标中的行转换成映射类的实例。游标由调用者关闭。
 */
class ResultsetProcessor
{
    private final Cursor cursor;

    private final ITypeValueConvertor convertor;

    ResultsetProcessor(Cursor cursor, ITypeValueConvertor convertor)
    {
        this.cursor = cursor;
        this.convertor = convertor;
    }

    /**
     * 每行生成一个实例，按列名填入映射的属性。
     */
    @SuppressWarnings("unchecked")
    <T> T[] processCursor(ORMapInfo info, Class<T> clazz)
    {
        List<T> list = new ArrayList<T>();
        // A null cursor yields an empty array.
        if (cursor != null)
        {
            // Rewinding makes every row be read even if the caller already moved the cursor.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext())
            {
                // Index 0 makes fill read plain, unprefixed column names.
                list.add((T) fill(clazz, info, 0));
            }
        }
        return list.toArray((T[]) Array.newInstance(clazz, list.size()));
    }

    /**
     * 把级联查询(左连接)的结果合并成带关联对象的根对象，同一主键的行只生成一个对象。
     */
    @SuppressWarnings("unchecked")
    <T> T[] processCursorCascade(IORMapper orMapper, Class<T> clazz, List<String> paths,
            Map<Class<?>, String> aliasMap)
    {
        // paths must be the list the query was built from, so index i matches the t<i> labels.
        ORMapInfo[] infos = ORMUtils.cascadeMapInfos(orMapper, clazz, paths, aliasMap);
        // LinkedHashMap keeps roots in the order their first row appeared.
        Map<String, Object> roots = new LinkedHashMap<String, Object>();
        // Shared across all rows so a child repeated by another join branch is created and
        // attached only once.
        Map<String, Object> children = new HashMap<String, Object>();
        cursor.moveToPosition(-1);
        while (cursor.moveToNext())
        {
            String[] keys = new String[infos.length];
            for (int i = 0; i < infos.length; i++)
            {
                int pkIndex = cursor.getColumnIndex(ORMUtils.cascadeLabel(i, infos[i].getPrimaryKeyColumn()));
                boolean noPk = pkIndex < 0 || cursor.isNull(pkIndex);
                if (i == 0)
                {
                    // A root without a readable key gets a per-row key such as "#3", so such rows
                    // are never merged.
                    keys[0] = noPk ? "#" + cursor.getPosition() : cursor.getString(pkIndex);
                    if (!roots.containsKey(keys[0]))
                    {
                        roots.put(keys[0], fill(clazz, infos[0], 0));
                    }
                    continue;
                }
                int parent = ORMUtils.parentIndex(paths, i);
                // Skips a child whose columns are NULL from the LEFT JOIN, or whose parent was
                // skipped in this row; parents precede children in paths, so keys[parent] is
                // already set.
                if (noPk || keys[parent] == null)
                {
                    continue;
                }
                // The key chains parent key, path and child key, e.g. "7/items:3", so one child id
                // under different parents stays distinct.
                keys[i] = keys[parent] + "/" + paths.get(i) + ":" + cursor.getString(pkIndex);
                if (children.containsKey(keys[i]))
                {
                    continue;
                }
                Object child = fill(infos[i].getClazz(), infos[i], i);
                children.put(keys[i], child);
                Object parentObj = parent == 0 ? roots.get(keys[0]) : children.get(keys[parent]);
                // The parent receives the child in the association field named by the path's last
                // segment.
                attach(parentObj, ORMUtils.cascadeAssociate(infos[parent], paths.get(i)).getField(), child);
            }
        }
        return roots.values().toArray((T[]) Array.newInstance(clazz, roots.size()));
    }

    @SuppressWarnings("unchecked")
    private void attach(Object parent, String fieldName, Object child)
    {
        Field field = ORMUtils.getField(parent.getClass(), fieldName);
        // A non-List field holds one object, so a later match replaces it.
        if (!List.class.isAssignableFrom(field.getType()))
        {
            ORMUtils.setFieldValue(parent, field, child);
            return;
        }
        List<Object> list = (List<Object>) ORMUtils.getFieldValue(parent, field);
        // A null list is created and stored before the first child is added.
        if (list == null)
        {
            list = new ArrayList<Object>();
            ORMUtils.setFieldValue(parent, field, list);
        }
        list.add(child);
    }

    private Object fill(Class<?> clazz, ORMapInfo info, int cascadeIndex)
    {
        Object obj;
        try
        {
            // Needs a no-argument constructor, which may be private; any failure becomes
            // POJOClassDefineException.
            java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            obj = constructor.newInstance();
        }
        catch (Exception e)
        {
            throw new POJOClassDefineException("can not create instance of " + clazz, e);
        }
        for (Entry<String, String> entry : info.getColumnFieldMap().entrySet())
        {
            // The label depends on cascadeIndex, so a column name shared by several tables is read
            // from the right one.
            int index = cursor.getColumnIndex(ORMUtils.cascadeLabel(cascadeIndex, entry.getKey()));
            Field field = ORMUtils.getField(clazz, entry.getValue());
            if (index < 0 || field == null)
            {
                continue;
            }
            Object value = convertor.convertDBValueToJavaValue(cursor, index, field.getType());
            // NULL or absent values leave the field at its constructor default, e.g. 0 for an int.
            if (value != null)
            {
                ORMUtils.setFieldValue(obj, field, value);
            }
        }
        return obj;
    }
}
