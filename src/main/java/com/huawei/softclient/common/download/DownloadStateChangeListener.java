/*
 * Callback contract for download events: the implementer is handed the affected DownloadItem on
 * progress, completion, wait, pause, cancel and first progress, and on a connection error also
 * gets a code and message.
 */
package com.huawei.softclient.common.download;

import com.huawei.softclient.common.download.data.DownloadItem;

public interface DownloadStateChangeListener {
    
    public void onProgress( DownloadItem item);
    
    public void onComplete( DownloadItem item);
    
    public void onWait( DownloadItem item);
    
    public void onPause( DownloadItem item);
    
    public void onCancel( DownloadItem item);
    
    public void onFirstProcess( DownloadItem item);
    
    public void onConnError(DownloadItem item, int errorCode, String errorMsg);
    
}
