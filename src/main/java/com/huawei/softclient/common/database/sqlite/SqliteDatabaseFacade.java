package com.huawei.softclient.common.database.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.softclient.common.database.AnnotationORMapper;
import com.huawei.softclient.common.database.DBAccessException;
import com.huawei.softclient.common.database.IORMapper;
import com.huawei.softclient.common.database.IUniqueIDGenerator;
import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.database.UUIDGenerator;

import java.util.Map;

/**
 * 基于SQLiteOpenHelper的数据库外观类，将增删改查操作委托给SqliteDbDelegator执行。
 */
public abstract class SqliteDatabaseFacade extends SQLiteOpenHelper {
	
	private static final String TAG = "SqliteDatabaseFacade";
	private IORMapper orMapper;
	private ITypeValueConvertor typeValueConvertor;
	private IUniqueIDGenerator mIDGenerator;
	
	public SqliteDatabaseFacade(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	/**
	 * 设置自定义的对象关系映射器
	 * 
	 * @param orMapper 对象关系映射器 
	 */
	protected void setOrMapper(IORMapper orMapper){
		this.orMapper = orMapper;
	}
	
	/**
	 * 设置自定义的类字段值转换器。 
	 * 
	 * @param typeValueConvertor 类字段值转换器
	 */
	public void setTypeValueConvertor(ITypeValueConvertor typeValueConvertor) {
		this.typeValueConvertor = typeValueConvertor;
	}
	
	/**
	 * 设置唯一ID生成器。
	 * 
	 * @param generator 用于生成唯一ID的生成器
	 */
	protected void setUIDGenerator(IUniqueIDGenerator generator){
		this.mIDGenerator = generator;
	}
	
	/**************************************************************
	 * <BR>*** 增删改查操作**********************************<BR>
	 */

	/**
	 * 插入一条数据。
	 * 
	 * @param instance 待插入的数据实例
	 * @return 插入数据的行ID，发生异常时为-1。
	 */
	public long insert(Object instance) {
		// All write methods share this pattern: any exception, including one from opening the
		// database, is logged and mapped to -1. Callers cannot tell which operation failed or why.
		try {
			SqliteDbDelegator dbDelegator = createDbDelegator();
			prepareWritableDbDelegator(dbDelegator);
			return dbDelegator.insert(instance);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
			return -1;
		}
	}

	/**
	 * 向指定表插入一条数据。
	 * 
	 * @param instance 待插入的数据实例
	 * @param tableName 要插入的目标数据库表名
	 * @return 插入数据的行ID，发生异常时为-1。
	 */
	public long insert(Object instance, String tableName) {
		try {
			SqliteDbDelegator dbDelegator = createDbDelegator();
			prepareWritableDbDelegator(dbDelegator);
			return dbDelegator.insert(instance, tableName);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
			return -1;
		}
	}

	/**
	 * 插入多条数据。
	 * 
	 * @param instance 要插入的数据实例数组
	 * @return 各实例插入后的行ID数组，发生异常时为null。
	 */
	public long[] insert(Object[] instance) {
		// For array inserts a failure returns null, not a partial array. Callers must null-check
		// before indexing.
		try {
			SqliteDbDelegator dbDelegator = createDbDelegator();
			prepareWritableDbDelegator(dbDelegator);
			return dbDelegator.insert(instance);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
			return null;
		}
	}
	
	/**
	 * 插入多条数据。
	 * 
	 * @param instances
	 *            要插入的数据实例数组
	 * @param tableNameMappings
	 *            &lt;实例类, 数据库表名&gt; 映射。
	 * @return 各实例插入后的行ID数组，发生异常时为null。
	 */
	public long[] insert(Object[] instances, Map<Class<?>, String> tableNameMappings) {
		try {
			SqliteDbDelegator dbDelegator = createDbDelegator();
			prepareWritableDbDelegator(dbDelegator);
			return dbDelegator.insert(instances, tableNameMappings);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 级联插入数据。
	 * 
	 * @param instance
	 *            要插入的实例。
	 * @param bindClasses
	 *            参与级联插入的类
	 */
	public void insertCascade(Object[] instance, Class<?>[] bindClasses) {
		// A failed cascade insert is logged and then reported to the caller as a DBAccessException.
		try {
			SqliteDbDelegator dbDelegator = createDbDelegator();
			prepareWritableDbDelegator(dbDelegator);
			dbDelegator.insertCascade(instance, bindClasses);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
			throw new DBAccessException(e.getMessage());
		}
	}

	/**
	 * 级联插入数据。
	 * 
	 * @param instance
	 *            要插入的实例。
	 * @param bindClasses
	 *            参与级联插入的类
	 * @param tableNameMappings
	 *            &lt;实例类, 数据库表名&gt; 映射。
	 */
	public void insertCascade(Object[] instance, Class<?>[] bindClasses,
			Map<Class<?>, String> tableNameMappings) {
		try {
			SqliteDbDelegator dbDelegator = createDbDelegator();
			prepareWritableDbDelegator(dbDelegator);
			dbDelegator.insertCascade(instance, bindClasses, tableNameMappings);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
			throw new DBAccessException(e.getMessage());
		}
	}
	
	/**
	 * @param table		表名
	 * @param values	列为key, 值为value的键值对
	 * @return 	插入数据的行号(RowId), 发生异常时为-1.
	 */
	public long insert(String table, ContentValues values) {
		try {
			SqliteDbDelegator dbDelegator = createDbDelegator();
			prepareWritableDbDelegator(dbDelegator);
			return dbDelegator.insert(table, values);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
			return -1;
		}
	}
	
	/**
	 * 向目标数据库表插入数据并且获取插入行的主键值
	 * 
	 * @param table	目标数据表
	 * @param values	待插入的数据
	 * @param keyClass	主键列对应的Java类
	 * @param nullColumnHack	空行插入时使用的列名
	 * 
	 * @return 主键值，发生异常时为null
	 */
	public Object insertAndGetPrimeryKeyValue(String table, ContentValues values, Class<?> keyClass, String nullColumnHack) {
		// A null result can mean either an exception or a null key from the delegator.
		try {
			SqliteDbDelegator dbDelegator = createDbDelegator();
			prepareWritableDbDelegator(dbDelegator);
			return dbDelegator.insertAndGetPrimeryKeyValue(table, values, keyClass, nullColumnHack);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
		}
		return null;
	}

	/**
	 * @param instance	删除条件实例
	 * @param clazz 	实例对应的表类型
	 * @return	受影响的行数，发生异常时为-1。
	 */
	public int delete(Object instance, Class<?> clazz) {
		try {
			SqliteDbDelegator dbDelegator = createDbDelegator();
			prepareWritableDbDelegator(dbDelegator);
			return dbDelegator.delete(instance, clazz);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
			return -1;
		}		
	}
	
	/**
	 * @param instance	删除条件实例
	 * @param clazz 	实例对应的表类型
	 * @param queryParam	查询字段的补充参数
	 * @return	受影响的行数，发生异常时为-1。
	 */
	public int delete(Object instance, Class<?> clazz, QueryAidParameter queryParam) {
		try {
			SqliteDbDelegator dbDelegator = createDbDelegator();
			prepareWritableDbDelegator(dbDelegator);
			return dbDelegator.delete(instance, clazz, queryParam);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
			return -1;
		}	
	}
	
	/**
	 * @param instance	删除条件实例
	 * @param clazz 	实例对应的表类型
	 * @param queryParam 	查询字段的补充参数
	 * @param whereClause 条件子语句,如`age` &gt; 9 AND `name` like ?。
	 * @return 受影响的行数，发生异常时为-1。
	 */
	public int delete(Object instance, Class<?> clazz, QueryAidParameter queryParam, String whereClause) {
		try {
			SqliteDbDelegator dbDelegator = createDbDelegator();
			prepareWritableDbDelegator(dbDelegator);
			return dbDelegator.delete(instance, clazz, queryParam, whereClause);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
			return -1;
		}	
	}
	
	/**
	 * 删除clazz对应的表的数据
	 * @param instance	删除条件实例
	 * @param clazz 	实例对应的表类型
	 * @param whereClause 	条件子语句,如`age` &gt; 9 AND `name` like ?。
	 * @return 受影响的行数，发生异常时为-1。
	 */
	public int delete(Object instance, Class<?> clazz, String whereClause) {
		try {
			SqliteDbDelegator dbDelegator = createDbDelegator();
			prepareWritableDbDelegator(dbDelegator);
			return dbDelegator.delete(instance, clazz, whereClause);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
			return -1;
		}		
	}

	/**
	 * 从数据库中删除一批表数据。
	 * 
	 * @param tableName
	 *            待删除的表名
	 * @param whereClause
	 *            删除条件，不含where关键字。
	 * @param whereArgs
	 *            与whereClause中的占位符一一对应。
	 * @return 受影响的行数，发生异常时为-1。
	 */
	public int delete(String tableName, String whereClause, String[] whereArgs) {
		try {
			SqliteDbDelegator dbDelegator = createDbDelegator();
			prepareWritableDbDelegator(dbDelegator);
			return dbDelegator.delete(tableName, whereClause, whereArgs);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
			return -1;
		}
	}
	
	/**
	 * 根据主键删除一行记录。
	 * 
	 * @param clazz
	 *            表对应的类型
	 * @param primaryKey
	 *            主键值
	 * @return 受影响的行数，发生异常时为-1。
	 */
	public int deleteByPk(Class<?> clazz, Object primaryKey) {
		try {
			SqliteDbDelegator dbDelegator = createDbDelegator();
			prepareWritableDbDelegator(dbDelegator);
			return dbDelegator.deleteByPk(clazz, primaryKey);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
			return -1;
		}
	}
	
	/**
	 * 根据主键删除一行记录。
	 * 
	 * @param clazz
	 *            表对应的类型
	 * @param primaryKey
	 *            主键值
	 * @param whereClause
	 *            附加条件，不含where关键字。
	 * @return 受影响的行数，发生异常时为-1。
	 */
	public int deleteByPk(Class<?> clazz, Object primaryKey, String whereClause) {
		try {
			SqliteDbDelegator dbDelegator = createDbDelegator();
			prepareWritableDbDelegator(dbDelegator);
			return dbDelegator.deleteByPk(clazz, primaryKey, whereClause);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
			return -1;
		}
	}

	/**
	 * 根据主键删除多行记录。
	 * 
	 * @param clazz
	 *            表对应的类型
	 * @param primaryKeys
	 *            主键值
	 * @return 受影响的行数，发生异常时为-1。
	 */
	public int deleteByPks(Class<?> clazz, Object[] primaryKeys) {
		try {
			SqliteDbDelegator dbDelegator = createDbDelegator();
			prepareWritableDbDelegator(dbDelegator);
			return dbDelegator.deleteByPks(clazz, primaryKeys);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
			return -1;
		}
	}
	
	/**
	 * 根据主键删除多行记录。
	 * 
	 * @param clazz
	 *            表对应的类型
	 * @param primaryKeys
	 *            主键值
	 * @param whereClause
	 *            附加条件，不含where关键字。
	 * @return 受影响的行数，发生异常时为-1。
	 */
	public int deleteByPks(Class<?> clazz, Object[] primaryKeys, String whereClause) {
		try {
			SqliteDbDelegator dbDelegator = createDbDelegator();
			prepareWritableDbDelegator(dbDelegator);
			return dbDelegator.deleteByPks(clazz, primaryKeys, whereClause);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
			return -1;
		}		
	}

	/**
	 * 更新.
	 * 
	 * @param newValue	要更新的新数据。
	 * @param condition	查询条件类。
	 * @return 更新的行数，或者失败提示-1。
	 */	
	public int update(Object newValue, Object condition) {
		try {
			SqliteDbDelegator dbDelegator = createDbDelegator();
			prepareWritableDbDelegator(dbDelegator);
			return dbDelegator.update(newValue, condition);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
			return -1;
		}
	}
	
	/**
	 * 更新.
	 * 
	 * @param newValue 要更新的新数据。
	 * @param condition 查询条件类。
	 * @param whereClause 附加条件子语句,如`age` &gt; 9 AND `name` like ?。
	 * @return 更新的行数，或者失败提示-1。
	 */
	public int update(Object newValue, Object condition, String whereClause) {
		try {
			SqliteDbDelegator dbDelegator = createDbDelegator();
			prepareWritableDbDelegator(dbDelegator);
			return dbDelegator.update(newValue, condition, whereClause);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
			return -1;
		}
	}
	
	/**
	 * 更新部分列.
	 * 
	 * @param newValue 要更新的新数据。
	 * @param condition 查询条件类。
	 * @param columns 要更新的字段名
	 *
	 * @return 更新的行数，或者失败提示-1。
	 */
	public int update(Object newValue, Object condition, String[] columns) {
		try {
			SqliteDbDelegator dbDelegator = createDbDelegator();
			prepareWritableDbDelegator(dbDelegator);
			return dbDelegator.update(newValue, condition, columns);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
			return -1;
		}
	}

	/**
	 * 更新.
	 * 
	 * @param newValue 要更新的新数据。
	 * @param condition 查询条件类。
	 * @param columns 要更新的字段名
	 * @param whereClause 附加条件子语句,如`age` &gt; 9 AND `name` like ?。
	 * @return 更新的行数，或者失败提示-1。
	 */	
	public int update(Object newValue, Object condition, String[] columns, String whereClause) {
		try {
			SqliteDbDelegator dbDelegator = createDbDelegator();
			prepareWritableDbDelegator(dbDelegator);
			return dbDelegator.update(newValue, condition, columns, whereClause);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
			return -1;
		}
	}
	
	/**
	 * @param tableName		待更新的表名
	 * @param values		待更新的 Column -> value 的映射关系
	 * @param whereClause	更新条件，不含where关键字。
	 * @param whereArgs		与whereClause中的占位符一一对应。
	 * @return 	受影响的行数，发生异常时为-1。
	 */
	public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
		try {
			SqliteDbDelegator dbDelegator = createDbDelegator();
			prepareWritableDbDelegator(dbDelegator);
			return dbDelegator.update(tableName, values, whereClause, whereArgs);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
			return -1;
		}
	}
	
	/**
	 * 根据主键，更新一行记录。
	 * 
	 * @param instance
	 *            要更新的记录的新数据。
	 * @return 更新的行数，发生异常时为-1。
	 */
	public int updateByPk(Object instance) {
		try {
			SqliteDbDelegator dbDelegator = createDbDelegator();
			prepareWritableDbDelegator(dbDelegator);
			return dbDelegator.updateByPk(instance);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
			return -1;
		}
	}

	/**
	 * 根据主键，更新一行记录。
	 * 
	 * @param newValue
	 *            要更新的记录的新数据。
	 * @param whereClause
	 *            附加条件，不含where关键字。
	 * @return 更新的行数，发生异常时为-1。
	 */
	public int updateByPk(Object newValue, String whereClause) {
		try {
			SqliteDbDelegator dbDelegator = createDbDelegator();
			prepareWritableDbDelegator(dbDelegator);
			return dbDelegator.updateByPk(newValue, whereClause);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
			return -1;
		}
	}

	/**
	 * 根据主键，更新多行记录。
	 * 
	 * @param newValue
	 *            要更新的记录的新数据。
	 * @return 更新的行数，发生异常时为-1。
	 */
	public int updateByPks(Object[] newValue) {
		try {
			SqliteDbDelegator dbDelegator = createDbDelegator();
			prepareWritableDbDelegator(dbDelegator);
			return dbDelegator.updateByPks(newValue);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
			return -1;
		}
	}

	/**
	 * 根据主键，更新多行记录。
	 * 
	 * @param newValue
	 *            要更新的记录的新数据。
	 * @param whereClause
	 *            附加条件，不含where关键字。
	 * @return 更新的行数，发生异常时为-1。
	 */	
	public int updateByPks(Object[] newValue, String whereClause) {
		try {
			SqliteDbDelegator dbDelegator = createDbDelegator();
			prepareWritableDbDelegator(dbDelegator);
			return dbDelegator.updateByPks(newValue, whereClause);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
			return -1;
		}
	}

	/**
	 * 根据主键，更新多行记录。
	 * 
	 * @param newValue
	 *            要更新的记录的新数据。
	 * @param updateFieldNames
	 *            要更新的实例类字段。
	 * @return 更新的行数，发生异常时为-1。
	 */	
	public int updateByPks(Object[] newValue, String[] updateFieldNames) {
		try {
			SqliteDbDelegator dbDelegator = createDbDelegator();
			prepareWritableDbDelegator(dbDelegator);
			return dbDelegator.updateByPks(newValue, updateFieldNames);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
			return -1;
		}
	}

	/**
	 * 根据主键，更新多行记录。
	 * 
	 * @param newValue
	 *            要更新的记录的新数据。
	 * @param updateFieldNames
	 *            要更新的实例类字段。
	 * @param whereClause
	 *            附加条件，不含where关键字。
	 * @return 更新的行数，发生异常时为-1。
	 */	
	public int updateByPks(Object[] newValue, String[] updateFieldNames, String whereClause) {
		try {
			SqliteDbDelegator dbDelegator = createDbDelegator();
			prepareWritableDbDelegator(dbDelegator);
			return dbDelegator.updateByPks(newValue, updateFieldNames, whereClause);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
			return -1;
		}
	}

	/**********************
	 * 查询操作
	 * ***************************
	 */
	/**
	 * @param distinct 是否去重
	 * @param queryExample 查询示例
	 * @param clazz 查询实例的归属类型
	 * @param columns	要返回的列集
	 * @param queryParam	查询字段的补充参数
	 * @return 查询结果数组
	 */
	public <T> T[] query(boolean distinct, T queryExample, Class<T> clazz, String[] columns,  QueryAidParameter queryParam) {
		// Query methods have no try/catch, unlike writes. A DBAccessException or SQLite exception
		// reaches the caller.
		SqliteDbDelegator dbDelegator = createDbDelegator();
		prepareReadableDbDelegator(dbDelegator);
		return dbDelegator.query(distinct, queryExample, clazz, columns, queryParam);
	}
	
	/**
	 * @param distinct 是否去重
	 * @param queryExample 查询示例
	 * @param clazz 查询实例的归属类型
	 * @param columns	要返回的列集
	 * @param queryParam	查询字段的补充参数
	 * @param whereClause 查询子语句,如`age` &gt; 9 AND `name` like ?。
	 * 
	 * @return 查询结果数组
	 */
	public <T> T[] query(boolean distinct, T queryExample, Class<T> clazz, String[] columns,  QueryAidParameter queryParam, String whereClause) {
		SqliteDbDelegator dbDelegator = createDbDelegator();
		prepareReadableDbDelegator(dbDelegator);
		return dbDelegator.query(distinct, queryExample, clazz, columns, queryParam, whereClause);
	}
	
	/**
	 * @param queryExample 查询示例
	 * @param clazz 查询实例的归属类型
	 * @return 查询结果数组
	 * @throws DBAccessException 访问数据库时出现的异常
	 */	
	public <T> T[] query(T queryExample, Class<T> clazz){
		SqliteDbDelegator dbDelegator = createDbDelegator();
		prepareReadableDbDelegator(dbDelegator);
		return dbDelegator.query(queryExample, clazz);
	}
	
	/**
	 * 在指定的数据库上查询。
	 * 
	 * @param queryExample 查询示例
	 * @param clazz 查询实例的归属类型
	 * @param whereClause 查询子语句(不包含where关键字)
	 * @param db 要查询的数据库
	 * @return 查询结果数组
	 */
	public <T> T[] query(T queryExample, Class<T> clazz, String whereClause, SQLiteDatabase db){
		// This overload uses the given database instead of opening one through the helper. That
		// makes it safe to call inside onCreate or onUpgrade, where calling getReadableDatabase
		// again would recurse.
		SqliteDbDelegator dbDelegator = createDbDelegator();
		dbDelegator.setDatabase(db);
		return dbDelegator.query(queryExample, clazz, whereClause);
	}
	
	/**
	 * @param queryExample 查询示例
	 * @param clazz 查询实例的归属类型
	 * @param whereClause 查询子语句(不包含where关键字)
	 * @return 查询结果数组
	 * @exception DBAccessException 访问数据库时出现的异常
	 */
	public <T> T[] query(T queryExample, Class<T> clazz, String whereClause){
		SqliteDbDelegator dbDelegator = createDbDelegator();
		prepareReadableDbDelegator(dbDelegator);
		return dbDelegator.query(queryExample, clazz, whereClause);
	}
	
	/**
	 * 查询clazz对应表的数据
	 * 
	 * @param instance	查询示例
	 * @param clazz 查询实例的归属类型
	 * @param columns	要返回的列集
	 * @param whereClause 查询子语句,如`age` &gt; 9 AND `name` like ?。
	 * @return	查询结果数组
	 */
	public <T> T[] query(T instance, Class<T> clazz, String[] columns, String whereClause){
		SqliteDbDelegator dbDelegator = createDbDelegator();
		prepareReadableDbDelegator(dbDelegator);
		return dbDelegator.query(instance, clazz, columns, whereClause);
	}

	/**
	 * @param queryExample 查询示例
	 * @param clazz 查询实例的归属类型
	 * @param columns	要返回的列集
	 * @return 查询结果数组
	 * @exception DBAccessException 访问数据库时出现的异常
	 */
	public <T> T[] query(T queryExample, Class<T> clazz, String[] columns){
		SqliteDbDelegator dbDelegator = createDbDelegator();
		prepareReadableDbDelegator(dbDelegator);
		return dbDelegator.query(queryExample, clazz, columns);
	}

	/**
	 * 执行级联查询操作。
	 * 
	 * @param clazz
	 *            查询实例的归属类型
	 * @param queryExample
	 *            查询示例
	 * @param columns
	 *            要返回的列集
	 * @exception DBAccessException
	 *                访问数据库时出现的异常
	 */
	public <T> T[] queryByConditionCascade(Class<T> clazz, T queryExample, String[] columns) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
    	prepareReadableDbDelegator(dbDelegator);
		return dbDelegator.queryByConditionCascade(clazz, queryExample, columns);
	}

	/**
	 * 执行级联查询操作。
	 * 
	 * @param mapping &lt;实例类, 数据库表名&gt; 映射
	 */
	public <T> T[] queryByConditionCascade(Class<T> clazz, T queryExample, String[] columns, Map<Class<?>, String> mapping) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
    	prepareReadableDbDelegator(dbDelegator);
		return dbDelegator.queryByConditionCascade(clazz, queryExample, columns, mapping);
	}
	
