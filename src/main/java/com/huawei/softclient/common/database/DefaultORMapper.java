/*
 * Builds an ORMapInfo for a bean class by reflection, without any configuration file.
 * obtainTableName names the table after the simple class name, and createORMap maps each declared
 * non-static field to a column of the same name. It then hands every field of a non-simple type to
 * createAssoInfo. That method records one association per target class: list-typed fields link to
 * their element type, other collection, array and map fields are skipped, and plain object fields
 * link to their own type.
 */
package com.huawei.softclient.common.database;

import com.huawei.ambp.ability.utils.ClassUtils;
import com.huawei.softclient.common.database.ORMapInfo.AssociateInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 跟据Bean Class，默认以Bean的类名创建表名，并且将Bean中定义的第一个属性默认为主键。Bean中非简单类型的属性会建立关联信息，
 * 列表类型按其泛型参数类型关联。
 *
 */
public class DefaultORMapper extends AbstractORMapper
{
    /**
     * Builds the mapping by reflection: every declared non-static field maps to a column of the same name,
     * and the first such field becomes the primary key.
     */
    @Override
    protected ORMapInfo createORMap(Class<?> clazz, String tableName)
    {
        // A fresh ORMapInfo already holds empty field and column maps, so both maps below are
        // filled in place through their getters.
        ORMapInfo info = new ORMapInfo();
        info.setClazz(clazz);
        info.setTableName(tableName);
        Map<String, String> fieldColumnMap = info.getFieldColumnMap();
        if (fieldColumnMap == null)
        {
            fieldColumnMap = new HashMap<String, String>();
            info.setFieldColumnMap(fieldColumnMap);
        }
        Map<String, String> columnFieldMap = info.getColumnFieldMap();
        Field[] fields = clazz.getDeclaredFields();
        if (fields == null)
        {
            throw new IllegalArgumentException("the class is defined error.");
        }

        List<Field> assoFields = new ArrayList<Field>();
        // Counts only non-static fields, so a static field declared first never becomes the
        // primary key.
        int index = 0;
        for (Field field : fields)
        {
            if (Modifier.isStatic(field.getModifiers()))
            {
                continue;
            }
            if (index == 0)
            {
                // 第一个是默认的主键
                info.setPrimaryKeyColumn(field.getName());
                info.setPrimaryKeyField(field.getName());
            }
            // Column name and field name are the same here, so the two maps mirror each other
            // exactly.
            fieldColumnMap.put(field.getName(), field.getName());
            columnFieldMap.put(field.getName(), field.getName());
            // Simple types are whatever ClassUtils.isSimpleType accepts; any other field is kept
            // for the association step.
            if (!ClassUtils.isSimpleType(field.getType()))
            {
                // 不是简单类型
                assoFields.add(field);
            }
            index++;
        }
        // Runs after the loop because createAssoInfo reads the primary key field set on the first
        // pass.
        if (!assoFields.isEmpty()) createAssoInfo(info, assoFields);
        return info;
    }

    @Override
    protected String[] obtainTableName(Class<?> clazz)
    {
        // For example, a class com.example.User gives the single table name "User".
        return new String[] { clazz.getSimpleName() };
    }

    /**
     * 建立关联对象的信息
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void createAssoInfo(ORMapInfo info, List<Field> assoFields)
    {
        // Replaced by the element type for list fields; set to null or skipped with continue for
        // fields that get no association.
        Class<?> target;
        for (Field field : assoFields)
        {
            target = field.getType();
            // This is a supertype test: it matches fields declared as List or Vector, or as a type
            // those can be assigned to, such as Collection or Object. Example: a field List<Order>
            // orders passes, and Order becomes the target.
            if (target.isAssignableFrom(List.class) || target.isAssignableFrom(Vector.class))
            {
                Type generic = field.getGenericType();
                // A raw List field carries no element type, so it gets no association.
                if (!(generic instanceof ParameterizedType))
                {
                    target = null;
                    continue;
                }
                ParameterizedType type = (ParameterizedType) generic;
                Type arg = type.getActualTypeArguments()[0];
                // Wildcards and type variables, such as List<? extends Order>, are not Class
                // instances and are skipped.
                if (!(arg instanceof Class))
                {
                    continue;
                }
                target = (Class<?>) arg;
            }
            else if (target.isAssignableFrom(Collection.class) || target.isArray()
                    || target.isAssignableFrom(Map.class))
            {
                target = null;
                continue;
            }
            if (target == null) continue;
            // Both ends of the link use this class's primary key field name, so the target class
            // is expected to hold a field with that same name.
            String srcFieldName = info.getPrimaryKeyField();
            Map<Class<?>, AssociateInfo> allAssoInfo = info.getAssociateInfo();
            // Associations are keyed by target class. A second field pointing at the same class
            // reuses the entry, and its field name overwrites the first one.
            AssociateInfo ass = allAssoInfo.get(target);
            if (ass == null)
            {
                ass = new AssociateInfo();
                allAssoInfo.put(target, ass);
            }
            ass.setSourceField(srcFieldName);
            ass.setTarget(target);
            ass.setTargetField(srcFieldName);
            ass.setField(field.getName());
        }
    }

}
