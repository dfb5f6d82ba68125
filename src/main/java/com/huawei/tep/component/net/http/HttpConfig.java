/*
 * Holds the process-wide settings for the HTTP layer in static fields. These cover buffer size,
 * log threshold, progress interval, temp directory, thread counts per request kind, an optional
 * proxy, and the connect, read and progress-report timeouts. The setters clamp several values to
 * minimums. Changing the progress interval also raises the progress-report timeout, so that the
 * timeout stays at least one second longer than the interval.
 */
package com.huawei.tep.component.net.http;

import android.os.Environment;

import java.net.InetSocketAddress;
import java.net.Proxy;

import org.apache.http.HttpHost;

/**
 * 全局静态变量类
 */
public final class HttpConfig {

    /**
     * 默认的buffer size
     */
    private static int bufferSize = 8 * 1024;

    /**
     * Used by needWriteLog: a level is written when it is at least this value, so with the default
     * 4, levels 4 and above pass.
     */
    private static int sLogLevel = 4;
    
    /**
     * 上报百分比进度的时间间隔（毫秒）
     */
    private static int stateUpdateInterval = 1000;

    /**
     * Computed once when the class loads, from the external storage path; setTempDir replaces it.
     */
    private static String sTempDir = Environment.getExternalStorageDirectory().getPath() + "/tep/temp";

    private static int commonHttpThreadNum = 5;

    private static int uploadThreadNum = 1;
    private static int downloadThreadNum = 1;

    private static Proxy proxy;

    private static HttpHost httpHost;

    /**
     * Each defaults to 60 000 ms and is package-visible, so code in this package reads it directly
     * without a getter.
     */
    static int sConnectTimeout = 60 * 1000;
    static int sReadTimeout = 60 * 1000;
    static int sProcessReportTimeout = 60 * 1000;

    // 工具类，不允许实例化
    private HttpConfig() {

    }

    public static int getBufferSize() {
        return bufferSize;
    }

    public static void setBufferSize(int bufferSize) {
        HttpConfig.bufferSize = bufferSize;
    }

    public static int getLogLevel() {
        return sLogLevel;
    }

    public static void setLogLevel(int logLevel) {
        HttpConfig.sLogLevel = logLevel;
    }

    public static boolean needWriteLog(int level) {
        return level >= sLogLevel;
    }
    
    /**
     * 获取upload和download的取值间隔
     * 
     * @return stateUpdateInterval 取值间隔
     */
    public static int getStateUpdateInterval() {
        return stateUpdateInterval;
    }

    /**
     * 上传下载时，用于更新百分比进度的时间间隔，单位：ms，最小为100
     * 
     * @param stateUpdateInterval
     *            时间间隔
     */
    public static void setStateUpdateInterval(int stateUpdateInterval) {
        // Values below 100 are raised to 100, so 50 is stored as 100.
        HttpConfig.stateUpdateInterval = Math.max(100, stateUpdateInterval);
        
        // 进度报告超时时间至少为进度上报间隔加1s
        setProcessReportTimeout(Math.max(sProcessReportTimeout, stateUpdateInterval + 1000));        
    }

    public static String getTempDir() {
        return sTempDir;
    }

    /**
     * 设置存放临时文件的目录
     * 
     * @param tempDir
     *            临时文件存放目录
     */
    public static void setTempDir(String tempDir) {
        HttpConfig.sTempDir = tempDir;
    }

    /**
     * 获取普通http任务的最大线程数
     */
    public static int getCommonHttpThreadNum() {
        return commonHttpThreadNum;
    }
    
    /**
     * 配置普通http任务的最大线程数
     * 
     * @param commonHttpThreadNum
     *            普通http任务的最大线程数
     */
    public static void setCommonHttpThreadNum(int commonHttpThreadNum) {
        // Thread counts are stored without any check.
        HttpConfig.commonHttpThreadNum = commonHttpThreadNum;
    }

    public static int getUploadThreadNum() {
        return uploadThreadNum;
    }

    /**
     * 配置上传文件线程并发数
     * 
     * @param uploadThreadNum
     *            上传文件线程并发数
     */
    public static void setUploadThreadNum(int uploadThreadNum) {
        HttpConfig.uploadThreadNum = uploadThreadNum;
    }

    public static int getDownloadThreadNum() {
        return downloadThreadNum;
    }

    /**
     * 配置下载线程并发数
     * 
     * @param sDownloadThreadNum
     *            下载线程并发数
     */
    public static void setDownloadThreadNum(int sDownloadThreadNum) {
        HttpConfig.downloadThreadNum = sDownloadThreadNum;
    }

    static Proxy getProxy() {
        return proxy;
    }

    static HttpHost getHttpHost() {
        return httpHost;
    }

    /**
     * 设置全局的http代理，主机名为null时取消代理<br>
     * 注意：一旦设置了代理，所有的服务器请求都会通过该代理
     *
     * @param hostName
     *          代理主机名
     * @param port
     *          代理主机端口号
     */
    public static void setProxy(String hostName, int port) {
        // A null host name clears both proxy forms together; otherwise both are built from the
        // same host and port.
        if (hostName != null) {
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(hostName, port));
            // The same proxy is kept in two forms, a java.net Proxy and an Apache HttpHost using
            // the http scheme.
            httpHost = new HttpHost(hostName, port, "http");
        } else {
            proxy = null;
            httpHost = null;
        }
    }

    /**
     * 设置连接超时
     *
     * @param connectTimeout
     *         设置连接超时，单位ms，最小为2000
     */
    public static void setConnectTimeout(int connectTimeout) {
        // Values below 2000 are raised to 2000, so 500 becomes 2000.
        sConnectTimeout = Math.max(connectTimeout, 2000);
    }

    /**
     * 设置读取超时
     *
     * @param        ReadTimeout
     *          设置读取超时，单位ms，最小为2000
     */
    public static void setReadTimeout(int ReadTimeout) {
        sReadTimeout = Math.max(ReadTimeout, 2000);
    }

    /**
     * 设置进度上报超时<br>
     * 注：进度上报超时时间最小为2000ms，且至少为进度上报间隔加1s
     *
     * @param        ProcessReportTimeout
     *          设置进度上报超时，单位ms
     */
    public static void setProcessReportTimeout(int ProcessReportTimeout) {
        // The result is the largest of the requested value, 2000 and the progress interval plus
        // 1000. With the interval at 1000, a request for 1500 gives max(1500, 2000, 2000) = 2000.
        sProcessReportTimeout = Math.max(Math.max(ProcessReportTimeout, 2000), stateUpdateInterval + 1000);
    }
}
