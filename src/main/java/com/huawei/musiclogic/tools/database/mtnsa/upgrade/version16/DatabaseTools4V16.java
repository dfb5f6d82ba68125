/*
 * Builds and runs schema statements for the version 16 upgrade. Both helpers get the shared
 * SqliteDatabaseFacade from MusicDatabaseMgr and build an SQLObject for a bean class and table
 * name. They run it on the database handle the caller passes in, and catch every exception so a
 * failing step does not stop the caller.
 */
package com.huawei.musiclogic.tools.database.mtnsa.upgrade.version16;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.service.download.offline.bean.OfflineDbItem;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;

public class DatabaseTools4V16
{
    private static final String TAG = "DatabaseTools4V16";
    
    /**
     * 删除指定表
     * @param db 需要处理的数据库
     * @param beanClass 指定数据表的 类
     * @param tableName 指定的表名
     */
    public static void deleteTable(SQLiteDatabase db,Class<?> beanClass, String tableName)
    {
        try
        {
            Context context = MusicDatabaseMgr.getInstance().getContext();
            // Casts the facade returned by MusicDatabaseMgr, so that manager must hand back a
            // SqliteDatabaseFacade, or the cast fails and is caught below.
            SqliteDatabaseFacade databaseFacade = (SqliteDatabaseFacade) MusicDatabaseMgr.getInstance()
                            .getMusicDatabaseFacade(context);

            // The bean class and table name together decide the statement the facade builds; the
            // first argument is passed as null.
            SQLObject deleteSQL = databaseFacade.buildDeleteSql(null, beanClass, tableName);
            Logger2.logDebug(TAG, "deleteSQL: " + deleteSQL);
            // A null statement means nothing is run, and no error is reported.
            if (null != deleteSQL)
            {
                databaseFacade.execSQL(new SQLObject[] { deleteSQL }, db);
            }
        }
        catch (Exception ex)
        {
            // Every exception, including a failed cast or SQL error, is logged at info level and
            // swallowed, so callers cannot tell a failed delete from a successful one.
            Logger2.logInfoWithThrowable(TAG, "queryDownloadItemTable, exception occurs", ex);
        }
    }
    
    /**
     * 创建离线分类数据表
     */
    public static void createOfflineDbItemTable(SQLiteDatabase db)
    {
        try
        {
            Context context = MusicDatabaseMgr.getInstance().getContext();
            SqliteDatabaseFacade databaseFacade = (SqliteDatabaseFacade) MusicDatabaseMgr.getInstance()
                            .getMusicDatabaseFacade(context);
            // The table layout comes from the OfflineDbItem class, and the statement runs on the
            // caller's database handle, not on a newly opened one.
            SQLObject createSql = databaseFacade.buildCreateSql(OfflineDbItem.class, "offlineCategoryTable");
            if (null != createSql)
            {
                databaseFacade.execSQL(new SQLObject[] { createSql }, db);
            }
        }
        catch (Exception ex)
        {
            Logger2.logInfoWithThrowable(TAG, "createOfflineDbItemTable, exception occurs", ex);
        }
    }
}
