/*
 * Wraps Logger2 with one fixed tag and a static switch that turns every log call here on or off.
 * Logging stays on until isOpenDebugLog(false) is called.
 */
package com.huawei.softclient.common.audioplayer.utils;

import com.huawei.ambp.ability.log.Logger2;

/**
 * 日志工具
 *
 */
public final class LogUtils
{
    private static final String TAG = "AudioPlayer";
    
    /**
     * Gates both error methods as well as debug, not just debug output.
     */
    private static boolean isDebug = true;

    
    private LogUtils(){
        
    }
    
    /**
     * debug级别日志
     * 
    * @param msg 
    * void
     */
    public static void debug(String msg)
    {
        if(isDebug)
        {
            Logger2.logDebug(TAG,msg);
        }
    }
    /**
     * 错误日志信息
     * 
    * @param msg
    * void
     */
    public static void error(String msg)
    {
        if(isDebug)
        {
            Logger2.logError(TAG,msg);
        }
    }
    
    /**
     * 错误级别日志
     * 
    * @param msg
    * @param e void
     */
    public static void error(String msg, Exception e)
    {
        if(isDebug)
        {
            // This variant logs the throwable at warning level, while error(String) logs at error
            // level.
            Logger2.logWarnWithThrowable(TAG, msg, e);
        }
    }
    
    /**
     * 开启debug日志
     * 
    * @param isStartDebug void
     */
    public static void isOpenDebugLog(boolean isStartDebug)
    {
        isDebug = isStartDebug;
    }
    
   
    
}
