/*
 * Turns ORMapInfo mappings into SQLite statements: table creation and upgrade helpers, insert,
 * update, delete, and cascade selects joined with LEFT JOIN. Identifiers pass through quote, and
 * every value becomes a ? bound from an array built in the same order as the placeholders.
 * Conditions come from example objects, where each mapped field with a non-null converted value
 * adds one equality term. Cascade queries rely on ORMUtils.cascadePaths, and each path's index is
 * both its t<i> table alias and its label prefix, which ResultsetProcessor reads back.
 */
package com.huawei.softclient.common.database.sqlite;

import com.huawei.softclient.common.database.IORMapper;
import com.huawei.softclient.common.database.IUniqueIDGenerator;
import com.huawei.softclient.common.database.ORMUtils;
import com.huawei.softclient.common.database.ORMapInfo;
import com.huawei.softclient.common.database.ORMapInfo.AssociateInfo;
import com.huawei.softclient.common.database.SQLObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 按对象关系映射生成SQL语句。值一律以?占位，通过参数绑定。表别名参数(alias)为映射中的表名，为null时取缺省表。
 */
public class SQLBuilder
{
    private final IORMapper orMapper;

    public SQLBuilder(IORMapper orMapper)
    {
        this.orMapper = orMapper;
    }

    /**
     * @return 类映射到的每张表的建表语句
     */
    public List<String> buildCreateTableSql(Class<?> clazz)
    {
        List<String> sqls = new ArrayList<String>();
        for (ORMapInfo info : orMapper.generateAllTableColumnMap(clazz))
        {
            // One statement per mapped table, e.g. @Table(name = {"a", "b"}) yields two.
            sqls.add(buildCreateTableSql(clazz, info.getTableName()));
        }
        return sqls;
    }

    public String buildCreateTableSql(Class<?> clazz, String tableName)
    {
        // IF NOT EXISTS keeps the statement from failing when the table is already there.
        return "CREATE TABLE IF NOT EXISTS " + quote(tableName)
                + columnDefines(orMapper.generateColumnMap(clazz, tableName));
    }

    String buildCreateTempTableSql(Class<?> clazz, ORMapInfo mapInfo, String tmpTable)
    {
        return "CREATE TEMP TABLE IF NOT EXISTS " + quote(tmpTable) + columnDefines(mapInfo);
    }

    String generateTempTableName(String tableName)
    {
        // Example: "Order" gives "temp_Order".
        return "temp_" + tableName;
    }

    /**
     * @return 表名 -&gt; 列出该表字段的语句(结果集中的name列为字段名)
     */
    Map<String, String> generateListColumnsOfTable(Class<?> clazz)
    {
        Map<String, String> map = new HashMap<String, String>();
        for (ORMapInfo info : orMapper.generateAllTableColumnMap(clazz))
        {
            map.put(info.getTableName(), "PRAGMA table_info(" + quote(info.getTableName()) + ")");
        }
        return map;
    }

    SQLObject buildAddColumnSQL(Class<?> clazz, String tableName, String column)
    {
        ORMapInfo info = orMapper.generateColumnMap(clazz, tableName);
        // The type comes from the mapped field; a column with no field resolves to a null field
        // and thus TEXT.
        return new SQLObject("ALTER TABLE " + quote(tableName) + " ADD COLUMN " + quote(column) + " "
                + sqlType(ORMUtils.getField(clazz, info.getColumnFieldMap().get(column))), null);
    }

    String buildDropSql(String tableName)
    {
        return "DROP TABLE IF EXISTS " + quote(tableName);
    }

    /**
     * 由示例对象中不为null的映射属性组成 列 = ? 的AND条件；示例为null或没有值时条件为null。
     */
    WhereObject buildWhereInfo(Object example, ORMapInfo info, ITypeValueConvertor convertor)
    {
        // No prefix, for statements on a single table.
        return buildWhereInfo(example, info, convertor, "");
    }

    WhereObject buildPkWhereInfo(String pk, ORMapInfo info)
    {
        WhereObject where = new WhereObject();
        where.whereArg = quote(info.getPrimaryKeyColumn()) + " = ?";
        where.whereArgValues = new String[] { pk };
        return where;
    }

