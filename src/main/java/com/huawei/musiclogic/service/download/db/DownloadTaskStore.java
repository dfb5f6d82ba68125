package com.huawei.musiclogic.service.download.db;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.UrlType;
import com.huawei.softclient.common.download.DownloadStateChangeListener;

import java.util.List;
import java.util.Map;

/**
 * 下载任务DB操作接口
 *<br/><br/>
 * 根据下载类型区分不同的DB操作
 */
public interface DownloadTaskStore {
    /**
     * 查询所有下载任务
     *<br/><br/>
     * 返回按照provisionCode分组的下载任务列表
     * @return 按照provisionCode分组的下载任务map信息
     */
    Map<String, List<DownloadTask>> queryTaskMap();


    /**
     * 查询所有下载任务
     *<br/><br/>
     * 返回按照provisionCode分组的下载任务列表map
     * @param condition 过滤条件
     * @return 按照provisionCode分组的下载任务map信息
     */
    Map<String, List<DownloadTask>> queryTaskMapByTask(DownloadTask condition);

    /**
     * 当下载任务变化时
     *<br/><br/>
     * 用于给监听者回调
     * @param task 下载任务
     */
    void onTaskChanged(DownloadTask task);


    /**
     * Called after a task's stored data has been updated; the base store ignores it.
     */
    void onTaskUpdated(DownloadTask task);

    /**
     * 查询下载任务列表
     *<br/><br/>
     * 返回按照condition过滤后的下载任务列表
     * @param condition 过滤用任务信息
     * @return 下载任务列表
     */
    List<DownloadTask> queryTasksByTask(DownloadTask condition);

    /**
     * 删除下载任务
     *<br/><br/>
     * @param task 待删除的下载任务
     * @param callback 停止下载时的回调
     */
    void removeTask(DownloadTask task,DownloadStateChangeListener callback);

    /**
     * 系统启动状态恢复，主要用来处理听筒上没处理完整的管理任务(反向管理的下载与缓存)
     */
    void release();

    /**
     * 功能描述: 查询未完成的下载任务 <br>
     * @return 未完成任务列表
     */
    List<DownloadTask> queryUnfinishedTasks();

    /**
     * 功能描述: 查询已完成的下载任务 <br>
     * @param urlType 任务类型
     * @return 完成的任务列表
     */
    List<DownloadTask> queryFinishedTasks(UrlType urlType);


    /**
     * 功能描述: 清除已完成的下载任务 <br>
     */

    void clearFinishedTasks();

    /**
     * The key stored in the row's foreignKey column; the base store returns null.
     */
    String getForeignKey(DownloadTask task);
}
