/*
 * Maps plain Java objects onto tables of an Android SQLiteDatabase: it creates, upgrades and drops
 * tables, and inserts, updates, deletes and queries rows, optionally following associations
 * between classes. Most operations first check that the database is open. They then ask the ORM
 * mapper for an ORMapInfo (table name, field/column maps, primary key) and have SQLBuilder turn an
 * object's fields into WHERE parts or DDL. The work is packed into an IDBAccessLogic that
 * DBAccessTemplate runs against the shared database field; writes report isOpenTransation true and
 * reads false. Mapper, SQL builder and type converter are created lazily and cached, and values
 * cross the Java/SQLite boundary through the converter both ways.
 */
package com.huawei.softclient.common.database.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.ObjectUtils;
import com.huawei.ambp.ability.utils.ClassUtils;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.softclient.common.database.AnnotationORMapper;
import com.huawei.softclient.common.database.IORMapper;
import com.huawei.softclient.common.database.IUniqueIDGenerator;
import com.huawei.softclient.common.database.ORMUtils;
import com.huawei.softclient.common.database.ORMapInfo;
import com.huawei.softclient.common.database.ORMapInfo.AssociateInfo;
import com.huawei.softclient.common.database.POJOClassDefineException;
import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.database.sqlite.DBAccessTemplate.IDBAccessLogic;
import com.huawei.softclient.common.database.sqlite.SQLBuilder.QuerySql;
import com.huawei.softclient.common.database.sqlite.SQLBuilder.WhereObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;

/**
 * sqlite数据库委托类，通过sql操作数据库
 * 
 */
class SqliteDbDelegator {
	
	/** 日志 */
	private static final String TAG = "SqliteDbDelegator";

	/** 数据库操作模版类 */
	private DBAccessTemplate dbAccessTemplate;
	
	/** 数据库 */
	private SQLiteDatabase database;
	
	/** sql构造器 */
	private SQLBuilder sqlBuilder;
	
	/** orm映射 */
	private IORMapper orMapper;
	
	/** 类型值转换器 */
	private ITypeValueConvertor typeValueConvertor;
	
	/** 唯一id生成器 */
	private IUniqueIDGenerator mIDGenerator;
	
	/**
	 * 构造函数
	 */
	SqliteDbDelegator() {
		// Leaves the database null, so setDatabase must be called before any operation; nearly
		// every method starts by asking the database whether it is open.
		this(null);
	}
	
	/**
	 * 构造函数
	 * @param database 数据库
	 */
	SqliteDbDelegator(SQLiteDatabase database){
		this.database = database;
		// Each delegator owns its own template, which every operation below uses to run its
		// IDBAccessLogic against the database field.
		dbAccessTemplate = new DBAccessTemplate();
	}
	
	/**
	 * upgradeTables: 升级表结构. <br/>
	 * @param clazzes 表结构对应的java class
	 */
	void upgradeTables(Class<?>[] clazzes) {
		// Reads the live column list of every mapped table first, then queues a CREATE for tables
		// with no columns and an ADD COLUMN for each mapped column missing from an existing table.
		// All statements run together in one execSQL call at the end, so nothing is changed if no
		// class needs it.
		if(null == clazzes) {
			return;
		}
		Map<String, List<String>> columnMap = listColumns(clazzes);
		List<SQLObject> execSql = new ArrayList<SQLObject>();
		for (Class<?> clazz : clazzes) {
			// One class can map to several tables, so every table the mapper reports for the class
			// is checked, not just its main one.
			ORMapInfo[] mapInfos = getOrMapper().generateAllTableColumnMap(clazz);
			for(ORMapInfo mapInfo : mapInfos) {
				String tableName = mapInfo.getTableName();
				List<String> columns = columnMap.get(tableName);
				// A table that does not exist yields an empty column list from listColumns, which
				// is why an empty list, and not only a missing key, means the table must be
				// created.
				if(null == columns || columns.isEmpty()) {
					//新增表
					String createSql = getSqlBuilder().buildCreateTableSql(clazz, tableName);
					if(null != createSql) {
						Logger2.logDebug(TAG, "sql:" + createSql);
						execSql.add(new SQLObject(createSql, null));
					}
				} else {
					//升级表结构
					List<String> upgradeColumns = checkNewAddedColumns(clazz, columns); 
					for(String field : upgradeColumns) {
						SQLObject addColumnSql = getSqlBuilder().buildAddColumnSQL(clazz, tableName, field);
						Logger2.logDebug(TAG, "sql:" + addColumnSql.getSql());
						execSql.add(addColumnSql);
					}
				}
			}
		}
		if(!execSql.isEmpty()) {
			execSQL(execSql.toArray(new SQLObject[0]));
		}
	}
	
	/**
	 * 检验是否存在新增字段.<br/>
	 * 
	 * @param clazz 表对应java class
	 * @param columnsFromDB 库中表字段
	 * @return 新增字段
	 */
	private List<String> checkNewAddedColumns(Class<?> clazz,
			List<String> columnsFromDB) {
		// Compares column names case-insensitively. listColumns stores database names in lower
		// case and each mapped column key is lower-cased before lookup, so a mapped "userId"
		// matches a stored "userid" and is not re-added. The original key spelling is what gets
		// returned and used in the ADD COLUMN SQL.
		List<String> newAddedColumns = new ArrayList<String>();
		ORMapInfo mapInfo = getOrMapper().generateColumnMap(clazz, null);
		for(Entry<String, String> fields : mapInfo.getColumnFieldMap().entrySet()) {
			String key = fields.getKey();
			if(!columnsFromDB.contains(null == key ? key : key.toLowerCase())) {
				newAddedColumns.add(key);
			}
		}
		return newAddedColumns;
	}

	/**
	 * listColumns: 获取数据库中的表结构. <br/>
	 * 
	 * @param clazzes 实体class
	 * @return key 表名 value: list表的字段
	 */
	private Map<String, List<String>> listColumns(Class<?>[] clazzes) {
		// Keyed by table name; a null array or null entries simply contribute nothing, so callers
		// always get a map back.
		Map<String, List<String>> columnMap = new HashMap<String, List<String>>();
		if(null == clazzes) {
			return columnMap;
		}
		for (Class<?> clazz : clazzes) {
			if(null != clazz) {
				listColumns(clazz, columnMap);
			}
		}
		return columnMap;
	}
	