    public SQLObject[] buildInsertSql(Object[] instances, ITypeValueConvertor convertor,
            Map<Class<?>, String> tableNameMappings, IUniqueIDGenerator generator)
    {
        if (instances == null)
        {
            return null;
        }
        // Each instance uses the mapping of its own runtime class, so mixed types in one array are
        // allowed.
        SQLObject[] sqls = new SQLObject[instances.length];
        for (int i = 0; i < instances.length; i++)
        {
            Object obj = instances[i];
            ORMapInfo info = ORMUtils.getOrMapInfo(orMapper, obj.getClass(), tableNameMappings);
            StringBuilder columns = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            List<Object> args = new ArrayList<Object>();
            for (Entry<String, String> entry : info.getFieldColumnMap().entrySet())
            {
                Field field = ORMUtils.getField(obj.getClass(), entry.getKey());
                if (field == null)
                {
                    continue;
                }
                Object value = ORMUtils.getFieldValue(obj, field);
                // A key is generated only when the key field is null, and written back into the
                // object so the caller sees the stored id; generator must be non-null then.
                if (value == null && info.isGenUIDBySelf() && entry.getKey().equals(info.getPrimaryKeyField()))
                {
                    value = generator.generateUID();
                    ORMUtils.setFieldValue(obj, field, value);
                }
                // Conversion runs after generation so the new key is converted too.
                value = convertor.convertJavaValueToDBValue(value, field.getType());
                if (value == null)
                {
                    // Null values are left out, so those columns take their table default.
                    continue;
                }
                // Example: id=5, name="x" gives INSERT INTO "T" ("id", "name") VALUES (?, ?) with
                // args [5, "x"], in the map's iteration order.
                columns.append(columns.length() == 0 ? "" : ", ").append(quote(entry.getValue()));
                marks.append(marks.length() == 0 ? "?" : ", ?");
                args.add(value);
            }
            sqls[i] = new SQLObject("INSERT INTO " + quote(info.getTableName()) + " (" + columns + ") VALUES ("
                    + marks + ")", args.toArray());
        }
        return sqls;
    }

    public SQLObject buildDeleteSql(Object condition, Class<?> clazz, ITypeValueConvertor convertor, String alias)
    {
        // An explicit clazz wins over the condition's class; a condition with no non-null fields
        // gives no WHERE, so every row of the table is deleted.
        ORMapInfo info = orMapper.generateColumnMap(clazz == null ? condition.getClass() : clazz, alias);
        WhereObject where = buildWhereInfo(condition, info, convertor);
        return new SQLObject("DELETE FROM " + quote(info.getTableName())
                + (where.whereArg == null ? "" : " WHERE " + where.whereArg), where.whereArgValues);
    }

    /**
     * 更新newValue中不为null的属性；columns中列出的属性(属性名)为null时写入NULL。
     */
    public SQLObject buildUpdateSql(Object newValue, Object whereExample, ITypeValueConvertor convertor,
            String[] columns, String alias)
    {
        ORMapInfo info = orMapper.generateColumnMap(newValue.getClass(), alias);
        // Holds field names, not column names, because it is matched against field map keys.
        List<String> nullFields = columns == null ? Collections.<String>emptyList() : Arrays.asList(columns);
        StringBuilder set = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (Entry<String, String> entry : info.getFieldColumnMap().entrySet())
        {
            Field field = ORMUtils.getField(newValue.getClass(), entry.getKey());
            if (field == null)
            {
                continue;
            }
            Object value = convertor.convertJavaValueToDBValue(ORMUtils.getFieldValue(newValue, field), field.getType());
            // A null is kept only for a field listed in columns, where it binds null and writes
            // NULL.
            if (value == null && !nullFields.contains(entry.getKey()))
            {
                continue;
            }
            set.append(set.length() == 0 ? "" : ", ").append(quote(entry.getValue())).append(" = ?");
            args.add(value);
        }
        // Where values follow the SET values because their ? marks come later, e.g. SET "a" = ?
        // WHERE "id" = ? binds [a, id].
        WhereObject where = buildWhereInfo(whereExample, info, convertor);
        if (where.whereArgValues != null)
        {
            args.addAll(Arrays.asList(where.whereArgValues));
        }
        return new SQLObject("UPDATE " + quote(info.getTableName()) + " SET " + set
                + (where.whereArg == null ? "" : " WHERE " + where.whereArg), args.toArray());
    }

