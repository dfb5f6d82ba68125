/*
 * Builds offline and cache download tasks. createTask creates the save directory and returns an
 * OfflineDownloadTask, passing the download type so the task can tell MusicCache downloads from
 * other ones. That task stores the data in its encrypted block format. Tasks run on a TaskManager
 * that each request creates lazily, and the request always reports breakpoint support to its base
 * class.
 */
package com.huawei.musiclogic.service.download.range;

import android.content.Context;

import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;
import com.huawei.softclient.common.download.AbsDownloadRequest;
import com.huawei.softclient.common.download.interfaces.IHttpDownloadCallback;
import com.huawei.tep.component.net.http.HttpDownloadTask;
import com.huawei.tep.component.task.ITask;
import com.huawei.tep.component.task.TaskManager;

/**
 * 离线下载任务创建类
 *
 */
public class MusicCacheDownloadRequest extends AbsDownloadRequest {
    /**
     * HTTP 任务管理器
     */
    private TaskManager taskManager;
    /**
     * 下载类型
     */
    private DownloadType downloadType;

    /**
     * 构造函数
     *
     * @param ctx 上下文
     * @param requestUrl URL对象
     * @param itemUid 下载项唯一ID
     * @param downloadCallback 下载回调
     * @param savePath 保存路径
     * @param downloadType 下载类型
     */
    public MusicCacheDownloadRequest(Context ctx, String requestUrl, String itemUid,
                                     IHttpDownloadCallback downloadCallback,
                                     String savePath, DownloadType downloadType) {
        super(ctx, requestUrl,  itemUid, downloadCallback, savePath);
        this.downloadType = downloadType;
    }

    /**
     * 构造下载任务
     *
     * @return 任务对象
     */
    @Override
    protected ITask createTask() {
        // savePath must contain a '/', otherwise null is returned and no directory is created;
        // everything before the last '/' becomes the directory.
        int savePathLastIndex = savePath.lastIndexOf("/");
        if (savePathLastIndex < 0) {
            return null;
        }
        String fileDir = savePath.substring(0, savePathLastIndex);
        /** 创建下载存储目录 */
        FileUtils2.createDirs(fileDir);

        /** 设置文件名，且是全路径 */
        IHttpDownloadCallback callback = mDownloadCallback == null ? this : mDownloadCallback;
        // The caller's callback is used when one is given; otherwise this request handles the
        // callbacks itself.
        HttpDownloadTask task = new OfflineDownloadTask(this, callback, downloadType);
        task.setFileName(savePath);
        return task;
    }

    /**
     * 获取当前下载任务管理器
     *
     * @return 任务管理器
     */
    @Override
    protected TaskManager getTaskManager() {
        // Created with argument 1 on the first call and reused for every later task of this
        // request.
        if (taskManager == null) {
            taskManager = new TaskManager(1);
        }
        return taskManager;
    }

    @Override
    public boolean isSupportBreakpoint() {
        // Returns true for every download type.
        return true;
    }
}
