/*
 * Builds ORMapInfo from Table, Column, PrimaryKey and OneToAny annotations. createORMap walks from
 * the class up through its superclasses, so annotated fields of parents are mapped too, filling
 * the field-to-column and column-to-field maps in both directions. obtainTableName supplies the
 * table list that the base class caches against.
 */
package com.huawei.softclient.common.database;

import com.huawei.softclient.common.database.ORMapInfo.AssociateInfo;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 按注解(Table, Column, PrimaryKey, OneToAny)建立对象关系映射，包括父类中标注的属性。
 */
public class AnnotationORMapper extends AbstractORMapper
{
    @Override
    protected ORMapInfo createORMap(Class<?> clazz, String tableName)
    {
        ORMapInfo info = new ORMapInfo();
        info.setClazz(clazz);
        info.setTableName(tableName);
        // Subclass fields are visited first, and the containsKey check keeps the subclass mapping
        // when a superclass declares a mapped field with the same name.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass())
        {
            for (Field field : c.getDeclaredFields())
            {
                String fieldName = field.getName();
                if (info.getFieldColumnMap().containsKey(fieldName))
                {
                    continue;
                }
                Column column = field.getAnnotation(Column.class);
                if (field.isAnnotationPresent(PrimaryKey.class))
                {
                    info.setPrimaryKeyField(fieldName);
                    // A PrimaryKey field is mapped even without Column; a non-empty Column name
                    // overrides the field name as the key column.
                    String pkColumn = column == null || column.name().length() == 0 ? fieldName : column.name();
                    info.setPrimaryKeyColumn(pkColumn);
                    info.getFieldColumnMap().put(fieldName, pkColumn);
                    info.getColumnFieldMap().put(pkColumn, fieldName);
                }
                else if (column != null)
                {
                    String columnName = column.name().length() == 0 ? fieldName : column.name();
                    info.getFieldColumnMap().put(fieldName, columnName);
                    info.getColumnFieldMap().put(columnName, fieldName);
                }
                OneToAny oneToAny = field.getAnnotation(OneToAny.class);
                if (oneToAny != null)
                {
                    // The target is the field type, or for a parameterized type such as List<Item>
                    // its first type argument, Item.
                    Class<?> target = field.getType();
                    Type type = field.getGenericType();
                    if (type instanceof ParameterizedType)
                    {
                        Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                        // A wildcard or type variable cannot name a class, so such a field gets no
                        // association.
                        if (!(arg instanceof Class))
                        {
                            continue;
                        }
                        target = (Class<?>) arg;
                    }
                    AssociateInfo ass = new AssociateInfo();
                    ass.setField(fieldName);
                    ass.setSourceField(oneToAny.sourceField());
                    ass.setTarget(target);
                    ass.setTargetField(oneToAny.targetField());
                    // Associations are keyed by target class, so a later field targeting the same
                    // class replaces the earlier one.
                    info.getAssociateInfo().put(target, ass);
                }
            }
        }
        // 未指定sourceField的关联使用主键
        for (AssociateInfo ass : info.getAssociateInfo().values())
        {
            // Done after every class has been walked, since the primary key may be declared in a
            // superclass visited later.
            if (ass.getSourceField().length() == 0)
            {
                ass.setSourceField(info.getPrimaryKeyField());
            }
        }
        return info;
    }

    @Override
    protected String[] obtainTableName(Class<?> clazz)
    {
        Table table = clazz.getAnnotation(Table.class);
        // A missing Table or an empty name array falls back to the simple class name, e.g. class
        // Song maps to table Song.
        if (table == null || table.name().length == 0)
        {
            return new String[] { clazz.getSimpleName() };
        }
        return table.name();
    }
}
