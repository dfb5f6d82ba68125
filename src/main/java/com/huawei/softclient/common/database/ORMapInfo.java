/*
 * Holds the mapping for one table: the bean class, the table name, the field-to-column and
 * column-to-field maps, the primary key and its generation flags, and the associations to other
 * classes keyed by target class. DefaultORMapper and XmlORMapper fill it through the getters,
 * writing into the returned maps directly. Because the getters return the live maps, any writer
 * must update both name maps together.
 */
package com.huawei.softclient.common.database;

import java.util.HashMap;
import java.util.Map;

/**
 * 对象关系映射信息
 * 
 */
public class ORMapInfo
{
    // 关联别的类的信息
    private Map<Class<?>, AssociateInfo> associateInfo = new HashMap<Class<?>, AssociateInfo>();

    /**
     * The bean class this mapping describes; both mappers also use it as the key under which the
     * mapping is found.
     */
    private Class<?> clazz;

    // 列名->属性名的映射表
    private Map<String, String> columnFieldMap = new HashMap<String, String>();

    /**
     * Maps field name to column name; it is the inverse of columnFieldMap, and both mappers put
     * each pair into both maps.
     */
    private Map<String, String> fieldColumnMap = new HashMap<String, String>();

    // 是否主键自增
    private boolean pkSequence;

    // 主键对应的字段名称
    private String primaryKeyColumn;

    // 主键对应的Field的class的字段名称
    private String primaryKeyField;

    // 表名
    private String tableName;

    // 是否由程序生成UID
    private boolean genUIDBySelf;

    /**
     * Returns the map itself, so an entry put into it changes this mapping directly.
     */
    public Map<Class<?>, AssociateInfo> getAssociateInfo()
    {
        return associateInfo;
    }

    public Class<?> getClazz()
    {
        return clazz;
    }

    public Map<String, String> getColumnFieldMap()
    {
        return columnFieldMap;
    }

    /**
     * Like the other map getters, this returns the live map rather than a copy.
     */
    public Map<String, String> getFieldColumnMap()
    {
        return fieldColumnMap;
    }

    public String getPrimaryKeyColumn()
    {
        return primaryKeyColumn;
    }

    public String getPrimaryKeyField()
    {
        return primaryKeyField;
    }

    public String getTableName()
    {
        return tableName;
    }

    /**
     * 是否由程序自己生成UID
     * 
     * @return 为true时由程序生成UID
     */
    public boolean isGenUIDBySelf()
    {
        return genUIDBySelf;
    }

    /**
     * XmlORMapper sets this from the primary element's sequence attribute; DefaultORMapper leaves
     * it false.
     */
    public boolean isPkSequence()
    {
        return pkSequence;
    }

    /**
     * Replaces the whole map; anyone still holding the old map from the getter no longer affects
     * this mapping.
     */
    public void setAssociateInfo(Map<Class<?>, AssociateInfo> associateInfo)
    {
        this.associateInfo = associateInfo;
    }

    public void setClazz(Class<?> clazz)
    {
        this.clazz = clazz;
    }

    /**
     * Replaces the reverse map without touching fieldColumnMap, so the caller must keep the two
     * consistent.
     */
    public void setColumnFieldMap(Map<String, String> columnMap)
    {
        this.columnFieldMap = columnMap;
    }

    public void setFieldColumnMap(Map<String, String> fieldColumnMap)
    {
        this.fieldColumnMap = fieldColumnMap;
    }

    public void setGenUIDBySelf(boolean genUIDBySelf)
    {
        this.genUIDBySelf = genUIDBySelf;
    }

    public void setPkSequence(boolean pkSequence)
    {
        this.pkSequence = pkSequence;
    }

    public void setPrimaryKeyColumn(String primaryKeyColumn)
    {
        this.primaryKeyColumn = primaryKeyColumn;
    }

    public void setPrimaryKeyField(String primaryKeyField)
    {
        this.primaryKeyField = primaryKeyField;
    }

    public void setTableName(String tableName)
    {
        this.tableName = tableName;
    }

    // 关联信息
    public static class AssociateInfo
    {
        /**
         * Name of the field on the source class that holds the associated object or list.
         */
        private String field;

        /**
         * Field on the source class whose value links to targetField on the target class.
         */
        private String sourceField;

        /**
         * Class on the other end of the link; it is also this entry's key in the owning map.
         */
        private Class<?> target;

        /**
         * Field on the target class that is matched against sourceField.
         */
        private String targetField;

        public String getField()
        {
            return field;
        }

        public String getSourceField()
        {
            return sourceField;
        }

        public Class<?> getTarget()
        {
            return target;
        }

        public String getTargetField()
        {
            return targetField;
        }

        public void setField(String field)
        {
            this.field = field;
        }

        public void setSourceField(String sourceField)
        {
            this.sourceField = sourceField;
        }

        public void setTarget(Class<?> target)
        {
            this.target = target;
        }

        public void setTargetField(String targetField)
        {
            this.targetField = targetField;
        }
    }

}
