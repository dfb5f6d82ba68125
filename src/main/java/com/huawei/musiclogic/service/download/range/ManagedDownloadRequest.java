/*
 * Builds the download task for items tracked by a DownloadManager. Each task is a DrmDownloadTask
 * that receives this request as both its request and its callback, plus the manager so that DRM
 * path changes can be saved. Tasks run on a TaskManager that each request instance creates lazily.
 */
package com.huawei.musiclogic.service.download.range;

import android.content.Context;

import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.softclient.common.download.AbsDownloadRequest;
import com.huawei.softclient.common.download.DownloadManager;
import com.huawei.softclient.common.download.interfaces.IHttpDownloadCallback;
import com.huawei.tep.component.net.http.HttpDownloadTask;
import com.huawei.tep.component.task.ITask;
import com.huawei.tep.component.task.TaskManager;

/**
 * 下载管理器下载任务创建类
 */
public class ManagedDownloadRequest extends AbsDownloadRequest {
    /**
     * HTTP 任务管理器
     */
    private TaskManager taskManager;
    /**
     * 下载管理器对象
     */
    private DownloadManager downloadManager;

    /**
     * 构造器
     *
     * @param ctx 上下文对象
     * @param requestUrl 请求URL对象
     * @param savePath 文件保存地址
     * @param downloadCallback 下载任务回调接口
     * @param itemUid 下载项唯一ID
     * @param downloadManager 下载管理器对象
     */
    public ManagedDownloadRequest(Context ctx, String requestUrl, String itemUid, IHttpDownloadCallback downloadCallback,
            String savePath, DownloadManager downloadManager) {
        super(ctx, requestUrl, itemUid, downloadCallback, savePath);
        this.downloadManager = downloadManager;
    }

    /**
     * 构造下载任务
     *
     * @return ITask
     */
    @Override
    protected ITask createTask() {
        // savePath must contain a '/', otherwise no task is made and null is returned; e.g.
        // "/sdcard/music/a.mp3" leads to the directory "/sdcard/music" being created.
        int p = savePath.lastIndexOf("/");
        if (p < 0) {
            return null;
        }
        String fileDir = savePath.substring(0, p);
        /** 创建下载存储目录 */
        FileUtils2.createDirs(fileDir);

        /** 设置文件名，且是全路径 */
        HttpDownloadTask task = new DrmDownloadTask(this, this, downloadManager);
        // This request is also the callback, and DrmDownloadTask later casts it back to
        // ManagedDownloadRequest to reach the "item" entry of its alpha map; the full save path
        // becomes the task's file name.
        task.setFileName(savePath);
        return task;
    }

    /**
     * 获取当前下载任务管理器
     *
     * @return TaskManager
     */
    @Override
    protected TaskManager getTaskManager() {
        // Created with argument 1 on the first call and reused afterwards; the check is not
        // synchronized.
        if (taskManager == null) {
            taskManager = new TaskManager(1);
        }
        return taskManager;
    }
}