	/**
	 * 在指定的数据库上执行级联查询操作。
	 * 
	 * @param columns		要返回的字段名
	 * @param db		要查询的数据库
	 */
	public <T> T[] queryByConditionCascade(Class<T> clazz, T queryExample, String[] columns, Map<Class<?>, String> mapping ,SQLiteDatabase db) {
        // The given database is used directly and is not opened here. The caller owns its
        // lifecycle.
        SqliteDbDelegator dbDelegator = createDbDelegator();
        dbDelegator.setDatabase(db);
		return dbDelegator.queryByConditionCascade(clazz, queryExample, columns, mapping);
	}
	
	/**
	 * 按主键查询.
	 * 
	 * @param <T>
	 *            返回的类型
	 * @param clazz
	 *            表对应的类型
	 * @param primaryKey
	 *            主键值
	 * @return 查询结果
	 * @exception DBAccessException
	 *                访问数据库时出现的异常
	 */
	public <T> T queryByPk(Class<T> clazz, Object primaryKey) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
    	prepareReadableDbDelegator(dbDelegator);
		return dbDelegator.queryByPk(clazz, primaryKey);
	}
	
	/**
	 * 按主键查询.
	 * 
	 * @param <T>
	 *            返回的类型
	 * @param clazz
	 *            表对应的类型
	 * @param primaryKey
	 *            主键值
	 * @param whereClause
	 *            不含WHERE的其余约束条件子语句
	 * @return 查询结果
	 * @exception DBAccessException
	 *                访问数据库时出现的异常
	 */
	public <T> T queryByPk(Class<T> clazz, Object primaryKey, String whereClause) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
    	prepareReadableDbDelegator(dbDelegator);
		return dbDelegator.queryByPk(clazz, primaryKey, whereClause);
	}
	
	/**
	 * 按多个主键查询.
	 * 
	 * @param primaryKeys
	 *            主键值
	 * @return 查询结果数组
	 * @exception DBAccessException
	 *                访问数据库时出现的异常
	 */
	public <T> T[] queryByPks(Class<T> clazz, Object[] primaryKeys) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
    	prepareReadableDbDelegator(dbDelegator);
		return dbDelegator.queryByPks(clazz, primaryKeys);
	}
	
	/**
	 * 按多个主键查询.
	 * 
	 * @param primaryKeys 主键值
	 * @param whereClause 不含WHERE的其余约束条件子语句
	 * @return 查询结果数组
	 * @exception DBAccessException
	 *                访问数据库时出现的异常
	 */
	public <T> T[] queryByPks(Class<T> clazz, Object[] primaryKeys, String whereClause) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
    	prepareReadableDbDelegator(dbDelegator);
		return dbDelegator.queryByPks(clazz, primaryKeys, whereClause);
	}

	/**
	 * 按多个主键执行级联查询.
	 * 
	 * @param primaryKeys 主键值
	 * @param columns 要返回的列集
	 * @return 查询结果数组
	 */
	public <T> T[] queryByPksCascade(Class<T> clazz, Object[] primaryKeys, String[] columns) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
    	prepareReadableDbDelegator(dbDelegator);
		return dbDelegator.queryByPksCascade(clazz, primaryKeys, columns);
	}

	/**
	 * 按多个主键执行级联查询.
	 * 
	 * @param primaryKeys 主键值
	 * @param columns 要返回的列集
	 * @param mapping &lt;实例类, 数据库表名&gt; 映射
	 * @return 查询结果数组
	 */
	public <T> T[] queryByPksCascade(Class<T> clazz, Object[] primaryKeys, String[] columns, Map<Class<?>, String> mapping) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
    	prepareReadableDbDelegator(dbDelegator);
		return dbDelegator.queryByPksCascade(clazz, primaryKeys, columns, mapping);
	}
	
	/**
	 * 原生SQL查询接口
	 * @param clazz			返回结果集对应的Java类
	 * @param sql			查询语句
	 * @param selectionArgs	查询条件
	 * @return 查询结果数组
	 */
	public <T> T[] rawQuery(Class<T> clazz, String sql, String[] selectionArgs) {
        SqliteDbDelegator dbDelegator = createDbDelegator();
    	prepareReadableDbDelegator(dbDelegator);
		return dbDelegator.rawQuery(clazz, sql, selectionArgs);
	}
	
	/**
	 * @param sql
	 *            SQL查询语句
	 * @param selectionArgs
	 *            替换查询语句中?的参数
	 * @return 使用后需要关闭的游标
	 * @exception DBAccessException
	 *                访问数据库时出现的异常
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs) {
        // The returned cursor stays open and belongs to the caller, who must close it.
        SqliteDbDelegator dbDelegator = createDbDelegator();
    	prepareReadableDbDelegator(dbDelegator);
		return dbDelegator.rawQuery(sql, selectionArgs);	
	}
	
	/**
	 * 执行SQL批量操作
	 * 
	 * @param sqlObjects	SQL操作指令数组
	 */
	public void execSQL(SQLObject[] sqlObjects){
        // Exceptions from building, opening or executing the batch are only logged. No result
        // reports how many statements ran.
        SqliteDbDelegator dbDelegator;
		try {
			dbDelegator = createDbDelegator();
	    	prepareWritableDbDelegator(dbDelegator);
	    	dbDelegator.execSQL(sqlObjects);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * This overload has no try/catch and runs on the given database. It is suited for use within
	 * onCreate or onUpgrade.
	 */
	public void execSQL(SQLObject[] sqlObjects,SQLiteDatabase db){
        SqliteDbDelegator dbDelegator = createDbDelegator();
        dbDelegator.setDatabase(db);
    	dbDelegator.execSQL(sqlObjects);
	}
	
	/**
	 * 执行简单的SQL语句（不带参数）
	 * @param sql		需要执行的SQL语句。
	 */
	public void execSQL(String sql){
        SqliteDbDelegator dbDelegator;
		try {
			dbDelegator = createDbDelegator();
	    	prepareWritableDbDelegator(dbDelegator);
	    	dbDelegator.execSQL(sql);
		} catch (Exception e) {
			Logger2.logWarnWithThrowable(TAG, e.getMessage(), e);
		}
	}

	/**************************
	 * 建立数据库SQL语句（从Java类型生成）
	 */
	
	/**
	 * 建表
	 * @param clazz 　　以该类为实例基础的数据表。
	 * @param tableName 用于建立表的名称
	 * @return 返回要创建表的信息
	 */
	public SQLObject buildCreateSql(Class<?> clazz, String tableName) {
		// The builder methods only produce SQL objects and never open the database. They use the
		// same lazily created mapper as the CRUD methods.
		SQLBuilder builder = new SQLBuilder(getOrMapper());
		String createSQL = builder.buildCreateTableSql(clazz, tableName);
		// The create statement carries no bind arguments, so the second argument is null.
		return new SQLObject(createSQL, null);
	}

	/**
	 * 生成待插入数据的SQL语句
	 * 
	 * @param instances
	 *            待插入的实例
	 * @return 插入数据的SQL语句
	 */
	public SQLObject[] buildInsertSql(Object[] instances) {
		SQLBuilder builder = new SQLBuilder(getOrMapper());
		// The null argument means no table name mappings, so each class goes to its default table.
		// The ID generator is passed so that generated keys match the ones used by insert.
		return builder.buildInsertSql(instances, getTypeValueConvertor() , null, getUIDGenerator());
	}

	/**
	 * 生成待插入数据的SQL语句
	 * 
	 * @param instances
	 *            待插入的实例
	 * @param tableNameMappings
	 *            &lt;实例类, 数据库表名&gt; 映射。
	 * @return 插入数据的SQL语句
	 */
	public SQLObject[] buildInsertSql(Object[] instances, Map<Class<?>, String> tableNameMappings) {
		SQLBuilder builder = new SQLBuilder(getOrMapper());
		return builder.buildInsertSql(instances, getTypeValueConvertor(), tableNameMappings, getUIDGenerator());
	}
	
	/**
	 * 生成删除指定条件的SQL语句
	 * 
	 * @param condition
	 *            删除条件实例
	 * @param clazz
	 *            实例或者父类对应的表类型
	 * @return 删除数据的SQL语句
	 */
	public SQLObject buildDeleteSql(Object condition, Class<?> clazz) {
		SQLBuilder builder = new SQLBuilder(getOrMapper());
		return builder.buildDeleteSql(condition, clazz, getTypeValueConvertor(), null);
	}

	/**
	 * 生成删除指定条件的SQL语句
	 * 
	 * @param condition
	 *            删除条件实例
	 * @param clazz
	 *            实例或者父类对应的表类型
	 * @param whereArgs
	 *            附加删除条件，不含where关键字。
	 * @return 删除数据的SQL语句
	 */
	public SQLObject buildDeleteSql(Object condition, Class<?> clazz, String whereArgs) {
		SQLBuilder builder = new SQLBuilder(getOrMapper());
		return builder.buildDeleteSql(condition, clazz, getTypeValueConvertor(), whereArgs);
	}
	
	/**
	 * 构建更新数据时的SQL语句
	 * @param newValue	要更新的新数据。
	 * @param whereExample	查询条件类
	 * @return 更新数据的SQL语句
	 */
	public SQLObject buildUpdateSql(Object newValue, Object whereExample) {
		SQLBuilder builder = new SQLBuilder(getOrMapper());
		return builder.buildUpdateSql(newValue, whereExample, getTypeValueConvertor(), null, null);
	}
	
	/**
	 * @param newValue	要更新的新数据。
	 * @param whereExample	查询条件类
	 * @param whereClause	附加条件子语句。如`age` &gt; 9 AND `name` like ?
	 * @return 更新数据的SQL语句
	 */
	public SQLObject buildUpdateSql(Object newValue, Object whereExample, String whereClause) {
		SQLBuilder builder = new SQLBuilder(getOrMapper());
		return builder.buildUpdateSql(newValue, whereExample, getTypeValueConvertor(), null, whereClause);
	}
	
	/**
	 * @param newValue	要更新的新数据。
	 * @param whereExample 	查询条件类
	 * @param columns	要更新的字段名
	 * @return 更新数据的SQL语句
	 */
	public SQLObject buildUpdateSql(Object newValue, Object whereExample, String[] columns) {
		SQLBuilder builder = new SQLBuilder(getOrMapper());
		return builder.buildUpdateSql(newValue, whereExample, getTypeValueConvertor(), columns, null);
	}

	/**
	 * @param newValue	要更新的新数据。
	 * @param whereExample 	查询条件类
	 * @param columns	要更新的字段名
	 * @param whereClause 附加条件子语句。如`age` &gt; 9 AND `name` like ?
	 * @return 更新数据的SQL语句
	 */
	public SQLObject buildUpdateSql(Object newValue, Object whereExample, String[] columns, String whereClause) {
		SQLBuilder builder = new SQLBuilder(getOrMapper());
		return builder.buildUpdateSql(newValue, whereExample, getTypeValueConvertor(), columns, whereClause);
	}
	
	/***
	 * 按多个查询条件构建更新数据的SQL语句
	 * @param newValue	要更新的新数据。
	 * @param whereExamples	查询条件类数组
	 * @return 更新数据的SQL语句数组
	 */
	public SQLObject[] buildUpdateSqls(Object newValue, Object[] whereExamples) {
		SQLBuilder builder = new SQLBuilder(getOrMapper());
		return builder.buildUpdateSqls(newValue, whereExamples, getTypeValueConvertor(), null, null);
	}
	
	/***
	 * 按多个查询条件构建更新数据的SQL语句
	 * @param newValue	要更新的新数据。
	 * @param whereExamples	查询条件类数组
	 * @param whereClause	附加条件子语句。如`age` &gt; 9 AND `name` like ?
	 * @return 更新数据的SQL语句数组
	 */
	public SQLObject[] buildUpdateSqls(Object newValue, Object[] whereExamples, String whereClause) {
		SQLBuilder builder = new SQLBuilder(getOrMapper());
		return builder.buildUpdateSqls(newValue, whereExamples, getTypeValueConvertor(), null, whereClause);	
	}
	
	/**
	 * 按多个查询条件构建更新数据的SQL语句
	 * @param newValue	要更新的新数据。
	 * @param whereExamples	查询条件类数组
	 * @param columns	要更新的字段集合
	 * @return 更新数据的SQL语句数组
	 */
	public SQLObject[] buildUpdateSqls(Object newValue, Object[] whereExamples, String[] columns) {
		SQLBuilder builder = new SQLBuilder(getOrMapper());
		return builder.buildUpdateSqls(newValue, whereExamples, getTypeValueConvertor(), columns, null);
	}
	
	/**
	 * 按多个查询条件构建更新数据的SQL语句
	 * @param newValue	要更新的新数据。
	 * @param whereExamples	查询条件类数组
	 * @param columns	要更新的字段集合
	 * @param whereClause	附加条件子语句。如`age` &gt; 9 AND `name` like ?
	 * @return 更新数据的SQL语句数组
	 */
	public SQLObject[] buildUpdateSqls(Object newValue, Object[] whereExamples, String[] columns, String whereClause) {
		SQLBuilder builder = new SQLBuilder(getOrMapper());
		return builder.buildUpdateSqls(newValue, whereExamples, getTypeValueConvertor(), columns, whereClause);
	}

	
	/**
	 *  关闭数据库
	 */
	public void closeDatabase() {
		// close() is inherited from SQLiteOpenHelper. A later operation will reopen the database
		// on demand.
		close();
	}

	/**************************************************************************** 
	 * 			SQLiteOpenHelper中的方法
	 ***************************************************************************/
	/**
	 * 数据库创建时，按supportedORMappingClasses()返回的类建表。
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("db", "create database");
		SqliteDbDelegator dbDelegator = createDbDelegator();
		dbDelegator.setDatabase(db);
		
		// Tables are created in the order of the array, so classes that other tables depend on
		// must be listed earlier. An empty or null list leaves the new database with no tables.
		Class<?>[] optimisticOrder = supportedORMappingClasses();
		if(optimisticOrder == null || optimisticOrder.length == 0){
			return;
		}
		dbDelegator.createTables(optimisticOrder);
	}

	/**
	 * 实现ISQLiteDBAutoUpgradeAdapter时交由其升级，否则删除并重建所有表。
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(TAG, "update database from version:" + oldVersion + "to version:" + newVersion);
		// A subclass that also implements ISQLiteDBAutoUpgradeAdapter keeps its data through an
		// upgrade. Otherwise every mapped table is dropped and all rows are lost.
		if(this instanceof ISQLiteDBAutoUpgradeAdapter) {
			ISQLiteDBAutoUpgradeAdapter upgradedb = (ISQLiteDBAutoUpgradeAdapter)this;
			upgradedb.upgradeTables(db);
		} else {
			//drop all tables create them again
			SqliteDbDelegator dbDelegator = createDbDelegator();
			dbDelegator.setDatabase(db);
			Class<?>[] optimisticOrder = supportedORMappingClasses();
			if(optimisticOrder == null || optimisticOrder.length == 0){
				return;
			}
			// All tables are dropped before any are recreated, using the same class order for both
			// steps.
			dbDelegator.dropTables(optimisticOrder);
			dbDelegator.createTables(optimisticOrder);
		}
	}
	
	/**
	 * 数据库自动升级。
	 * 
	 * @param db
	 */
	public void upgradeTables(SQLiteDatabase db) {
		Logger2.logInfo(TAG, "upgradeTables");
		// Unlike onCreate and onUpgrade, there is no check here for a null or empty list. That
		// case is passed straight to the delegator.
		Class<?>[] optimisticOrder = supportedORMappingClasses();
		SqliteDbDelegator dbDelegator = createDbDelegator();
		dbDelegator.setDatabase(db);
		dbDelegator.upgradeTables(optimisticOrder);
	}

	/**
	 * 数据实例类列表。通过该列表的类创建相应的数据库表，建表和升级按列表中的顺序进行。
	 *
	 * @return 参与对象关系映射的类
	 */
	protected abstract Class<?>[] supportedORMappingClasses();

	/**
	 * A new delegator is built for every call and is never shared between threads or operations.
	 * It always gets the same mapper, converter and ID generator, so defaults created lazily here
	 * stay the same for the life of the facade.
	 */
	private SqliteDbDelegator createDbDelegator() {
		SqliteDbDelegator dbDelegator = new SqliteDbDelegator();
		dbDelegator.setOrMapper(getOrMapper());
		dbDelegator.setTypeValueConvertor(getTypeValueConvertor());
		dbDelegator.setUIDGenerator(getUIDGenerator());
		return dbDelegator;
	}

	/**
	 * 创建缺省的
	 *  对象关系映射器
	 */
	private IORMapper getOrMapper() {
		// The default is created lazily and kept. A mapper set with setOrMapper after this point
		// replaces it, but delegators and builders made earlier keep the old one.
		if (orMapper == null) {
			orMapper = new AnnotationORMapper();
		}
		return orMapper;
	}
	
	/**
	 * 创建默认的类字段值转换器。
	 * 
	 */
	private ITypeValueConvertor getTypeValueConvertor(){
		// This follows the same lazy-default rule as the mapper. A converter set later through
		// setTypeValueConvertor is used only by delegators created after that call.
		if(this.typeValueConvertor == null){
			this.typeValueConvertor = new DefaultTypeValueConvertor();
		}
		return this.typeValueConvertor;
	}
	
	/**
	 * 创建默认的唯一ID生成器。
	 * 
	 */
	private IUniqueIDGenerator getUIDGenerator() {
		// UUIDGenerator is the fallback whenever no generator has been set. Once it is created, it
		// stays in use until setUIDGenerator replaces it.
		if(mIDGenerator == null){
			mIDGenerator = new UUIDGenerator();
		}
		return mIDGenerator;
	}
	
	private void prepareReadableDbDelegator(SqliteDbDelegator dbDelegator){
		// getReadableDatabase may open the database and run onCreate or onUpgrade first. In that
		// case the first query pays the cost of creating or upgrading the schema.
		SQLiteDatabase database = getReadableDatabase();
		// A null database becomes a DBAccessException. In query methods this reaches the caller,
		// because they have no try/catch.
		if(database == null){
			throw new DBAccessException("访问数据库时发生错误");
		}
		dbDelegator.setDatabase(database);
	}
	
	private void prepareWritableDbDelegator(SqliteDbDelegator dbDelegator){
		// Opening for write can also trigger onCreate or onUpgrade. An exception from that step is
		// caught by the write methods and becomes -1, null or a logged warning.
		SQLiteDatabase database = getWritableDatabase();
		if(database == null){
			throw new DBAccessException("访问数据库时发生错误");
		}
		dbDelegator.setDatabase(database);
	}
}
