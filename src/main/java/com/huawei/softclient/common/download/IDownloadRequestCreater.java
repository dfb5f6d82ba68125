package com.huawei.softclient.common.download;

import com.huawei.softclient.common.download.data.DownloadItem;

/**
 * Builds the request object that performs one download.
 */
public interface IDownloadRequestCreater {
    /**创建请求
     * @param item 下载信息item
     * @param downloadUrl 下载URL
     * @param downloadPath 下载全路径名=目录+文件名.后缀
     */
    public AbsDownloadRequest createDownloadRequest( DownloadItem item, String downloadUrl,
            String downloadPath);
}
