/*
 * Integer codes for a download item's state, stored on the item and its row; DownloadManager sets
 * INIT, WAIT, RUNNING, PAUSED, CANCELED, COMPLETED and ERROR as transfers start, stop and finish.
 */
package com.huawei.softclient.common.download;

public class DownloadState {
    
    /**
     * 准备就绪，等待下载
     */
    public static final int INIT = 0;

    /**
     * 下载中
     */
    public static final int RUNNING = 1;

    /**
     * 暂停
     */
    public static final int PAUSED = 2;

    /**
     * 取消
     */
    public static final int CANCELED = 3;

    /**
     * 完成
     */
    public static final int COMPLETED = 4;
    
    /**
     * 出错
     */
    public static final int ERROR = 5;
    
    /**
     * 等待
     */
    public static final int WAIT = 6;
}