	private void listColumns(Class<?> clazz, Map<String, List<String>> columnMap) {
		if(null == clazz) {
			return;
		}
		// SQLBuilder returns one column-listing statement per table of the class; each result
		// row's "name" column holds one column name.
		Map<String,String> tableSqlMap = getSqlBuilder().generateListColumnsOfTable(clazz);
		for (Entry<String, String> entry : tableSqlMap.entrySet()) {
			Cursor cursor = null;
			List<String> column = new ArrayList<String>();
			try {
				cursor = rawQuery(entry.getValue(), null);
				// moveToFirst is only called when rows exist, because the do/while reads a row
				// before testing moveToNext.
				if(cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						String colName = cursor.getString(cursor.getColumnIndex("name"));
						column.add(null == colName ? colName : colName.toLowerCase());
					} while(cursor.moveToNext());
				}
			} finally {
				// The put sits in finally, so the table is recorded with whatever names were read
				// even if the query throws; the exception still propagates after the cursor is
				// closed.
				columnMap.put(entry.getKey(), column);
				if(null != cursor) {
					cursor.close();
				}
			}
		}
	}
	
	/**
	 * createTable: 根据bean创建表结构. <br/>
	 * 
	 * @param beanClass 表数据实体
	 */
	void createTable(Class<?> beanClass) {
		// Builds every CREATE statement the class needs, possibly several for several tables, and
		// runs them as one write batch.
		List<String> sql = getSqlBuilder().buildCreateTableSql(beanClass);
		dbAccessTemplate.accessDb(database, new ExecSQLLogic(sql.toArray(new String[sql.size()])));
	}

	/**
	 * 创建表结构.<br/>
	 * <li>1根据ORMapInfo生成建表语句</li>
	 * <li>2执行创建表语句</li>
	 * 
	 * @param clazzs java bean表结构定义.
	 */
	void createTables(Class<?>[] clazzs) {
		// Statements from all classes are gathered first and executed in one batch, keeping the
		// order in which the classes were given.
		if(null == clazzs || 0 == clazzs.length) {
			return;
		}
		List<String> sql = new ArrayList<String>();
		for (Class<?> clazz : clazzs) {
			Logger2.logDebug(TAG, "create table:" + clazz.getName());
			sql.addAll(getSqlBuilder().buildCreateTableSql(clazz));
		}
		dbAccessTemplate.accessDb(database, new ExecSQLLogic(sql.toArray(new String[sql.size()])));
	}
	
	/**
	 * 创建临时表(create temp table).<br/>
	 * 
	 * @param clazz 表数据实体
	 * @return 临时表名
	 */
	String createTempTable(Class<?> clazz) {
		String sql = null;
		// The temp table name is derived from the class's mapped table name by SQLBuilder; if no
		// SQL can be built nothing runs and null is returned instead of a name.
		ORMapInfo mapInfo = getOrMapper().generateColumnMap(clazz);
		String tmpTable = getSqlBuilder().generateTempTableName(mapInfo.getTableName());
		sql = getSqlBuilder().buildCreateTempTableSql(clazz, mapInfo, tmpTable);
		if(StringUtils.isEmpty(sql)) {
			return null;
		}
		dbAccessTemplate.accessDb(database, new ExecSQLLogic(new String[] {sql}));
		return tmpTable;
	}

	/**
	 * delete: 删除数据. <br/>
	 * 
	 * @param srcObject 删除筛选条件对象
	 * @param desClazz 删除对象
	 * @return 删除的条数
	 */
	int delete(Object srcObject, Class<?> desClazz) {
		// The cast to String selects the alias overload; a bare null would be ambiguous with the
		// QueryAidParameter overload.
		return delete(srcObject, desClazz, (String)null);
	}
	
	/**
	 * delete: 删除数据. <br/>
	 * 
	 * @param srcObject 删除筛选条件对象
	 * @param desClazz 删除对象
	 * @param extraParameter 额外参数
	 * @return 删除的条数
	 */
	int delete(Object srcObject, Class<?> desClazz, QueryAidParameter extraParameter) {
		return delete(srcObject, desClazz, extraParameter, null);
	}
	
	/**
	 * delete: 删除数据. <br/>
	 * 
	 * @param srcObject 删除筛选条件对象
	 * @param desClazz 删除对象
	 * @param extraParameter 额外参数
	 * @param alias 表别名
	 * @return 删除的条数
	 */
	int delete(Object srcObject, Class<?> desClazz, QueryAidParameter extraParameter, String alias) {
		// Returns 0 without touching the database when it is closed, the same result as "nothing
		// matched".
		if (!database.isOpen()) {
			Logger2.logDebug(TAG, "The database has already been closed.");
			return 0;
		}
		if(null == srcObject && null == desClazz) {
			throw new IllegalArgumentException("paramter error.");
		}
		Class<?> tempClazz = desClazz;
		if(null == tempClazz) {
			// With no target class the condition object's own class decides the table.
			tempClazz = srcObject.getClass();
		}
		ORMapInfo infos = getOrMapper().generateColumnMap(tempClazz, alias);
		WhereObject whereInfo =  getSqlBuilder().buildWhereInfo(srcObject, infos, getTypeValueConvertor());
		// The object's WHERE part and the extra WHERE part are joined with "and", and their
		// argument lists are concatenated in the same order so positional placeholders still line
		// up. Example: "name=?" with ["bob"] plus extra "age>?" with ["3"] gives "name=? and
		// age>?" and ["bob", "3"]. If both are empty the clause and arguments are null.
		String whereStr = arrangeWherePart(whereInfo, extraParameter);
		String[] whereArgs = arrangeWhereArgValues(whereInfo, extraParameter);
		String tableName = infos.getTableName();
		DeleteInfo deleteInfo = createDeleteInfo(tableName, whereStr, whereArgs);
		return dbAccessTemplate.accessDb(database, new DeleteLogic(new DeleteInfo[] {deleteInfo}));
	}
	
	/**
	 * delete: 删除数据. <br/>
	 * 
	 * @param srcObject 删除筛选条件对象
	 * @param desClazz 删除对象
	 * @param alias 表别名
	 * @return 删除的条数
	 */
	int delete(Object srcObject, Class<?> desClazz, String alias) {
		// Same as the QueryAidParameter overload but uses only the WHERE built from the condition
		// object's fields, with no extra clause merged in.
		if (!database.isOpen()) {
			Logger2.logDebug(TAG, "The database has already been closed.");
			return 0;
		}
		if(null == srcObject && null == desClazz) {
			throw new IllegalArgumentException("paramter error.");
		}
		Class<?> tempClazz = desClazz;
		if(null == tempClazz) {
			tempClazz = srcObject.getClass();
		}
		ORMapInfo infos = getOrMapper().generateColumnMap(tempClazz, alias);
		WhereObject whereInfo =  getSqlBuilder().buildWhereInfo(srcObject, infos, getTypeValueConvertor());
		String tableName = infos.getTableName();
		DeleteInfo deleteInfo = createDeleteInfo(tableName, whereInfo.whereArg, whereInfo.whereArgValues);
		return dbAccessTemplate.accessDb(database, new DeleteLogic(new DeleteInfo[] {deleteInfo}));
	}
	
	/**
	 * delete: 根据where条件删表数据.<br/>
	 * 
	 * @param tableName 表名
	 * @param whereClause where条件
	 * @param whereArgs 字段值
	 * @return 删除的条数
	 */
	int delete(final String tableName, final String whereClause,
			final String[] whereArgs) {
		// Passes the clause straight to SQLiteDatabase.delete; a null whereClause there deletes
		// every row of the table.
		if (!database.isOpen()) {
			Logger2.logDebug(TAG, "The database has already been closed.");
			return 0;
		}
		return dbAccessTemplate.accessDb(database, new IDBAccessLogic<Integer>() {
			
			@Override
			public Integer doAccessLogic(SQLiteDatabase database) {
				return database.delete(tableName, whereClause, whereArgs);
			}
			
			@Override
			public boolean isOpenTransation() {
				return true;
			}
		});
	}
	
	/**
	 * deleteByPk: 根据主键删除对象. <br/>
	 * 
	 * @param desClazz 删除对象的类型(class)
	 * @param pk 对象主键对应的值
	 * @return 删除的条数
	 */
	int deleteByPk(Class<?> desClazz, Object pk) {
		return deleteByPk(desClazz, pk, null);
	}
	
	/**
	 * deleteByPk: 根据主键删除对象. <br/>
	 * 
	 * @param desClazz 删除对象的类型(class)
	 * @param pk 对象主键对应的值
	 * @param alias 表别名
	 * @return 删除的条数
	 */
	int deleteByPk(Class<?> desClazz, Object pk, String alias) {
		// The key value is compared as text: pk.toString() becomes the only bound argument of the
		// primary-key WHERE.
		if (!database.isOpen()) {
			Logger2.logDebug(TAG, "The database has already been closed.");
			return 0;
		}
		if(null == desClazz || null == pk) {
			throw new IllegalArgumentException("paramter error.");
		}
		ORMapInfo infos = getOrMapper().generateColumnMap(desClazz, alias);
		String pkValue = pk.toString();
		WhereObject whereInfo = getSqlBuilder().buildPkWhereInfo(pkValue, infos);
		String tableName = infos.getTableName();
		DeleteInfo deleteInfo = createDeleteInfo(tableName, whereInfo.whereArg, whereInfo.whereArgValues);
		return dbAccessTemplate.accessDb(database, new DeleteLogic(new DeleteInfo[] {deleteInfo}));
	}

	/**
	 * deleteByPks: 根据主键删除当前表中对应的多条记录. <br/>
	 * 
	 * @param desClazz 删除对象的类型(class)
	 * @param pks 主键值
	 * @return 删除的条数
	 */
	int deleteByPks(Class<?> desClazz, Object[] pks) {
		return deleteByPks(desClazz, pks, null);
	}
	
	/**
	 * deleteByPks: 根据主键删除当前表中对应的多条记录. <br/>
	 * 
	 * @param desClazz 删除对象的类型(class)
	 * @param pks 主键值
	 * @param alias 表别名
	 * @return 删除的条数
	 */
	int deleteByPks(Class<?> desClazz, Object[] pks, String alias) {
		if (!database.isOpen()) {
			Logger2.logDebug(TAG, "The database has already been closed.");
			return 0;
		}
		if(null == desClazz || null == pks) {
			throw new IllegalArgumentException("paramter error.");
		}
		// An empty array is treated as "nothing to delete" here, after the null check has already
		// rejected a missing array.
		if(0 == pks.length) {
			return 0;
		} 
		// Builds one DeleteInfo per key and runs them all in a single DeleteLogic, so the returned
		// count is the sum over the keys. Example: keys [7, 9] where only 7 exists return 1.
		DeleteInfo[] deleteInfos = new DeleteInfo[pks.length];
		for(int index = 0; index < pks.length; index++) {
			ORMapInfo infos = getOrMapper().generateColumnMap(desClazz, alias);
			String pk = pks[index].toString();
			WhereObject whereInfo = getSqlBuilder().buildPkWhereInfo(pk, infos);
			String tableName = infos.getTableName();
			deleteInfos[index] = createDeleteInfo(tableName, whereInfo.whereArg, whereInfo.whereArgValues);
		}
		return dbAccessTemplate.accessDb(database, new DeleteLogic(deleteInfos));
	}
	
	/**
	 * dropTable: 删除表.<br/>
	 * 
	 * @param clazz 表数据实体
	 */
	void dropTable(Class<?> clazz) {
		// Drops every table the mapper reports for the class, not just its main table.
		List<String> sql = generateDropSql(clazz);
		dbAccessTemplate.accessDb(database, new ExecSQLLogic(sql.toArray(new String[sql.size()])));
	}
	
	/**
	 * dropTable: 删除表.<br/>
	 * 
	 * @param tableName 表名
	 */
	void dropTable(String tableName) {
		// A null name is ignored rather than sent to the SQL builder.
		if(null == tableName) {
			return;
		}
		String sql = getSqlBuilder().buildDropSql(tableName);
		dbAccessTemplate.accessDb(database, new ExecSQLLogic(new String [] {sql}));
	}
	
	/**
	 * dropTables: 删除表.<br/>
	 * 
	 * @param clazzes 表数据实体
	 */
	void dropTables(Class<?>[] clazzes) {
		if(null == clazzes) {
			return;
		}
		// Drop statements for all classes are collected first and run in one batch, in class
		// order.
		List<String> sql = new ArrayList<String>();
		for(Class<?> clazz : clazzes) {
			sql.addAll(generateDropSql(clazz));
		}
		dbAccessTemplate.accessDb(database, new ExecSQLLogic(sql.toArray(new String[sql.size()])));
	}
	
	/**
	 * dropTables: 删除表.<br/>
	 * 
	 * @param tableNames 表名
	 */
	void dropTables(String[] tableNames) {
		if(null == tableNames || 0 == tableNames.length) {
			return;
		}
		List<String> sql = new ArrayList<String>();
		for(String tableName : tableNames) {
			sql.add(getSqlBuilder().buildDropSql(tableName));
		}
		dbAccessTemplate.accessDb(database, new ExecSQLLogic(sql.toArray(new String[sql.size()])));
	}
	
	/**
	 * execSQL: 执行指定sql. <br/>
	 * 
	 * @param execSqls sql
	 */
	void execSQL(final SQLObject[] execSqls) {
		// An empty or null array returns before any access; inside the batch, null entries and
		// entries with empty SQL are skipped instead of failing.
		if (!database.isOpen()) {
			Logger2.logDebug(TAG, "The database has already been closed.");
			return;
		}
		if(ObjectUtils.isEmptyArray(execSqls)) {
			return;
		}
		dbAccessTemplate.accessDb(database, new IDBAccessLogic<Void>() {

			@Override
			public Void doAccessLogic(SQLiteDatabase database) {
				for (SQLObject execSql : execSqls) {
					if(null == execSql) {
						continue;
					}
					String sql = execSql.getSql();
					if(StringUtils.isEmpty(sql)) {
						continue;
					}
					// The bind-argument overload of execSQL is used only when arguments exist; the
					// upgrade path passes null for CREATE statements.
					if(null == execSql.getBindArgs()) {
						database.execSQL(sql);
					} else {
						database.execSQL(sql, execSql.getBindArgs());
					}
				}
				return null;
			}

			@Override
			public boolean isOpenTransation() {
				return true;
			}
		});
	}
	
	/**
	 * execSQL: 执行指定sql. <br/>
	 * 
	 * @param execSql sql
	 */
	void execSQL(final String execSql) {
		if (!database.isOpen()) {
			Logger2.logDebug(TAG, "The database has already been closed.");
			return;
		}
		// A null or empty string reaches ExecSQLLogic, which skips it.
		dbAccessTemplate.accessDb(database, new ExecSQLLogic(new String[] {execSql}));
	}
	
	/**
	 * getOrMapper: 获取对象关系映射器类. <br/>
	 * 
	 * @return 对象关系映射器类
	 */
	IORMapper getOrMapper() {
		// Created on first use and cached; setOrMapper replaces it, but a SQL builder made earlier
		// keeps the mapper it was built with.
		if(null == orMapper) {
			orMapper = new AnnotationORMapper();
		}
		return orMapper;
	}

	/**
	 * getTypeValueConvertor: 获取类型转换器类. <br/>
	 * 
	 * @return 类型转化器
	 */
	ITypeValueConvertor getTypeValueConvertor() {
		// Created on first use and cached; both the write path and ResultsetProcessor read values
		// through this instance.
		if(null == typeValueConvertor) {
			typeValueConvertor = new DefaultTypeValueConvertor();
		}
		return typeValueConvertor;
	}
	
	/**
	 * insert: 插入一条记录. <br/>
	 * 
	 * @param objs 单条记录数据
	 * @return 插入记录是否成功 -1表示失败
	 */
	long insert(Object objs) {
		// The result is the row id from SQLiteDatabase.insert, which itself gives -1 when the
		// insert fails.
		return insert(objs, null);
	}
	
	/**
	 * insert: 插入一条记录. <br/>
	 * 
	 * @param objs 单条记录数据
	 * @param alias 表别名
	 * @return 插入记录是否成功 -1表示失败
	 */
	long insert(Object objs, String alias) {
		// Returns -1 for a closed database or a null object, the same value the platform insert
		// uses for failure.
		if (!database.isOpen()) {
			Logger2.logDebug(TAG, "The database has already been closed.");
			return -1;
		}
		if(null == objs) {
			return -1;
		}
		Class<?> clazz = objs.getClass();
		ORMapInfo mapInfo = getOrMapper().generateColumnMap(clazz, alias);
		ContentValues contentValues = generateContentValues(objs, mapInfo);
		InsertInfo iInfo = createInsertInfo(mapInfo.getTableName(), contentValues);
		// Only one InsertInfo is sent, so the single result sits at index 0.
		return dbAccessTemplate.accessDb(database, new InsertLogic(new InsertInfo[] {iInfo}))[0];
	}
	
	/**
	 * insert: 批量插入多条记录(原始java对象). <br/>
	 * 
	 * @param objs 多条记录
	 * @return 插入结果
	 */
	long [] insert(Object[] objs) {
		// The cast picks the alias-map overload instead of the single-object insert(Object,
		// String).
		return insert(objs, (Map<Class<?>, String>)null);
	}
	
	/**
	 * insert: 批量插入多条记录(原始java对象). <br/>
	 * 
	 * @param objs 多条记录
	 * @param aliasMap 表别名
	 * @return 插入结果
	 */
	long [] insert(Object[] objs, Map<Class<?>, String> aliasMap) {
		// Null comes back for a closed database or a null array; a zero-length array gives an
		// empty result without touching the database.
		if (!database.isOpen()) {
			Logger2.logDebug(TAG, "The database has already been closed.");
			return null;
		}
		if(null == objs) {
			return null;
		}
		long [] result = new long[objs.length];
		if(0 == objs.length) {
			return result;
		}
		InsertInfo[] iinfos = new InsertInfo[objs.length];
		for(int index = 0; index < objs.length; index++) {
			Object obj = objs[index];
			// Each element is mapped by its own class through the alias map, so one call can
			// insert rows of different classes into different tables. Results line up with the
			// input positions.
			ORMapInfo mapInfo = ORMUtils.getOrMapInfo(getOrMapper(), obj.getClass(), aliasMap);
			ContentValues contentValues = generateContentValues(obj, mapInfo);
			iinfos[index] = createInsertInfo(mapInfo.getTableName(), contentValues);
		}
		result = dbAccessTemplate.accessDb(database, new InsertLogic(iinfos));
		return result;
	}
	
	@Deprecated
	long insert(String tableName, ContentValues contentValues) {
		// Sends the given table and values through the same batch logic as the object-based
		// inserts.
		if (!database.isOpen()) {
			Logger2.logDebug(TAG, "The database has already been closed.");
			return -1;
		}
		InsertInfo iinfo = createInsertInfo(tableName, contentValues);
		return dbAccessTemplate.accessDb(database, new InsertLogic(new InsertInfo[]{iinfo}))[0];
	}
	
	/**
	 * insertAndGetPrimeryKeyValue: 插入并返回数据对应主键值. <br/>
	 * 
	 * @param tableName 表名
	 * @param contentValues 待插入的值
	 * @param primperyKeyClazz 主键类型
	 * @param primeryKey 主键
	 * @return 主键值
	 */
	Object insertAndGetPrimeryKeyValue(final String tableName, final ContentValues contentValues,
			final Class<?> primperyKeyClazz, final String primeryKey) {
		IDBAccessLogic<Object> insertLogic = new IDBAccessLogic<Object>() {

			@Override
			public Object doAccessLogic(SQLiteDatabase database) {
				// Inserts the row and then reads the primary key back by SQLite rowid, so keys
				// filled in by the database become visible to the caller. A non-positive row id,
				// missing values, a key type other than Integer or Long, or any exception during
				// the read all give null.
				long rowId = 0;
				if(null == contentValues) {
					return null;
				}
				rowId = database.insert(tableName, null, contentValues);
				if(rowId <= 0) {
					return null;
				}
				// Table and key names are concatenated into the SELECT text; only the rowid comes
				// from the insert.
				String sql = "select " + primeryKey + " from " + tableName
						+ " where rowId=" + rowId;
				Cursor cursor = null;
				try {
					cursor = rawQuery(sql, null);
					if(null != cursor && cursor.getCount() > 0) {
						cursor.moveToFirst();
						if(primperyKeyClazz == Integer.class) {
							return cursor.getInt(0);
						} else if(primperyKeyClazz == Long.class) {
							return cursor.getLong(0);
						} else {
							return null;
						}
					} else {
						return null;
					}
				} catch(Exception e) {
					Logger2.logWarnWithThrowable(TAG, "", e);
					return null;
				} finally {
					if(null != cursor) {
						cursor.close();
					}
				}
			}
			
			@Override
			public boolean isOpenTransation() {
				return true;
			}
		};
		return dbAccessTemplate.accessDb(database, insertLogic);
	}

	/**
	 * insertCascade: 级联插入. <br/>
	 * 
	 * @param objs 对象
	 * @param cascadeClazzes 级联类型 如果为null则级联更新全部. 
	 * 例如:如果有非空对象cascadeObj对应的Class为cascadeClazz，且cascadeObj没有在cascadeClazzes中则cascadeObj不更新
	 */
	void insertCascade(Object[] objs, Class<?>[] cascadeClazzes) {
		insertCascade(objs, cascadeClazzes, null);
	}
	
	/**
	 * insertCascade: 级联插入. <br/>
	 * 
	 * @param objs 对象
	 * @param cascadeClazzes 级联类型 如果为null则级联更新全部.
	 * 例如:如果有非空对象cascadeObj对应的Class为cascadeClazz，且cascadeObj没有在cascadeClazzes中则cascadeObj不更新
	 * @param aliasMap 表别名
	 */
	void insertCascade(Object[] objs, Class<?>[] cascadeClazzes, Map<Class<?>, String> aliasMap) {
		// Flattens each object and its associated objects into one ordered list of inserts, then
		// runs them all in a single write batch.
		if (!database.isOpen()) {
			Logger2.logDebug(TAG, "The database has already been closed.");
			return;
		}
		if(null == objs || 0 == objs.length) {
			return;
		}
		List<InsertInfo> insertInfos = new ArrayList<InsertInfo>();
		fillInsertInfos(objs, cascadeClazzes, insertInfos, aliasMap);
		dbAccessTemplate.accessDb(database, new InsertLogic(insertInfos.toArray(new InsertInfo[insertInfos.size()])));
	}
	
	/**
	 * query: 查询. <br/>
	 * 
	 * @param distinct 是否去重
	 * @param srcObject 查询条件
	 * @param desClazz 目标查询类型
	 * @param columns 目标字段
	 * @param parameterObject 额外查询参数
	 * @return 数据集
	 */
	<T> T[] query(final boolean distinct, final T srcObject,
			final Class<T> desClazz, final String[] columns,
			final QueryAidParameter parameterObject) {
		// A closed database yields null. Otherwise the WHERE comes from srcObject's non-null
		// fields merged with the extra WHERE from parameterObject, and requested field names are
		// turned into column names. The query runs with group by, having, order by and limit taken
		// from parameterObject.
		if (!database.isOpen()) {
			Logger2.logDebug(TAG, "The database has already been closed.");
			return null;
		}
		// 1) 筛选出为null的字段，构建WHERE子句
		if (null == srcObject && null == desClazz) {
			throw new IllegalArgumentException("paramter error.");
		}
		final Class<?> tempClazz;
		if (null == desClazz) {
			tempClazz = srcObject.getClass();
		} else {
			tempClazz = desClazz;
		}
		// This overload maps the class without an alias; the next overload is the same but passes
		// one.
		final ORMapInfo mapInfo = getOrMapper().generateColumnMap(tempClazz);
		final WhereObject whereObj = getSqlBuilder().buildWhereInfo(srcObject,
				mapInfo, getTypeValueConvertor());
		final String tableName = mapInfo.getTableName();
		final String[] mappedColumns = ORMUtils.mappingColumnByField(columns,
				mapInfo);
		final String wherePart = arrangeWherePart(whereObj, parameterObject);
		final String[] argValues = arrangeWhereArgValues(whereObj,
				parameterObject);
		return dbAccessTemplate.accessDb(database, new IDBAccessLogic<T[]>() {

			@SuppressWarnings("unchecked")
			@Override
			public T[] doAccessLogic(SQLiteDatabase database) {
				Cursor cursor = null;
				try {
					cursor = database.query(distinct, tableName, mappedColumns,
							wherePart, argValues,
							parameterObject.getGroupBy(),
							parameterObject.getHaving(),
							parameterObject.getOrderBy(),
							parameterObject.getLimit());
					// The cursor is fully converted into objects before the finally block closes
					// it, so callers never hold rows tied to an open cursor.
					return (T[]) new ResultsetProcessor(cursor,
							getTypeValueConvertor()).processCursor(mapInfo,tempClazz);
				} finally {
					if (null != cursor) {
						cursor.close();
					}
				}
			}

			@Override
			public boolean isOpenTransation() {
				return false;
			}
			
		});
	}
	
	/**
	 * query: 查询. <br/>
	 * 
	 * @param distinct 是否去重
	 * @param srcObject 查询条件
	 * @param desClazz 目标查询类型
	 * @param columns 目标字段
	 * @param parameterObject 额外查询参数
	 * @param alias 表别名
	 * @return 数据集
	 */
	<T> T[] query(final boolean distinct, final T srcObject, final Class<T> desClazz, final String[] columns, final QueryAidParameter parameterObject, final String alias) {
		// Same steps as the unaliased query, except the class is mapped with the given alias,
		// which changes the table the query reads.
		if (!database.isOpen()) {
			Logger2.logDebug(TAG, "The database has already been closed.");
			return null;
		}
		// 1) 筛选出为null的字段，构建WHERE子句
		if (null == srcObject && null == desClazz) {
			throw new IllegalArgumentException("paramter error.");
		}
		final Class<?> tempClazz;
		if (null == desClazz) {
			tempClazz = srcObject.getClass();
		} else {
			tempClazz = desClazz;
		}
		final ORMapInfo mapInfo = getOrMapper().generateColumnMap(tempClazz, alias);
		final WhereObject whereObj = getSqlBuilder().buildWhereInfo(srcObject,
				mapInfo, getTypeValueConvertor());
		final String tableName = mapInfo.getTableName();
		final String[] mappedColumns = ORMUtils.mappingColumnByField(columns,
				mapInfo);
		final String wherePart = arrangeWherePart(whereObj, parameterObject);
		final String[] argValues = arrangeWhereArgValues(whereObj, parameterObject);
		return dbAccessTemplate.accessDb(database, new IDBAccessLogic<T[]>() {

			@SuppressWarnings("unchecked")
			@Override
			public T[] doAccessLogic(SQLiteDatabase database) {
				Cursor cursor = null;
				try {
					cursor = database.query(distinct, tableName,
							mappedColumns, wherePart, argValues,
							parameterObject.getGroupBy(),
							parameterObject.getHaving(),
							parameterObject.getOrderBy(),
							parameterObject.getLimit());
					return (T[]) new ResultsetProcessor(cursor,
							getTypeValueConvertor()).processCursor(mapInfo,tempClazz);
				} finally {
					if (null != cursor) {
						cursor.close();
					}
				}
			}

			@Override
			public boolean isOpenTransation() {
				return false;
			}
		});
	}

	/**
	 * query:两个对象<b>不为NULL</b>的字段拼装成查询条件. <br/>
	 * 
	 * @param srcObject 对象源数据
	 * @param desClazz 对象目标类型
	 * @return 目标类型数据集合
	 */
	<T> T[] query(T srcObject, Class<T> desClazz) {
		// The cast picks the String[] columns overload over the alias overload; null columns let
		// the mapping choose which columns to read.
		return query(srcObject, desClazz, (String[]) null);
	}
	
	/**
	 * query:两个对象<b>不为NULL</b>的字段拼装成查询条件. <br/>
	 * 
	 * @param srcObject 对象源数据
	 * @param desClazz 对象目标类型
	 * @param alias 表别名
	 * @return 目标类型数据集合
	 */
	<T> T[] query(T srcObject, Class<T> desClazz, String alias) {
		return query(srcObject, desClazz, (String[]) null, alias);
	}

	/**
	 * query: 两个对象<b>不为NULL</b>的字段拼装成查询条件. <br/>
	 * 
	 * @param srcObject 对象源数据
	 * @param desClazz 对象目标类型
	 * @param columns 所要查询的字段
	 * @return 目标类型数据集合
	 */
	<T> T[] query(T srcObject, Class<T> desClazz, String[] columns) {
		// A fresh QueryAidParameter stands in for "no extra clause, grouping, ordering or limit".
		return query(false, srcObject, desClazz, columns, new QueryAidParameter());
	}
	
	/**
	 * query: 两个对象<b>不为NULL</b>的字段拼装成查询条件. <br/>
	 * 
	 * @param srcObject 对象源数据
	 * @param desClazz 对象目标类型
	 * @param columns 所要查询的字段
	 * @param alias 表别名
	 * @return 目标类型数据集合
	 */
	<T> T[] query(T srcObject, Class<T> desClazz, String[] columns, String alias) {
		return query(false, srcObject, desClazz, columns, new QueryAidParameter(), alias);
	}

	/**
	 * 两个对象<b>不为NULL</b>的字段拼装成查询条件,参数desClazz对象和其关联表.<br/>
	 * 
	 * @param desClazz 对象型类型
	 * @param srcObject 对象源数据
	 * @param columns 所要查询的字段
	 * @return desClazz对象集合对象
	 */
	<T> T[] queryByConditionCascade(Class<T> desClazz, T srcObject,
			String[] columns) {
		return queryByConditionCascade(desClazz, srcObject, columns, null);
	}
	
	/**
	 * 两个对象<b>不为NULL</b>的字段拼装成查询条件,参数desClazz对象和其关联表.<br/>
	 * 
	 * @param desClazz 对象型类型
	 * @param srcObject 对象源数据
	 * @param columns 所要查询的字段
	 * @param aliasMap 表别名
	 * @return desClazz对象集合对象
	 */
	<T> T[] queryByConditionCascade(final Class<T> desClazz,
			final T srcObject, final String[] columns, final Map<Class<?>, String> aliasMap) {
		// SQLBuilder produces a joined query across desClazz and its associated tables. Its where
		// values become the query arguments, and processCursorCascade rebuilds desClazz objects
		// with their associated objects from the listed query columns.
		if (!database.isOpen()) {
			Logger2.logDebug(TAG, "The database has already been closed.");
			return null;
		}
		if (null == srcObject && null == desClazz) {
			throw new IllegalArgumentException("paramter error.");
		}
		Logger2.logDebug(TAG, "queryByConditionCascade build sql begin");
		final QuerySql querySql = getSqlBuilder().buildCascadeQuerySqlByCondition(
				desClazz, columns, srcObject, getTypeValueConvertor(), aliasMap);
		Logger2.logDebug(TAG, "queryByConditionCascade build sql end");
		// Null from the builder, or null from combining its fragments below, makes the whole query
		// return null without running anything.
		if(null == querySql) {
			return null;
		}
		return dbAccessTemplate.accessDb(database, new IDBAccessLogic<T[]>() {

			@Override
			public T[] doAccessLogic(SQLiteDatabase database) {
				Cursor cursor = null;
				try {
					String sql = querySql.combineSqlFragment();
					if(null == sql) {
						return null;
					}
					Logger2.logDebug(TAG, "queryByConditionCascade query begin");
					// Goes through this class's rawQuery, which returns an open cursor; the
					// finally block below is what closes it.
					cursor = rawQuery(sql, querySql.whereObject.whereArgValues);
					Logger2.logDebug(TAG, "queryByConditionCascade query end");
					ResultsetProcessor processor = new ResultsetProcessor(
							cursor, getTypeValueConvertor());
					Logger2.logDebug(TAG, "queryByConditionCascade combin resultset begin");
					T[] objs = processor.processCursorCascade(getOrMapper(), desClazz, querySql.queryColumns, aliasMap);
					Logger2.logDebug(TAG, "queryByConditionCascade combin resultset end");
					return objs;
				} finally {
					if(null != cursor) {
						cursor.close();
					}
				}
			}

			@Override
			public boolean isOpenTransation() {
				return false;
			}
			
		});
	}

	/**
	 * queryByPk: 根据主键查询对象<b>不关联的查询</b>. <br/>
	 * 
	 * @param desClazz 查询对象的类型(class)
	 * @param pk 查询对象的主键
	 * @return 查询结果对象
	 */
	<T> T queryByPk(Class<T> desClazz, Object pk) {
		return queryByPk(desClazz, pk, null);
	}
	
	/**
	 * queryByPk: 根据主键查询对象<b>不关联的查询</b>. <br/>
	 * 
	 * @param desClazz 查询对象的类型(class)
	 * @param pk 查询对象的主键
	 * @param alias 表别名
	 * @return 查询结果对象
	 */
	<T> T queryByPk(Class<T> desClazz, Object pk, String alias) {
		// Both class and key are required; the key is compared as its toString() text.
		if (!database.isOpen()) {
			Logger2.logDebug(TAG, "The database has already been closed.");
			return null;
		}
		if(null == desClazz || null == pk) {
			throw new IllegalArgumentException("paramter error.");
		}
		final ORMapInfo mapInfo = getOrMapper().generateColumnMap(desClazz, alias);
		final String pkValue = pk.toString();
		final WhereObject whereObj = getSqlBuilder().buildPkWhereInfo(pkValue, mapInfo);
		final String tableName = mapInfo.getTableName();
		return dbAccessTemplate.accessDb(database, new IDBAccessLogic<T>() {

			@SuppressWarnings("unchecked")
			@Override
			public T doAccessLogic(SQLiteDatabase database) {
				Cursor cursor = null;
				try {
					// Null columns select every column; only the first mapped object is returned,
					// or null when no row matches.
					cursor = database.query(tableName, null, whereObj.whereArg, whereObj.whereArgValues, null, null, null);
					T[] result =  new ResultsetProcessor(cursor, getTypeValueConvertor()).processCursor(mapInfo, desClazz);
					if(null == result || 0 == result.length) {
						return null;
					} else {
						return result[0];
					}
				} finally {
					if (null != cursor) {
						cursor.close();
					}
				}
			}

			@Override
			public boolean isOpenTransation() {
				return false;
			}
		});
	}
	
	/**
	 * queryByPks: 根据多个主键查询当前表中对应的对象. <br/>
	 * 
	 * @param desClazz 查询对象的类型(class)
	 * @param pks 主键值
	 * @return 查询结果集对象
	 */
	<T> T[] queryByPks(Class<T> desClazz, Object[] pks) {
		return queryByPks(desClazz, pks, null);
	}
	
	/**
	 * queryByPks: 根据多个主键查询当前表中对应的对象. <br/>
	 * 
	 * @param desClazz 查询对象的类型(class)
	 * @param pks 主键值
	 * @param alias 表别名
	 * @return 查询结果集对象
	 */
	<T> T[] queryByPks(final Class<T> desClazz, Object[] pks, String alias) {
		if (!database.isOpen()) {
			Logger2.logDebug(TAG, "The database has already been closed.");
			return null;
		}
		// Unlike queryByPksCascade, an empty key array is rejected with an exception here rather
		// than answered with null.
		if(null == desClazz || null == pks || 0 == pks.length) {
			throw new IllegalArgumentException("paramter error.");
		}
		final ORMapInfo mapInfo = getOrMapper().generateColumnMap(desClazz, alias);
		// Nulls and duplicates are dropped first; if nothing is left there is nothing to look up
		// and null is returned.
		Object[] filterPks = filtPks(pks);
		if(0 == filterPks.length) {
			return null;
		}
		final String[] pkValues = ObjectUtils.toStringArray(filterPks);
		// The builder expects an alias map, so one holding only desClazz and its alias is made.
		// Results are read with the plain processCursor, so only desClazz objects come back.
		Map<Class<?>, String> map = new HashMap<Class<?>, String>();
		map.put(desClazz, alias);
		final QuerySql querySql = getSqlBuilder().buildCascadeQuerySqlByPks(desClazz, null, pkValues, map);
		if(null == querySql) {
			return null;
		}
		return dbAccessTemplate.accessDb(database, new IDBAccessLogic<T[]>() {
			
			@SuppressWarnings("unchecked")
			@Override
			public T[] doAccessLogic(SQLiteDatabase database) {
				Cursor cursor = null;
				try {
					String sql = querySql.combineSqlFragment();
					if(null == sql) {
						return null;
					}
					cursor = database.rawQuery(sql, querySql.whereObject.whereArgValues);
					T[] result = new ResultsetProcessor(cursor, getTypeValueConvertor()).processCursor(mapInfo, desClazz);
					return result;
				} finally {
					if(null != cursor) {
						cursor.close();
					}
				}
			}
			
			@Override
			public boolean isOpenTransation() {
				return false;
			}
		});
	}

	/**
	 * queryByPksCascade: 根据多个主键级联查询对象. <br/>
	 * 
	 * @param desClazz 查询对象的类型(class)
	 * @param pks 主键值
	 * @param columns 所要查询的字段
	 * @return 查询结果集对象
	 */
	<T> T[] queryByPksCascade(Class<T> desClazz, Object[] pks,
			String[] columns) {
		return queryByPksCascade(desClazz, pks, columns, null);
	}
	
	/**
	 * queryByPksCascade: 根据多个主键级联查询对象. <br/>
	 * 
	 * @param desClazz 对象型类型
	 * @param pks 主键值
	 * @param columns 所要查询的字段
	 * @param aliasMap 级联对应表别名
	 * @return 查询结果集对象
	 */
	<T> T[] queryByPksCascade(final Class<T> desClazz, Object[] pks,
			final String[] columns, final Map<Class<?>, String> aliasMap) {
		if (!database.isOpen()) {
			Logger2.logDebug(TAG, "The database has already been closed.");
			return null;
		}
		if(null == desClazz || null == pks) {
			throw new IllegalArgumentException("paramter error.");
		}
		// Example: keys [3, null, 3, 5] become [3, 5] before the SQL is built; all-null keys end
		// the call with null.
		Object[] filterPks = filtPks(pks);
		if(0 == filterPks.length) {
			return null;
		}
		final String[] pkValues = ObjectUtils.toStringArray(filterPks);
		final QuerySql querySql = getSqlBuilder().buildCascadeQuerySqlByPks(desClazz, columns, pkValues, aliasMap);
		if(null == querySql) {
			return null;
		}
		return dbAccessTemplate.accessDb(database, new IDBAccessLogic<T[]>() {

			@Override
			public T[] doAccessLogic(SQLiteDatabase database) {
				Cursor cursor = null;
				try {
					String sql = querySql.combineSqlFragment();
					if(null == sql) {
						return null;
					}
					cursor = rawQuery(sql, querySql.whereObject.whereArgValues);
					ResultsetProcessor processor = new ResultsetProcessor(
							cursor, getTypeValueConvertor());
					// Associated objects are assembled from the same query columns the builder
					// listed, resolving tables with the same alias map.
					T[] objs = processor.processCursorCascade(getOrMapper(), desClazz, querySql.queryColumns, aliasMap);
					return objs;
				} finally {
					if(null != cursor) {
						cursor.close();
					}
				}
			}
			
			@Override
			public boolean isOpenTransation() {
				return false;
			}
		});
	}
	
	/**
	 * rawQuery: 执行sql并且处理结果集到对象数据. <br/>
	 * 
	 * @param desClazz 查询结果映射对象类型
	 * @param sql 执行sql
	 * @param selectionArgs 条件参数值
	 * @return 查询结果集对象
	 */
	<T> T[] rawQuery(final Class<T> desClazz, final String sql,
			final String[] selectionArgs) {
		// The cursor is obtained through the template as a read, then converted outside it; the
		// finally block closes it after conversion or on failure.
		if (!database.isOpen()) {
			Logger2.logDebug(TAG, "The database has already been closed.");
			return null;
		}
		Cursor cursor = null;
		try {
			cursor = dbAccessTemplate.accessDb(database, new IDBAccessLogic<Cursor>() {

				@Override
				public Cursor doAccessLogic(SQLiteDatabase database) {
					return database.rawQuery(sql, selectionArgs);
				}

				@Override
				public boolean isOpenTransation() {
					return false;
				}
			});
			ResultsetProcessor processor = new ResultsetProcessor(cursor, getTypeValueConvertor());
			// Result columns are matched to fields through desClazz's unaliased mapping, so the
			// SQL should read from the table that mapping describes.
			T[] result = processor.processCursor(getOrMapper().generateColumnMap(desClazz), desClazz);
			return result;
		} finally {
			if(null != cursor) {
				cursor.close();
			}
		}
	}

	/**
	 * rawQuery: 执行sql. <br/>
	 * 
	 * @param sql 执行sql
	 * @param selectionArgs 条件参数值
	 * @return 结果集
	 */
	Cursor rawQuery(final String sql, final String[] selectionArgs) {
		// Hands back an open cursor, or null when the database is closed; the caller owns it and
		// must close it.
		if (!database.isOpen()) {
			Logger2.logDebug(TAG, "The database has already been closed.");
			return null;
		}
		return dbAccessTemplate.accessDb(database, new IDBAccessLogic<Cursor>() {

			@Override
			public Cursor doAccessLogic(SQLiteDatabase database) {
				return database.rawQuery(sql, selectionArgs);
			}

			@Override
			public boolean isOpenTransation() {
				return false;
			}
		});
	}

	/**
	 * setDatabase: 设置数据库. <br/>
	 * 
	 * @param database 数据库
	 */
	void setDatabase(SQLiteDatabase database) {
		// Replaces the database used by every later operation; it is not opened or checked here.
		this.database = database;
	}
	
	/**
	 * setOrMapper: 设置数据关系映射器. <br/>
	 * 
	 * @param orMapper 数据关系映射器
	 */
	void setOrMapper(IORMapper orMapper) {
		// Set this before any SQL is built: the cached SQLBuilder keeps whatever mapper was
		// current when it was first created.
		this.orMapper = orMapper;
	}
	
	/**
	 * setTypeValueConvertor: 配置数据类型转换器. <br/>
	 * 
	 * @param typeValueConvertor 数据类型转换器
	 */
	void setTypeValueConvertor(ITypeValueConvertor typeValueConvertor) {
		this.typeValueConvertor = typeValueConvertor;
	}
	
	/**
	 * 设置主键生成器.
	 * 
	 * @param mIDGenerator 主键生成器
	 */
	void setUIDGenerator(IUniqueIDGenerator mIDGenerator) {
		// Consulted only while building content values, when a mapping says the object generates
		// its own key and the key field is null.
		this.mIDGenerator = mIDGenerator;
	}
	
	/**
	 * update: 更新数据. <br/>
	 * 
	 * @param toUpdate 更新目标数据
	 * @param queryCondition 查询条件
	 * @return 更新的记录条数
	 */
	int update(Object toUpdate, Object queryCondition) {
		// The cast to String[] selects the columnsToUpdate overload over the alias overload.
		return update(toUpdate, queryCondition, (String[]) null);
	}
	
	/**
	 * update: 更新数据. <br/>
	 * 
	 * @param toUpdate 更新目标数据
	 * @param queryCondition 查询条件
	 * @param alias 表别名
	 * @return 更新的记录条数
	 */
	int update(Object toUpdate, Object queryCondition, String alias) {
		return update(toUpdate, queryCondition, null, alias);
	}

	/**
	 * update: 更新数据. <br/>
	 * 
	 * @param toUpdate 更新目标数据
	 * @param queryCondition 查询条件
	 * @param columnsToUpdate 更新的字段
	 * @return 更新的记录条数
	 */
	int update(Object toUpdate, Object queryCondition, String[] columnsToUpdate) {
		return update(toUpdate, queryCondition, columnsToUpdate, null);
	}
	
	/**
	 * update: 更新数据. <br/>
	 * 
	 * @param toUpdate 更新目标数据
	 * @param queryCondition 查询条件
	 * @param columnsToUpdate 更新的字段
	 * @param alias 表别名
	 * @return 更新的记录条数
	 */
	int update(Object toUpdate, Object queryCondition, String[] columnsToUpdate, String alias) {
		// Values come from toUpdate's mapped fields. Nulls are left out unless the field is named
		// in columnsToUpdate, in which case NULL is written. The WHERE comes from queryCondition's
		// fields, mapped with toUpdate's class, so both objects are read against the same table.
		if (!database.isOpen()) {
			Logger2.logDebug(TAG, "The database has already been closed.");
			return 0;
		}
		if(null == toUpdate) {
			return 0;
		}
		Class<?> clazz = toUpdate.getClass();
		ORMapInfo mapInfo = getOrMapper().generateColumnMap(clazz, alias);
		ContentValues contentValues = generateContentValues(toUpdate, mapInfo, null, columnsToUpdate);
		WhereObject whereObject =  getSqlBuilder().buildWhereInfo(queryCondition, mapInfo, getTypeValueConvertor());
		
		UpdateInfo uinfo = createUpdateInfo(mapInfo.getTableName(), contentValues, whereObject.whereArg, whereObject.whereArgValues);
		return dbAccessTemplate.accessDb(database, new UpdateTableLogic(new UpdateInfo[]{uinfo}));
	}

	/**
	 * update: 更新数据. <br/>
	 * 
	 * @param tableName 更新表名
	 * @param contentValues 更新内容
	 * @param whereClause 查询条件
	 * @param whereArgs 查询条件的字段的值
	 * @return 更新的记录条数
	 */
	int update(String tableName, ContentValues contentValues,
			String whereClause, String[] whereArgs) {
		// Passes table, values and clause directly into the same batch update logic used by the
		// object-based updates.
		if (!database.isOpen()) {
			Logger2.logDebug(TAG, "The database has already been closed.");
			return 0;
		}
		UpdateInfo uinfo = createUpdateInfo(tableName, contentValues, whereClause, whereArgs);
		return dbAccessTemplate.accessDb(database, new UpdateTableLogic(new UpdateInfo[]{uinfo}));
	}
	
	
	/**
	 * updateByPk: 更新对象. <br/>
	 * 
	 * @param toUpdate 待更新对象
	 * @return 更新结果
	 */
	int updateByPk(Object toUpdate) {
		return updateByPk(toUpdate, null);
	}
	
	/**
	 * updateByPk: 更新对象. <br/>
	 * 
	 * @param toUpdate 待更新对象
	 * @param alias 表别名
	 * @return 更新结果
	 */
	int updateByPk(Object toUpdate, String alias) {
		// The primary-key field is excluded from the values, so the key itself is never rewritten.
		// The row is chosen by the object's current key value, and a null key raises
		// IllegalArgumentException before anything runs.
		if (!database.isOpen()) {
			Logger2.logDebug(TAG, "The database has already been closed.");
			return 0;
		}
		if(null == toUpdate) {
			return 0;
		}
		Class<?> clazz = toUpdate.getClass();
		ORMapInfo mapInfo = getOrMapper().generateColumnMap(clazz, alias);
		ContentValues contentValues = generateContentValues(toUpdate, mapInfo, new String[] {mapInfo.getPrimaryKeyField()});
		WhereObject whereObject = null;
		Object pkValue = ORMUtils.getPkValue(toUpdate, mapInfo);
		if(null == pkValue) {
			throw new IllegalArgumentException("传入的参数不正确");
		}
		String pk = pkValue.toString();
		whereObject = getSqlBuilder().buildPkWhereInfo(pk, mapInfo);
		UpdateInfo uinfo = createUpdateInfo(mapInfo.getTableName(), contentValues, whereObject.whereArg, whereObject.whereArgValues);
		return dbAccessTemplate.accessDb(database, new UpdateTableLogic(new UpdateInfo[]{uinfo}));
	}
	
	/**
	 * updateByPks: 更新对象. <br/>
	 * 
	 * @param toUpdates 待更新对象数组
	 * @return 更新结果
	 */
	int updateByPks(Object[] toUpdates) {
		// The cast picks the columnsToUpdate overload rather than the alias one.
		return updateByPks(toUpdates, (String[]) null);
	}
	
	/**
	 * updateByPks: 更新对象. <br/>
	 * 
	 * @param toUpdates 待更新对象数组
	 * @param alias 表别名
	 * @return 更新结果
	 */
	int updateByPks(Object[] toUpdates, String alias) {
		return updateByPks(toUpdates, null, alias);
	}
	
	/**
	 * updateByPks: 更新对象. <br/>
	 * 
	 * @param toUpdates 待更新对象数组
	 * @param columnsToUpdate 更新的字段
	 * @return 更新结果
	 */
	int updateByPks(Object[] toUpdates, String[] columnsToUpdate) {
		return updateByPks(toUpdates, columnsToUpdate, null);
	}
	
	/**
	 * updateByPks: 更新对象. <br/>
	 * 
	 * @param toUpdates 待更新对象数组
	 * @param columnsToUpdate 更新的字段
	 * @param alias 表别名
	 * @return 更新结果
	 */
	int updateByPks(Object[] toUpdates, String[] columnsToUpdate, String alias) {
		// Every UpdateInfo is built before the batch runs. A null key in any object therefore
		// throws before a single row is updated, and the returned count is the sum over all
		// objects.
		if (!database.isOpen()) {
			Logger2.logDebug(TAG, "The database has already been closed.");
			return 0;
		}
		if(null == toUpdates || 0 == toUpdates.length) {
			return 0;
		}
		UpdateInfo[] uinfos = new UpdateInfo[toUpdates.length];
		for(int index = 0; index < toUpdates.length; index++) {
			Object toUpdate = toUpdates[index];
			Class<?> clazz = toUpdate.getClass();
			ORMapInfo mapInfo = getOrMapper().generateColumnMap(clazz, alias);
			ContentValues contentValues = generateContentValues(toUpdate, mapInfo, new String[] {mapInfo.getPrimaryKeyField()}, columnsToUpdate);
			WhereObject whereObject = null;
			Object pkValue = ORMUtils.getPkValue(toUpdate, mapInfo);
			if(null == pkValue) {
				throw new IllegalArgumentException("传入的参数不正确");
			}
			String pk = pkValue.toString();
			whereObject = getSqlBuilder().buildPkWhereInfo(pk, mapInfo);
			uinfos[index] = createUpdateInfo(mapInfo.getTableName(), contentValues, whereObject.whereArg, whereObject.whereArgValues);
		}
		return dbAccessTemplate.accessDb(database, new UpdateTableLogic(uinfos));
	}
	
	/**
	 * arrangeWhereArgValues: 获取条件参数值. <br/>
	 * 
	 * @param whereObj WHERE条件
	 * @param extraParameter 额外参数
	 * @return 条件参数值
	 */
	private String[] arrangeWhereArgValues(WhereObject whereObj, QueryAidParameter extraParameter) {
		// Object values come first and extra values second, matching the order in which
		// arrangeWherePart joins the clauses. Null is returned instead of an empty array when
		// there are no values.
		List<String> argList = new ArrayList<String>();
		if(null != whereObj.whereArgValues) {
			argList.addAll(Arrays.asList(whereObj.whereArgValues));
		}
		if(null != extraParameter.getExtraArgValues()) {
			argList.addAll(Arrays.asList(extraParameter.getExtraArgValues()));
		}
		String[] retArr = null;
		if(!argList.isEmpty()) {
			retArr = argList.toArray(new String[argList.size()]);
		}
		return retArr;
	}
	
	/**
	 * arrangeWherePart: 获取WHERE条件. <br/>
	 * 
	 * @param whereObj WHERE对象
	 * @param extraParameter 额外参数
	 * @return WHERE条件
	 */
	private String arrangeWherePart(WhereObject whereObj, QueryAidParameter extraParameter) {
		// Returns null instead of an empty string when neither part has text.
		StringBuffer whereBuf = new StringBuffer();
		if(null != whereObj.whereArg && whereObj.whereArg.length() > 0) {
			whereBuf.append(whereObj.whereArg);
		}
		if(null != extraParameter.getExtraWherePart() && extraParameter.getExtraWherePart().length() > 0) {
			if(whereBuf.length() > 0) {
				whereBuf.append(" and ");
			}
			whereBuf.append(extraParameter.getExtraWherePart());
		}
		return whereBuf.length() == 0 ? null : whereBuf.toString();
	}
	
	/**
	 * 创建DeleteInfo.<br/>
	 * 
	 * @param tableName 表名
	 * @param whereClause where条件
	 * @param whereArgs 字段值
	 * @return 删除信息DeleteInfo
	 */
	private DeleteInfo createDeleteInfo(final String tableName, final String whereClause, final String[] whereArgs) {
		// Plain holder filled for DeleteLogic; nothing is validated here.
		DeleteInfo deleteInfo = new DeleteInfo();
		deleteInfo.tableName = tableName;
		deleteInfo.whereClause = whereClause;
		deleteInfo.whereArgs = whereArgs;
		return deleteInfo;
	}
	
	/**
	 * 创建插入信息.<br/>
	 * 
	 * @param tableName 表名
	 * @param contentValues 插入内容
	 * @return 插入信息
	 */
	private InsertInfo createInsertInfo(final String tableName, final ContentValues contentValues) {
		InsertInfo info = new InsertInfo();
		info.tableName = tableName;
		info.contentValues = contentValues;
		return info;
	}
	
	/**
	 * 生成不重复的主键
	 * @return 主键
	 */
	@SuppressWarnings("unchecked")
	private String createUID() {
		// Requires a generator set through setUIDGenerator; its result is cast to String, so the
		// generator must produce strings.
		return (String) mIDGenerator.generateUID();
	}
	
	/**
	 * 创建更新信息.<br/>
	 * 
	 * @param tableName 表名
	 * @param contentValues 更新内容
	 * @param whereClause 更新where内容
	 * @param whereArgs 更新where参数值 
	 * @return 更新信息
	 */
	private UpdateInfo createUpdateInfo(String tableName,
			ContentValues contentValues, String whereClause, String[] whereArgs) {
		UpdateInfo uinfo = new UpdateInfo();
		uinfo.tableName = tableName;
		uinfo.contentValues = contentValues;
		uinfo.whereClause = whereClause;
		uinfo.whereArgs = whereArgs;
		return uinfo;
	}
	
	/**
	 * fillInsertInfo: 填充插入的数据信息结构. <br/>
	 * 
	 * @param src 待插入数据
	 * @param insertInfos 填充的插入数据信息结构集合
	 * @param cascadeClazzes 级联插入的表集合
	 * @param aliasMap 表别名
	 * @throws NoSuchFieldException 
	 */
	private void fillInsertInfo(Object src, List<InsertInfo> insertInfos, List<Class<?>> cascadeClazzes, Map<Class<?>, String> aliasMap) throws NoSuchFieldException {
		// Adds src's own row first, then follows each association depth-first, so parent rows
		// always precede their children in insertInfos. A null cascadeClazzes follows every
		// association; otherwise only listed classes are followed.
		if(null == src) {
			return;
		}
		InsertInfo iinfo = new InsertInfo();
		Class<?> clazz = src.getClass();
		String alias = null;
		if(null == aliasMap) {
			alias = null;
		} else {
			alias = aliasMap.get(clazz);
		}
		ORMapInfo mapInfo = getOrMapper().generateColumnMap(clazz, alias);
		iinfo.tableName = mapInfo.getTableName();
		iinfo.contentValues = generateContentValues(src, mapInfo);
		insertInfos.add(iinfo);
		Map<Class<?>, AssociateInfo> associateInfo = mapInfo.getAssociateInfo();
		if(null == associateInfo || associateInfo.isEmpty()) {
			return;
		}
		for(Entry<Class<?>, AssociateInfo> assInfo : associateInfo.entrySet()) {
			Class<?> cascadeClazz = assInfo.getKey();
			//不在要级联的表里面，忽略.
			if(null != cascadeClazzes && !cascadeClazzes.contains(cascadeClazz)) {
				continue;
			}
			AssociateInfo ainfo = assInfo.getValue();
			String field = ainfo.getField();
			Field declearField = clazz.getDeclaredField(field);
			Class<?> fType = declearField.getType();
			Object associateObj = ClassUtils.getFieldValue(src, field);
			// The value of the parent's source field is written into each child's target field
			// before the child is converted, so the child row carries the link; this changes the
			// caller's child objects.
			Object associateValue = ClassUtils.getFieldValue(src, ainfo.getSourceField());
			// The branch is chosen from the declared field type. One that a List can be assigned
			// to is walked as a List; failing that, one a Vector can be assigned to is walked as a
			// Vector. Other collection, array and map types are left out, and anything else is
			// treated as one associated object.
			if(fType.isAssignableFrom(List.class)) {
				List<?> list = (List<?>) associateObj;
				if(null != list && !list.isEmpty()) {
					for(int index = 0; index < list.size(); index++) {
						ClassUtils.setFieldValue(list.get(index), ainfo.getTargetField(), associateValue);
						fillInsertInfo(list.get(index), insertInfos, cascadeClazzes, aliasMap);
					}
				}
			} else if(fType.isAssignableFrom(Vector.class)) {
				Vector<?> vector = (Vector<?>) associateObj;
				if(null != vector && !vector.isEmpty()) {
					for(int index = 0; index < vector.size(); index++) {
						ClassUtils.setFieldValue(vector.get(index), ainfo.getTargetField(), associateValue);
						fillInsertInfo(vector.get(index), insertInfos, cascadeClazzes, aliasMap);
					}
				}
			} else if(fType.isAssignableFrom(Collection.class) || fType.isArray() || fType.isAssignableFrom(Map.class)) {
				//其他集合、数组及Map类型不做级联插入
			} else {
				//对象类型
				if(null == associateObj) {
					continue;
				}
				ClassUtils.setFieldValue(associateObj, ainfo.getTargetField(), associateValue);
				fillInsertInfo(associateObj, insertInfos, cascadeClazzes, aliasMap);
			}
		}
	}
	
	/**
	 * fillInsertInfos: 填充插入的数据信息结构. <br/>
	 * 
	 * @param objs 待插入数据
	 * @param cascadeClazzes 级联插入的表集合
	 * @param insertInfos 填充的插入数据信息结构集合
	 * @param aliasMap 表别名
	 */
	private void fillInsertInfos(Object[] objs, Class<?>[] cascadeClazzes, List<InsertInfo> insertInfos, Map<Class<?>, String> aliasMap) {
		if(null == objs || 0 == objs.length) {
			return;
		}
		// Converting the array once lets each recursive call test membership with contains.
		List<Class<?>> list = null;
		if(null != cascadeClazzes) {
			list = Arrays.asList(cascadeClazzes);
		}
		try {
			for (int index = 0; index < objs.length; index++) {
				fillInsertInfo(objs[index], insertInfos, list, aliasMap);
			}
		} catch (Exception e) {
			// Reflection failures, such as a mapped association field not declared on the class,
			// surface as POJOClassDefineException with the cause attached.
			throw new POJOClassDefineException("Class is defined error:" + e.getMessage(), e);
		}
	}
	
	/**
	 * filtPks: 过滤空值和重复的主键值. <br/>
	 * 
	 * @param pks 原主键值
	 * @return 去除主键重复后的值
	 */
	private Object[] filtPks(Object[] pks) {
		// Duplicates are found with equals, and the first occurrence keeps its position. Example:
		// ["a", null, "b", "a"] becomes ["a", "b"].
		List<Object> list = new ArrayList<Object>();
		for(Object obj : pks) {
			if(null == obj) {
				continue;
			}
			if(!list.contains(obj)) {
				list.add(obj);
			}
		}
		return list.toArray(new Object[list.size()]);
	}
	
	/**
	 * generateContentValues: 数据映射. <br/>
	 * 
	 * @param obj 实体类
	 * @param mapInfo 对象关系映射器
	 * @return 内容对象
	 */
	private ContentValues generateContentValues(Object obj, ORMapInfo mapInfo) {
		// No fields excluded and no columns forced to NULL: null fields are simply left out.
		return generateContentValues(obj, mapInfo, null);
	}
	
	/**
	 * generateContentValues: 数据映射. <br/>
	 * 
	 * @param obj 实体类
	 * @param mapInfo 对象关系映射器
	 * @param excludedFields 忽略的字段
	 * @return 内容对象
	 */
	private ContentValues generateContentValues(Object obj, ORMapInfo mapInfo, String[] excludedFields) {
		return generateContentValues(obj, mapInfo, excludedFields, null);
	}

	/**
	 * generateContentValues: 数据映射. <br/>
	 * 
	 * @param obj 实体类
	 * @param mapInfo 对象关系映射器
	 * @param excludedFields 需要忽略的字段
	 * @param columns 值为null时仍写入空值的字段
	 * @return 内容对象
	 */
	private ContentValues generateContentValues(Object obj, ORMapInfo mapInfo, String[] excludedFields, String[] columns) {
		// Only fields declared on the object's own class are read, skipping static and final ones,
		// excluded names and fields without a mapped column. Each value goes through the type
		// converter using the field's declared type.
		ContentValues contentValues = new ContentValues();
		List<String> couldNotReadFiled = new ArrayList<String>();
		if(null != excludedFields) {
			couldNotReadFiled = Arrays.asList(excludedFields);
		}
		Class<?> clazz = obj.getClass();
		Map<String, String> fieldColumnMap = mapInfo.getFieldColumnMap();
		for(Field field : clazz.getDeclaredFields()) {
			if(Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
				continue;
			}
			String fieldStr = field.getName();
			if(couldNotReadFiled.contains(fieldStr)) {
				continue;
			}
			String column = fieldColumnMap.get(fieldStr);
			if(StringUtils.isEmpty(column)) {
				continue;
			} else {
				Object fieldValue = ClassUtils.getFieldValue(obj, fieldStr);
				// When the mapping says keys are generated locally and the key field is null, a
				// new key is created and written back into the object, so the caller can see which
				// key was stored.
				if(fieldStr.equals(mapInfo.getPrimaryKeyField()) && null == fieldValue && mapInfo.isGenUIDBySelf()) {
					fieldValue = createUID();
					ClassUtils.setFieldValue(obj, fieldStr, fieldValue);
				}
				Object tableObject = getTypeValueConvertor().convertJavaValueToDBValue(fieldValue, field.getType());
				// Field names in columns are translated to column names so they can be compared
				// with the column being written.
				putFieldValueIntoContentValues(contentValues, tableObject, column, ORMUtils.mappingColumnByField(columns, mapInfo));
			}
		}
		return contentValues;
	}
	
	/**
	 * generateDropSql: 生成删除表SQL. <br/>
	 * 
	 * @param clazz 表数据实体
	 * @return 删除表SQL
	 */
	private List<String> generateDropSql(Class<?> clazz) {
		List<String> sql = new ArrayList<String>();
		// One DROP per table the mapper reports for the class; empty statements from the builder
		// are left out.
		ORMapInfo[] mapInfos = getOrMapper().generateAllTableColumnMap(clazz);
		for(ORMapInfo info : mapInfos) {
			String tableName = info.getTableName();
			String dropSql = getSqlBuilder().buildDropSql(tableName);
			if(!StringUtils.isEmpty(dropSql)) {
				sql.add(dropSql);
			}
		}
		return sql;
	}
	
	/**
	 * getSqlBuilder: 获取SQL构造器. <br/>
	 * 
	 * @return SQL构造器
	 */
	private SQLBuilder getSqlBuilder() {
		// Built on first use from the mapper current at that moment and then cached.
		if(null == sqlBuilder) {
			sqlBuilder = new SQLBuilder(getOrMapper());
		}
		return sqlBuilder;
	}
	
	/**
	 * putFieldValueIntoContentValues: 将字段添加到待更新的表字段中. <br/>
	 * 
	 * @param contentValues 待更新的表字段
	 * @param fieldValue 字段值
	 * @param columnName 表字段名
	 * @param nullColumns 空字段名
	 */
	private void putFieldValueIntoContentValues(ContentValues contentValues, Object fieldValue, String columnName, String[] nullColumns) {
		// A null value is written as NULL only when its column is listed in nullColumns; otherwise
		// the column is left out. An UPDATE then leaves it unchanged, and an INSERT gives it the
		// column default.
		List<String> nullColumnList = null;
		if(null != nullColumns) {
			nullColumnList = Arrays.asList(nullColumns);
		}
		if(null == fieldValue) {
			if(null != nullColumnList && nullColumnList.contains(columnName)) {
				contentValues.putNull(columnName);
			}
			return;
		}
		// Only the types ContentValues accepts directly are written, with boxed Byte[] unboxed
		// first; a value of any other class is not put into the values.
		if(fieldValue instanceof Boolean) {
			contentValues.put(columnName, (Boolean) fieldValue);
		} else if(fieldValue instanceof Byte) {
			contentValues.put(columnName, (Byte) fieldValue);
		} else if(fieldValue instanceof Double) {
			contentValues.put(columnName, (Double) fieldValue);
		} else if(fieldValue instanceof Float) {
			contentValues.put(columnName, (Float) fieldValue);
		} else if(fieldValue instanceof Integer) {
			contentValues.put(columnName, (Integer) fieldValue);
		} else if(fieldValue instanceof Long) {
			contentValues.put(columnName, (Long) fieldValue);
		} else if(fieldValue instanceof String) {
			contentValues.put(columnName, (String) fieldValue);
		} else if(fieldValue.getClass() == byte[].class){
			contentValues.put(columnName, (byte[]) fieldValue);
		} else if(fieldValue.getClass() == Byte[].class){
			contentValues.put(columnName, toPrimitiveBytes((Byte[]) fieldValue));
		} else {
			//do nothing
		}
	}
	
	/**
	 * Copies a boxed byte array into a primitive byte array.
	 * 
	 * @param boxed boxed byte array
	 * @return primitive byte array
	 */
	private static byte[] toPrimitiveBytes(Byte[] boxed) {
		// Each element is unboxed into the same index, so the output length equals the input
		// length.
		byte[] bytes = new byte[boxed.length];
		for(int index = 0; index < boxed.length; index++) {
			bytes[index] = boxed[index];
		}
		return bytes;
	}
	
	/**
	 * Runs plain SQL strings in array order and reports itself as a write; empty strings are
	 * skipped.
	 */
	private class ExecSQLLogic implements IDBAccessLogic<Void> {

		private String[] execSqls;

		ExecSQLLogic(String[] execSqls) {
			this.execSqls = execSqls;
		}

		@Override
		public Void doAccessLogic(SQLiteDatabase database) {
			for (String sql : execSqls) {
				if(StringUtils.isEmpty(sql)){
					continue;
				}
				database.execSQL(sql);
			}
			return null;
		}

		@Override
		public boolean isOpenTransation() {
			return true;
		}
	}

	/**
	 * Inserts each InsertInfo in order and returns one row id per entry. An entry with an empty
	 * table name is skipped and keeps 0 in its slot, so [A, empty, C] gives [idA, 0, idC].
	 */
	private class InsertLogic implements IDBAccessLogic<long[]> {

		InsertInfo[] insertInfos;

		public InsertLogic(InsertInfo[] insertInfos) {
			this.insertInfos = insertInfos;
		}

		@Override
		public long[] doAccessLogic(SQLiteDatabase database) {
			long[] result = null;
			if(null == insertInfos) {
				return result;
			}
			result = new long[insertInfos.length];
			for(int index = 0; index < insertInfos.length; index++) {
				InsertInfo iinfo = insertInfos[index];
				if(!StringUtils.isEmpty(iinfo.tableName)) {
					result[index] = database.insert(iinfo.tableName, null, iinfo.contentValues);
				}
			}
			return result;
		}

		@Override
		public boolean isOpenTransation() {
			return true;
		}
	}
	
	/**
	 * Runs each update in order and returns the total number of rows changed; null entries and
	 * entries without a table name are skipped.
	 */
	private class UpdateTableLogic implements IDBAccessLogic<Integer> {

		UpdateInfo[] updateInfos;

		UpdateTableLogic(UpdateInfo[] updateInfos) {
			this.updateInfos = updateInfos;
		}

		@Override
		public Integer doAccessLogic(SQLiteDatabase database) {
			int result = 0;
			if(null == updateInfos) {
				return result;
			}
			for (UpdateInfo uinfo : updateInfos) {
				if(null == uinfo || StringUtils.isEmpty(uinfo.tableName)) {
					continue;
				}
				int temp = database.update(uinfo.tableName, uinfo.contentValues, uinfo.whereClause, uinfo.whereArgs);
				result += temp;
			}
			return result;
		}

		@Override
		public boolean isOpenTransation() {
			return true;
		}
	}
	
	/**
	 * Runs each delete in order and returns the total number of rows removed; null entries are
	 * skipped.
	 */
	private class DeleteLogic implements IDBAccessLogic<Integer> {

		DeleteInfo[] delInfos;

		DeleteLogic(DeleteInfo[] delInfos) {
			this.delInfos = delInfos;
		}

		@Override
		public Integer doAccessLogic(SQLiteDatabase database) {
			int result = 0;
			if(null == delInfos) {
				return result;
			}
			for (int index = 0; index < delInfos.length; index++) {
				DeleteInfo info = delInfos[index];
				if(null == info) {
					continue;
				}
				int deleteCount = database.delete(info.tableName, info.whereClause, info.whereArgs);
				result += deleteCount;
			}
			return result;
		}

		@Override
		public boolean isOpenTransation() {
			return true;
		}
	}
	
	/**
	 * Target table and column values for one insert, filled by createInsertInfo or fillInsertInfo.
	 */
	static class InsertInfo {
		String tableName;
		ContentValues contentValues;
	}
	
	/**
	 * Target table, new values and WHERE clause with its arguments for one update.
	 */
	static class UpdateInfo {
		String tableName;
		ContentValues contentValues;
		String whereClause;
		String[] whereArgs;
	}
	
	/**
	 * Target table and WHERE clause with its arguments for one delete; a null clause reaches
	 * SQLiteDatabase.delete unchanged.
	 */
	static class DeleteInfo {
		String tableName;
		String whereClause;
		String[] whereArgs;
	}
}
