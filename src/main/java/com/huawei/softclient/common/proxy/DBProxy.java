/*
 * Base DAO for one table per subclass: the subclass supplies the table name, create SQL, primary
 * key name and query cursor, while this class runs inserts and deletes through the database facade
 * taken from Context. createTableIfNotExists treats a stored per-table timestamp as the sign that
 * the table exists, then passes one app-wide stored version through the five upgrade steps, saves
 * the current version and notifies the callback. Both markers live in SharedPreferences, so
 * Context must hold an Application before any of these methods run.
 */
package com.huawei.softclient.common.proxy;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;
import com.huawei.softclient.common.global.Context;
import com.huawei.softclient.common.proxy.interfaces.DBUpgradeLogic;
import com.huawei.softclient.common.proxy.interfaces.IDAO;
import com.huawei.softclient.common.proxy.interfaces.IDBUpgradeCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class DBProxy<T> implements IDAO<T>
{
    private static final String TAG = "DBProxy";
    
    /**
     * Name of the preferences file whose keys are table names and whose values are creation times
     * in milliseconds.
     */
    public static final String TIMESTAMPS_KEY = "LocalCacheTimeStamp";
    /** 数据库版本号 */
    public static final String DB_VERSION_KEY = "LocalCacheDbVersion";
    /** AND操作符 */
    public static final String AND_OPERATOR = " and ";
    
    protected static final int TRUE_FLAG = 1;
    protected static final int FALSE_FLAG = 0;
    /** 当前数据库版本号 */
    protected static int mDbVersion = 5;
    
    /**
     * Read once in the constructor; if Context had no facade at that moment this stays null and
     * every database call throws NullPointerException.
     */
    protected SqliteDatabaseFacade mDBFacade;
    
    public DBProxy(String dbName)
    {
        this.mDBFacade = Context.getInstance().getDatabaseFacade();
    }
    
    /**
     * 判定表格是否存在，如果不存在则进行创建表格
     */
    public final void createTableIfNotExists(IDBUpgradeCallback callback)
    {
        // Zero means no timestamp was ever saved for this table name, so the table is created; any
        // nonzero value skips creation.
        long timeStamp = getTimeStamp();
        if (timeStamp == 0)
        {
            // 创建表格
            mDBFacade.execSQL(getCreateTableSQL());
            // 记录表格创建日志时间日期时间戳
            updateTimeStamp();
        }
        
        // 数据库升级，新增字段
        List<DBUpgradeLogic> logicList = new ArrayList<DBUpgradeLogic>();
        // All steps receive the same oldVersion and each checks its own range, so from 0 to 5 all
        // five run, while from 3 only steps 4 and 5 run.
        logicList.add(new DBUpgradeToVersion1Logic());
        logicList.add(new DBUpgradeToVersion2Logic());
        logicList.add(new DBUpgradeToVersion3Logic());
        logicList.add(new DBUpgradeToVersion4Logic());
        logicList.add(new DBUpgradeToVersion5Logic());
        
        // The version is stored under one app-wide key, not per table, so after the first subclass
        // records 5, later subclasses read 5 and run no step.
        int oldVersion = getDbVersion();
        for (int i = 0 ; i < logicList.size(); i++)
        {
            logicList.get(i).upgrade(mDBFacade, oldVersion, mDbVersion);
        }
        
        // Saved only after every step returns; if a step throws, the old version stays stored and
        // the steps run again on the next call.
        updateDbVersion(mDbVersion);
        if (null != callback)
        {
            callback.onDBUpgrade(mDBFacade, oldVersion, mDbVersion);
        }
        
    }
    
    @Override
    public long add(T data)
    {
        // A null entity is logged and reported as -1 instead of reaching the facade.
        if (data == null)
        {
            Logger2.logWarn(TAG, "add data is null");
            return -1;
        }
        
        Logger2.logInfo(TAG, "add:" + data.toString());
        return mDBFacade.insert(data);
    }
    
    @Override
    public long[] add(T[] dataList)
    {
        // A null array returns null rather than an empty result array.
        if (dataList == null)
        {
            Logger2.logWarn(TAG, "add data is null");
            return null;
        }
        
        return mDBFacade.insert(dataList);
    }
    
    /**
     * 根据主键进行删除对象
     * 
     * @param pk String;
     * @return boolean;
     */
    public final boolean delete(String pk)
    {
        // Builds "pk=?" from getPKName and binds the key; true only when at least one row was
        // removed.
        return mDBFacade.delete(getTableName(), getPKName() + "=?", new String[]{pk}) > 0 ? true : false;
    }
    
    @Override
    public int deleteAll()
    {
        // Passes an empty where clause with no arguments and returns the facade's row count.
        return mDBFacade.delete(getTableName(), "", null);
    }
    
    /**
     * 根据语言清楚数据
     * @param languageName
     * @return
     */
    public int deleteAll(String languageName)
    {
        // Expects the table to have a language column; only rows whose value equals languageName
        // are removed.
        return mDBFacade.delete(getTableName(), "language=?", new String[]{languageName});
    }
    
    @Override
    public List<T> list(T t)
    {
        // Delegates with null where, orderBy and arguments.
        return list(t, null, null, null);
    }
    
    @Override
    public List<T> list(T t, String where, String[] selectionArgs)
    {
        // Same filter with no ordering.
        return list(t, where, null, selectionArgs);
    }
    
    /**
     * 抽象查询方法
     * 
     * @param t
     * @param where
     * @param orderBy
     * @param selectionArgs
     * @return
     */
    public abstract Cursor queryList(final T t, String where, String orderBy, String[] selectionArgs);
    
    /**
     * 修改对象
     * @param entity
     * @return
     */
    @Override
    public boolean update(T entity)
    {
        // Delegates with null where clause and arguments.
        return update(entity, null, null);
    }
    
    /**
     * 获取当前数据库保存的时间戳，判定是否需要进行更新
     * @return
     */
    public long getTimeStamp()
    {
        // Throws NullPointerException if Context has no Application yet.
        SharedPreferences sp = Context.getInstance().getApplication().
                getSharedPreferences(TIMESTAMPS_KEY, Activity.MODE_PRIVATE);
        
        if (sp == null)
        {
            return 0;
        }
        
        // A missing key gives 0, which createTableIfNotExists reads as "table not created".
        return sp.getLong(getTableName(), 0);
    }
    
    public int getDbVersion()
    {
        SharedPreferences sp = Context.getInstance().getApplication().
                getSharedPreferences(DB_VERSION_KEY, Activity.MODE_PRIVATE);
        
        if (sp == null)
        {
            return 0;
        }
        
        // A missing key gives 0, which makes every upgrade step eligible, starting with step 1.
        return sp.getInt(DB_VERSION_KEY, 0);
    }
    
    /**
     * 获取实现类对应的表名称
     * @return
     */
    protected abstract String getTableName();
    
    /**
     * 创建表格
     * @return
     */
    protected abstract String getCreateTableSQL();
    
    /**
     * Column name that delete(String) puts before "=?".
     */
    protected abstract String getPKName();
    
    protected void updateTimeStamp()
    {
        SharedPreferences sp = Context.getInstance().getApplication().
                getSharedPreferences(TIMESTAMPS_KEY, Activity.MODE_PRIVATE);
        
        SharedPreferences.Editor spEditor = sp.edit();
        // Stores wall-clock milliseconds; createTableIfNotExists only checks whether the value is
        // zero.
        spEditor.putLong(getTableName(), new Date().getTime());
        // commit writes synchronously, so the marker is saved before the method returns.
        spEditor.commit();
    }
    
    protected void updateDbVersion(int dbVersion)
    {
        SharedPreferences sp = Context.getInstance().getApplication().
                getSharedPreferences(DB_VERSION_KEY, Activity.MODE_PRIVATE);
        
        SharedPreferences.Editor spEditor = sp.edit();
        // Written under one key for the whole app, overwriting any earlier value.
        spEditor.putInt(DB_VERSION_KEY, dbVersion);
        spEditor.commit();
    }
}