    public SQLObject[] buildUpdateSqls(Object newValue, Object[] whereExamples, ITypeValueConvertor convertor,
            String[] columns, String alias)
    {
        // One statement per example, all applying the same newValue.
        SQLObject[] sqls = new SQLObject[whereExamples.length];
        for (int i = 0; i < whereExamples.length; i++)
        {
            sqls[i] = buildUpdateSql(newValue, whereExamples[i], convertor, columns, alias);
        }
        return sqls;
    }

    /**
     * 级联查询：columns中每项为关联属性路径(如 "productinfo.presentlist")，按示例对象过滤根表。
     */
    QuerySql buildCascadeQuerySqlByCondition(Class<?> clazz, String[] columns, Object example,
            ITypeValueConvertor convertor, Map<Class<?>, String> aliasMap)
    {
        // With clazz null the root is the example's class, so example must then be non-null.
        Class<?> root = clazz == null ? example.getClass() : clazz;
        QuerySql querySql = buildCascadeQuerySql(root, columns, aliasMap);
        // The t0. prefix qualifies root columns, since joined tables may share column names.
        querySql.whereObject = buildWhereInfo(example, ORMUtils.getOrMapInfo(orMapper, root, aliasMap), convertor,
                "t0.");
        return querySql;
    }

    /**
     * 级联查询：按根表主键值过滤。
     */
    QuerySql buildCascadeQuerySqlByPks(Class<?> clazz, String[] columns, String[] pkValues,
            Map<Class<?>, String> aliasMap)
    {
        QuerySql querySql = buildCascadeQuerySql(clazz, columns, aliasMap);
        // One placeholder per key, e.g. two keys give t0."pk" IN (?, ?).
        StringBuilder in = new StringBuilder("t0.").append(
                quote(ORMUtils.getOrMapInfo(orMapper, clazz, aliasMap).getPrimaryKeyColumn())).append(" IN (");
        for (int i = 0; i < pkValues.length; i++)
        {
            in.append(i == 0 ? "?" : ", ?");
        }
        querySql.whereObject.whereArg = in.append(')').toString();
        querySql.whereObject.whereArgValues = pkValues;
        return querySql;
    }

    private QuerySql buildCascadeQuerySql(Class<?> clazz, String[] columns, Map<Class<?>, String> aliasMap)
    {
        QuerySql querySql = new QuerySql();
        // Stored on QuerySql so reading results uses the same ordering, and therefore the same
        // t<i> indices, as this SQL.
        querySql.queryColumns = ORMUtils.cascadePaths(columns);
        ORMapInfo[] infos = ORMUtils.cascadeMapInfos(orMapper, clazz, querySql.queryColumns, aliasMap);
        StringBuilder select = new StringBuilder();
        StringBuilder from = new StringBuilder(quote(infos[0].getTableName())).append(" t0");
        for (int i = 0; i < infos.length; i++)
        {
            for (String column : infos[i].getColumnFieldMap().keySet())
            {
                // Each column becomes t<i>."col" AS its label, e.g. t1."name" AS "t1$name"; root
                // columns keep their plain names.
                select.append(select.length() == 0 ? "" : ", ").append('t').append(i).append('.')
                        .append(quote(column)).append(" AS ").append(quote(ORMUtils.cascadeLabel(i, column)));
            }
            if (i > 0)
            {
                int parent = ORMUtils.parentIndex(querySql.queryColumns, i);
                AssociateInfo ass = ORMUtils.cascadeAssociate(infos[parent], querySql.queryColumns.get(i));
                // Joins the parent's sourceField column to the child's targetField column, e.g.
                // LEFT JOIN "Item" t1 ON t0."id" = t1."order_id"; root rows without related rows
                // are kept with NULL child columns.
                from.append(" LEFT JOIN ").append(quote(infos[i].getTableName())).append(" t").append(i)
                        .append(" ON t").append(parent).append('.')
                        .append(quote(infos[parent].getFieldColumnMap().get(ass.getSourceField())))
                        .append(" = t").append(i).append('.')
                        .append(quote(infos[i].getFieldColumnMap().get(ass.getTargetField())));
            }
        }
        querySql.selectPart = select.toString();
        querySql.fromPart = from.toString();
        return querySql;
    }

