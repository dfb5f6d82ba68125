package com.huawei.logging;

import com.huawei.ambp.ability.log.Logger2;

import java.util.Vector;

/**
 * 日志封装类
 *
 */
public final class LogWrapper
{
    private static Vector logQueue = new Vector();

    private static Thread writerThread = null;

    private static boolean running = false;

    private static boolean enabled;

    private static int maxQueueSize = 200;

    private static int retryCount = 3;

    private static String logDirectory = "file:///root1/hwodp_log/";

    private static StringBuffer logBuffer = new StringBuffer();

    private static String logTag = "";

    /**
     * 打印日志
     * @param tag tag
     * @param msg 内容
     * @return int
     */
    public static int logVerbose(String tag, String msg)
    {
        // Verbose output goes to Logger2's debug level; every method here always returns 0.
        Logger2.logDebug(tag, msg);
        return 0;
    }

    /**
     * 打印异常日志
     * @param tag tag
     * @param msg 内容
     * @param throwable 异常
     * @return int
     */
    public static int logException(String tag, String msg, Throwable throwable)
    {
        // Logged as a warning with the throwable attached.
        Logger2.logWarnWithThrowable(tag, msg, throwable);
        return 0;
    }

    /**
     * info级别打印日志
     * @param tag 信息tag
     * @param info 内容
     * @return int
     */
    public static int logInfo(String tag, String info)
    {
        Logger2.logInfo(tag, info);
        return 0;
    }

    /**
     * 打印日志
     * @param tag tag
     * @param msg 内容
     * @return int
     */
    public static int logDebug(String tag, String msg)
    {
        // Writes at Logger2's warn level, not debug.
        Logger2.logWarn(tag, msg);
        return 0;
    }

    /**
     * 打印日志
     * @param tag tag
     * @param msg 内容
     * @return int
     */
    public static int logWarn(String tag, String msg)
    {
     // Writes at Logger2's error level, one level above this method's name.
     Logger2.logError(tag, msg);
     return 0;
    }
}
