/*
 * Reflective helpers shared by the mapper, SQLBuilder and ResultsetProcessor. Mapping lookups go
 * through getOrMapInfo so an alias map can pick the table per class; field access walks
 * superclasses and forces accessibility. The cascade helpers turn dotted association paths into an
 * ordered list whose index doubles as the table alias number, so SQL built from that list and rows
 * read back stay aligned when both use the same list.
 */
package com.huawei.softclient.common.database;

import com.huawei.softclient.common.database.ORMapInfo.AssociateInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 对象关系映射的辅助方法：取映射信息、字段读写、级联查询的路径解析。
 */
public final class ORMUtils
{
    private ORMUtils()
    {
    }

    /**
     * 按别名映射表取类的映射信息，别名表中没有该类时取缺省表。
     */
    public static ORMapInfo getOrMapInfo(IORMapper mapper, Class<?> clazz, Map<Class<?>, String> aliasMap)
    {
        // A class absent from aliasMap gives null, which generateColumnMap treats as the default
        // table.
        return mapper.generateColumnMap(clazz, aliasMap == null ? null : aliasMap.get(clazz));
    }

    /**
     * 把属性名转换为列名，没有映射的名称保持不变。
     */
    public static String[] mappingColumnByField(String[] fields, ORMapInfo info)
    {
        // A null array returns null rather than an empty array.
        if (fields == null)
        {
            return null;
        }
        String[] columns = new String[fields.length];
        for (int i = 0; i < fields.length; i++)
        {
            String column = info.getFieldColumnMap().get(fields[i]);
            // Names without a mapping pass through, e.g. field "title" mapped to "song_title"
            // becomes "song_title" while "count(*)" stays as it is.
            columns[i] = column == null ? fields[i] : column;
        }
        return columns;
    }

    public static Object getPkValue(Object obj, ORMapInfo info)
    {
        // Looks the field up on the runtime class, so a subclass instance still finds a key
        // declared in a superclass; a null key field name gives null.
        Field field = getField(obj.getClass(), info.getPrimaryKeyField());
        return field == null ? null : getFieldValue(obj, field);
    }

    /**
     * 在类及其父类中查找属性，找不到时返回null。
     */
    public static Field getField(Class<?> clazz, String name)
    {
        // The loop includes Object and ends when c becomes null; a null name skips it and returns
        // null.
        for (Class<?> c = clazz; c != null && name != null; c = c.getSuperclass())
        {
            try
            {
                Field field = c.getDeclaredField(name);
                // Making the field accessible lets getFieldValue and setFieldValue work on private
                // fields.
                field.setAccessible(true);
                return field;
            }
            catch (NoSuchFieldException e)
            {
                // 继续在父类中查找
            }
        }
        return null;
    }

    public static Object getFieldValue(Object obj, Field field)
    {
        try
        {
            return field.get(obj);
        }
        catch (IllegalAccessException e)
        {
            // Access failures are rethrown as the unchecked POJOClassDefineException.
            throw new POJOClassDefineException(e.getMessage(), e);
        }
    }

    public static void setFieldValue(Object obj, Field field, Object value)
    {
        try
        {
            field.set(obj, value);
        }
        catch (IllegalAccessException e)
        {
            throw new POJOClassDefineException(e.getMessage(), e);
        }
    }

    /**
     * 展开级联路径：第一个为根("")，"a.b" 依次展开为 "a"、"a.b"，父路径总在子路径之前。
     */
    public static List<String> cascadePaths(String[] columns)
    {
        List<String> paths = new ArrayList<String>();
        paths.add("");
        if (columns != null)
        {
            for (String column : columns)
            {
                // Example: {"a.b", "c"} yields ["", "a", "a.b", "c"]; the contains check drops
                // repeats, so "a" listed again is not added twice.
                String[] segments = column.split("\\.");
                String path = "";
                for (String segment : segments)
                {
                    path = path.length() == 0 ? segment : path + "." + segment;
                    if (!paths.contains(path))
                    {
                        paths.add(path);
                    }
                }
            }
        }
        return paths;
    }

    /**
     * @return 第index个路径的父路径的下标
     */
    public static int parentIndex(List<String> paths, int index)
    {
        String path = paths.get(index);
        int dot = path.lastIndexOf('.');
        // For "a.b" this finds "a"; a top-level path maps to the root "" at index 0, and index 0
        // maps to itself.
        return paths.indexOf(dot < 0 ? "" : path.substring(0, dot));
    }

    /**
     * @return 父类映射中对应路径最后一段属性的关联信息
     */
    public static AssociateInfo cascadeAssociate(ORMapInfo parent, String path)
    {
        // Only the last segment matters because the parent mapping already belongs to the class
        // one level up; "a.b" matches field "b".
        String field = path.substring(path.lastIndexOf('.') + 1);
        for (AssociateInfo ass : parent.getAssociateInfo().values())
        {
            if (field.equals(ass.getField()))
            {
                return ass;
            }
        }
        // Thrown when the segment is not a OneToAny field of the parent class.
        throw new POJOClassDefineException("no association defined for " + path + " in " + parent.getClazz());
    }

    /**
     * @return 每个级联路径对应的映射信息
     */
    public static ORMapInfo[] cascadeMapInfos(IORMapper mapper, Class<?> clazz, List<String> paths,
            Map<Class<?>, String> aliasMap)
    {
        ORMapInfo[] infos = new ORMapInfo[paths.size()];
        // Each later entry uses the target class of the association found on its parent's mapping,
        // which must already be filled, so the list must order parents before children.
        infos[0] = getOrMapInfo(mapper, clazz, aliasMap);
        for (int i = 1; i < infos.length; i++)
        {
            AssociateInfo ass = cascadeAssociate(infos[parentIndex(paths, i)], paths.get(i));
            infos[i] = getOrMapInfo(mapper, ass.getTarget(), aliasMap);
        }
        return infos;
    }

    /**
     * @return 级联查询结果中列的名称：根表为列名本身，关联表为 "t序号$列名"
     */
    public static String cascadeLabel(int index, String column)
    {
        // Example: cascadeLabel(0, "id") is "id" and cascadeLabel(2, "id") is "t2$id"; SQLBuilder
        // writes these as aliases and ResultsetProcessor looks them up.
        return index == 0 ? column : "t" + index + "$" + column;
    }
}