    private WhereObject buildWhereInfo(Object example, ORMapInfo info, ITypeValueConvertor convertor, String prefix)
    {
        WhereObject where = new WhereObject();
        if (example == null)
        {
            // A null example leaves whereArg and whereArgValues null, meaning no condition.
            return where;
        }
        StringBuilder sb = new StringBuilder();
        List<String> values = new ArrayList<String>();
        for (Entry<String, String> entry : info.getFieldColumnMap().entrySet())
        {
            Field field = ORMUtils.getField(example.getClass(), entry.getKey());
            // Fields absent from the example's class add nothing.
            Object value = field == null ? null
                    : convertor.convertJavaValueToDBValue(ORMUtils.getFieldValue(example, field), field.getType());
            if (value == null)
            {
                continue;
            }
            String column = prefix + quote(entry.getValue());
            // Arguments are bound as strings, so a byte[] is matched by wrapping the column in
            // hex() and comparing with an uppercase hex string.
            boolean blob = value instanceof byte[];
            sb.append(sb.length() == 0 ? "" : " and ").append(blob ? "hex(" + column + ")" : column).append(" = ?");
            // Other values bind as text, e.g. true becomes 1 and then "1".
            values.add(blob ? toHex((byte[]) value) : String.valueOf(value));
        }
        // Set only when at least one term exists, which lets callers drop the WHERE keyword.
        if (sb.length() > 0)
        {
            where.whereArg = sb.toString();
            where.whereArgValues = values.toArray(new String[values.size()]);
        }
        return where;
    }

    private static String toHex(byte[] bytes)
    {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
        {
            // Masking with 0xFF stops sign extension, so {0x0A, (byte) 0xFF} becomes "0AFF",
            // matching SQLite's hex() output.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    private String columnDefines(ORMapInfo info)
    {
        StringBuilder sb = new StringBuilder(" (");
        for (Entry<String, String> entry : info.getColumnFieldMap().entrySet())
        {
            // The builder starts as " (" of length 2, so only the first definition has no leading
            // comma, e.g. ("id" INTEGER PRIMARY KEY, "name" TEXT).
            sb.append(sb.length() == 2 ? "" : ", ").append(quote(entry.getKey())).append(' ')
                    .append(sqlType(ORMUtils.getField(info.getClazz(), entry.getValue())));
            if (entry.getKey().equals(info.getPrimaryKeyColumn()))
            {
                // AUTOINCREMENT is added only when the mapping marks the key as a sequence.
                sb.append(" PRIMARY KEY").append(info.isPkSequence() ? " AUTOINCREMENT" : "");
            }
        }
        return sb.append(')').toString();
    }

    private static String sqlType(Field field)
    {
        // A missing field is typed as a String, giving TEXT.
        Class<?> type = field == null ? String.class : field.getType();
        if (type == Integer.class || type == int.class || type == Long.class || type == long.class
                || type == Short.class || type == short.class || type == Byte.class || type == byte.class
                || type == Boolean.class || type == boolean.class)
        {
            // Booleans are INTEGER to hold the 1/0 that DefaultTypeValueConvertor writes.
            return "INTEGER";
        }
        if (type == Float.class || type == float.class || type == Double.class || type == double.class)
        {
            return "REAL";
        }
        return type == byte[].class ? "BLOB" : "TEXT";
    }

    private static String quote(String name)
    {
        // Double quotes make SQLite read the name as an identifier, so keyword-like names still
        // work.
        return '"' + name + '"';
    }

    /**
     * WHERE条件(不含where关键字)及其参数值
     */
    public static class WhereObject
    {
        String whereArg;

        /**
         * Values for the ? marks in whereArg, in order; null whenever whereArg is null.
         */
        String[] whereArgValues;
    }

    /**
     * 级联查询语句。queryColumns为级联路径，第一个("")为根表。
     */
    public static class QuerySql
    {
        String selectPart;

        String fromPart;

        /**
         * Starts empty so callers can fill the condition after the select and join are built.
         */
        WhereObject whereObject = new WhereObject();

        /**
         * Index i of this list is the table alias t<i> and label prefix.
         */
        List<String> queryColumns;

        String combineSqlFragment()
        {
            if (selectPart == null || selectPart.length() == 0)
            {
                // No selected columns means no statement to run.
                return null;
            }
            return "SELECT " + selectPart + " FROM " + fromPart
                    + (whereObject.whereArg == null ? "" : " WHERE " + whereObject.whereArg);
        }
    }
}
