/*
 * Process-wide holder built lazily as one shared instance that keeps the Application, a
 * SqliteDatabaseFacade and two TaskManager references, plus a static boolean flag kept outside the
 * instance. The init overloads or the setters fill these fields, and each getter returns null
 * until its field has been set. DBProxy reads the application and facade from here, so init with a
 * facade must run before any DBProxy is built.
 */
package com.huawei.softclient.common.global;

import android.app.Application;

import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;
import com.huawei.tep.component.task.TaskManager;

/**
 * 应用程序上下文信息对象
 * 
 * 
 */
public final class Context
{
    /**
     * 初始化实例
     */
    public static void init(Application application)
    {
        // Sets only the application; the database facade keeps its current value, which is null if
        // no two-argument init has run.
        Context.getInstance().mApplication = application;
    }

    /**
     * 初始化实例
     */
    public static void init(Application application, SqliteDatabaseFacade databaseFacade)
    {
        Context context = Context.getInstance();
        context.mApplication = application;
        context.mDbFacade = databaseFacade;
    }

    /**
     * 获取单实例
     */
    public static synchronized Context getInstance()
    {
        // Synchronized so two threads cannot both see null and create separate instances; the
        // fields set later are not guarded by this lock.
        if (sInstance == null)
        {
            sInstance = new Context();
        }

        return sInstance;
    }

    /**
     * Reads the static flag directly, so it works without getInstance; it is false until
     * setYanShi(true) is called.
     */
    public static boolean isYanShi()
    {
        return sIsYanShi;
    }
    
    public static void setYanShi(boolean sIsYanShi)
    {
        Context.sIsYanShi = sIsYanShi;
    }

    /**
     * @see Context#init(Application, SqliteDatabaseFacade)
     */
    private static Context sInstance;

    private Application mApplication;

    private SqliteDatabaseFacade mDbFacade;
    
    private TaskManager mHttpTaskManager;
    
    private  TaskManager mDownloadTaskManager;
    
    private static boolean sIsYanShi = false;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private Context()
    {
    }

    public Application getApplication()
    {
        return mApplication;
    }

    public SqliteDatabaseFacade getDatabaseFacade()
    {
        return mDbFacade;
    }

    public TaskManager getDownloadTaskManager()
    {
        return mDownloadTaskManager;
    }
    
    public TaskManager getHttpTaskManager()
    {
        return mHttpTaskManager;
    }

    public void setApplication(Application mApplication)
    {
        this.mApplication = mApplication;
    }

    public void setDownloadTaskManager(TaskManager downloadTaskManager)
    {
        this.mDownloadTaskManager = downloadTaskManager;
    }
    
    public void setHttpTaskManager(TaskManager httpTaskManager)
    {
        this.mHttpTaskManager = httpTaskManager;
    }   
}
