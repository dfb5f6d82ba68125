/*
 * Declares the download task operations. They query active, finished, unfinished and cache tasks
 * as lists or as maps keyed by String; add, pause, resume, cancel and remove tasks by DownloadType
 * and an int; and request download URLs, APKs, lyrics and cache files through TaskRequest objects.
 * It extends Scheduler, and its two nested enums give integer codes for price and offer kinds.
 */
package com.huawei.musiclogic.service.download;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;
import com.huawei.musiclogic.model.DownloadTask.QualityType;
import com.huawei.musiclogic.model.DownloadTask.UrlType;
import com.huawei.musiclogic.schedule.callback.Scheduler;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.List;
import java.util.Map;
import java.util.Vector;

public interface DownloadTaskService extends Scheduler {
    /**
     * Each constant carries a fixed code returned by getCode: normal 1, free 2, socre 3. These
     * start at 1, so they differ from ordinal(), which gives 0, 1, 2; code that stores or compares
     * these values must use getCode, not the ordinal.
     */
    enum PriceType {
        normal(1), free(2), socre(3);

        private int code;

        private PriceType(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * Codes work as in PriceType: getCode gives 1 for purchase and 2 for present, one more than
     * each ordinal().
     */
    enum OfferType {
        purchase(1), present(2);

        private int code;

        private OfferType(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * 获取当前活动中的下载任务列表<br>
     * 状态包括下载中、等待中和暂停中，按照下载类型和优先级排序
     *
     * @return 当前的task列表
     */
    List<DownloadTask> queryActiveTasks();

    /**
     * Returns tasks grouped into lists under String keys, the same shape that queryTaskMapAll and
     * queryRingToneTaskMap return, so callers can handle all three alike.
     */
    Map<String, List<DownloadTask>> queryTaskMap();

    /**
     * 获取所有任务列表
     *
     * @return 所有下载任务
     */
    Map<String, List<DownloadTask>> queryTaskMapAll();

    /**
     * 获取下载任务列表<br>
     * 所有的下载任务<br>
     * 按时间排序
     *
     * @return 返回所有的下载任务列表
     */
    List<DownloadTask> queryAllTasks();

    /**
     * 获取未完成的音乐缓存任务列表<br>
     * 状态：未完成<br>
     * 按优先级（等待->暂停->下载）排序
     *
     * @return 返回未完成的音乐缓存任务列表
     */
    List<DownloadTask> queryUnfinishedCacheTasks();

    /**
     * 获取已完成的离线任务列表
     * 获取所有已完成的离线下载任务列表
     * 按优先级（等待->暂停->下载）排序
     *
     * @return 返回所有已完成的离线下载任务列表
     */
    List<DownloadTask> queryFinishedOfflineTasks();


    /**
     * 获取下载任务列表<br>
     * 状态：已经被下载完成的任务列表<br>
     * 按优先级（等待->暂停->下载）排序
     *
     * @param urlType 下载类型
     * @return 返回下载完成的下载任务列表
     */
    List<DownloadTask> queryFinishedTasks(UrlType urlType);

    /**
     * 查找下载任务<br>
     * 按条件查询下载任务，<br>
     * 当provisionCode，qualityType, tag和downloadType都没有设置时，返回所有的具体类型下载任务清单<br>
     * 当provisionCode，qualityType, tag和downloadType中至少1个设置时，按条件查询下载任务.<br>
     *
     * @param provisionCode code
     * @param qualityType   paramete
     * @return 下载任务queue
     */
    List<DownloadTask> queryTasksByProvision(String provisionCode,
                                             QualityType qualityType);

    /**
     * Unfinished counterpart of queryFinishedOfflineTasks; it takes no filter arguments, unlike
     * queryFinishedTasks.
     */
    List<DownloadTask> queryUnfinishedOfflineTasks();

    DownloadTask findTaskByKey(DownloadTask download);

    /**
     * Narrows the provision and quality lookup further by UrlType, while
     * queryTasksByProvisionQuality takes the same two arguments as queryTasksByProvision.
     */
    List<DownloadTask> queryTasksByProvisionUrl(String provisionCode, UrlType urlType,
                                                QualityType qualityType);


    /**
     * 删除任务
     * <p>
     * 从任务所属类型的存储中删除该任务
     *
     * @param download DownloadTask
     */
    void deleteTask(DownloadTask download);


    void removeTaskByKey(TaskRequest downloadTask, final String what);

    /**
     * 重新开始下载任务
     */

    void restartTask(final DownloadType type, int count);


    /**
     * Clears tasks for a whole DownloadType at once, whereas removeTaskById, removeTaskByKey and
     * deleteTask act on a single task.
     */
    void clearTasksByType(final DownloadType type);


    /**
     * The three overloads differ only in trailing String arguments: each longer form adds one
     * more, tag and then offlineTag.
     */
    void queryDownloadUrl(TaskRequest downloadTask, String provisionCode,
                                  UrlType urlType, QualityType qualityType);

    void queryDownloadUrl(TaskRequest downloadTask, String provisionCode, UrlType urlType,
                                     QualityType qualityType, String tag);

    void queryDownloadUrl(TaskRequest downloadTask, String provisionCode, UrlType urlType,
                                      QualityType qualityType, String tag, String offlineTag);

    /**
     * 下载APK
     * <p>
     * 按url下载APK安装包
     *
     * @param download TaskRequest
     * @param tag      String
     */
    void downloadApk(TaskRequest download, String what, String tag);

    /**
     * 更新下载任务
     * <p>
     * 批量更新下载任务
     */
    void updateTaskBatch(TaskRequest download, String change, Vector keys,
                         Vector values, String onError);

    /**
     * 下载任务状态判断
     * <p>
     * 正在下载中或已经下完
     *
     * @return 下载完成为true;否则为false
     */
    boolean isContentDownloaded(MusicContent ht);


    void resumeApkTasks();


    void stopMonitor(int type, DownloadType dt);

    /**
     * Cancels the task with the given id in one download type.
     */
    void cancelTask(DownloadType type, int number);

    int startMonitor(TaskRequest request, DownloadType type);


    /**
     * removeTaskById, pauseTask, resumeTask, restartTask and cancelTask all address a task by a
     * DownloadType plus an int within that type, so the same pair must identify the task in each
     * call.
     */
    void removeTaskById(final DownloadType type, int count);


    DownloadTask findApkTaskByUrl(String id);


    DownloadTask findTaskByContent(MusicContent hTContent);

    void pauseTaskByFields(TaskRequest download, String what, String url);


    /**
     * resumeMusicTasks, resumeApkTasks and resumeOfflineTasks each resume one group of tasks, so a
     * caller restoring state must call every one it needs.
     */
    void resumeMusicTasks();


    void removeTask(DownloadTask downloadTask);


    void pauseTask(final DownloadType type, int count);


    void resumeTask(final DownloadType type, int count);

    void addTaskBatch(TaskRequest downloadTask, DownloadTask[] downloadQueue);

    /**
     * OfferType is passed as the enum here; its numeric form comes from getCode.
     */
    void saveTaskField(TaskRequest request, OfferType offerType, String contentId, String extra);

    List<DownloadTask> queryTasksByProvisionQuality(String provisionCode, QualityType qualityType);

    void deleteCacheTask(DownloadTask downloadTask);

    /**
     * 下载歌词文件
     */
    void downloadLyric(TaskRequest type, DownloadTask idx);

    /**
     * Shares its signature with downloadLyric and startDownload: a TaskRequest for the request
     * context plus the DownloadTask to fetch.
     */
    void downloadCache(TaskRequest type, DownloadTask idx);

    void startDownload(TaskRequest request, DownloadTask task);

    Map<String, List<DownloadTask>> queryRingToneTaskMap();

    /**
     * 系统启动状态恢复，主要用来处理听筒上没处理完整的任务
     */
    void resumeOfflineTasks();

}
