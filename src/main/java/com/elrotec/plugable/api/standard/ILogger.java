/*
 * Interface for a pluggable logging service. Seven setters configure it: on/off, console echo,
 * base directory, file size cap, file count, retention period and level. Five method names each
 * take a tag and a message, and each is overloaded to also accept a Throwable.
 */
package com.elrotec.plugable.api.standard;

/**
 * Logging service that a plugin exposes; StandardLoggerBridge forwards to it when the framework finds one.
 */
public interface ILogger {
    void enable(boolean enable);

    void setWriteConsole(boolean console);

    void setBaseDir(String dir);

    void setFileMaxSize(long size);

    void setFileAmount(int amount);

    void setFileRemainPeriod(int period);

    void setLogLevel(int level);

    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void v(String tag, String msg, Throwable tr);

    void d(String tag, String msg, Throwable tr);

    void i(String tag, String msg, Throwable tr);

    void w(String tag, String msg, Throwable tr);

    void e(String tag, String msg, Throwable tr);
}
