/*
 * Downloads a file for a DownloadManager item and switches to a cipher-stream path when the server
 * marks the response as an OMA DRM message. handleResponseHeaders checks Content-Type before
 * calling the parent. On a DRM match it sets drmDetected, records the total size on the
 * DownloadItem stored under "item" in the request's alpha map, changes that item's path to a .dm
 * extension and saves it through the DownloadManager. readResponseData then branches on
 * drmDetected: DRM data passes through a CipherInputStream straight into mFileName, while plain
 * data is appended to a target or temp file that is moved into place afterwards. Both paths append
 * to existing data and report progress through mCallback at throttled intervals.
 */
package com.huawei.musiclogic.service.download.range;

import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.ambp.ability.utils.crypto.Md5;
import com.huawei.ambp.ability.utils.system.SystemUtil;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.tools.crypto.CipherFileManager;
import com.huawei.softclient.common.download.DownloadManager;
import com.huawei.softclient.common.download.data.DownloadItem;
import com.huawei.softclient.common.download.interfaces.IHttpDownloadCallback;
import com.huawei.tep.component.net.http.DownloadRequest;
import com.huawei.tep.component.net.http.HttpConfig;
import com.huawei.tep.component.net.http.IHttpRequest;
import com.huawei.tep.component.net.http.IResponse;
import com.huawei.tep.component.task.ITask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.CipherInputStream;

/**
 * 加密下载类
 */
public class DrmDownloadTask extends RangeDownloadTask {
    /* 是否开启drm标识*/
    private boolean drmDetected = false;

    /* 下载管理器*/
    private DownloadManager downloadManager;

    /* 恢复下载偏移值*/
    private long resumeOffset;

    public DrmDownloadTask(IHttpRequest request, IHttpDownloadCallback callback, DownloadManager downloadManager) {
        super(request, callback);
        this.downloadManager = downloadManager;
    }

    /**
     * 修改下载地址
     */
    protected void updateDownloadPath() {
        // Set first, so readResponseData takes the DRM path even if the save path below is empty
        // and the method returns early.
        drmDetected = true;
        // 获取文件总大小
        long totalSize = getTotalLength();
        // The request must be a ManagedDownloadRequest whose alpha map holds the DownloadItem
        // under the key "item"; any other request type fails this cast.
        DownloadItem item = (DownloadItem) ((ManagedDownloadRequest) this.mRequest).getAlphaMap().get("item");
        item.setTotalSize(totalSize);

        String savePath = item.getDownloadPath();
        // With no path there is nothing to rename, so the item keeps its new total size but is not
        // saved through the download manager.
        if (StringUtils.isEmpty(savePath)) {
            Logger2.logError("MusicDownloadTask", "updateDownloadPath downloadPath is empty");
            return;
        }

        // 替换下载路径
        String dmSavePath = savePath.substring(0, savePath.lastIndexOf(".")) + ".dm";
        // Everything from the last dot onward is replaced, e.g. "/music/song.mp3" becomes
        // "/music/song.dm", and the changed item is then saved through downloadManager.
        item.setDownloadPath(dmSavePath);
        downloadManager.updateItem(item);
    }

    /**
     * 处理响应头
     *
     * @param response 响应对象
     * @throws IOException IOException
     */
    @Override
    protected void handleResponseHeaders(IResponse response) throws IOException {
        String contentType = response.getHeaderField("Content-Type");
        if (contentType != null) {
            // A substring match is used, so a header that carries extra parameters after the media
            // type still counts as DRM.
            if (contentType.indexOf("application/vnd.oma.drm.message") >= 0) {
                // 修改 downloadPath
                Logger2.logDebug("MusicDownloadTask", "handleResponseHeaders is drm");
                updateDownloadPath();
            }
        }

        // Runs after the DRM check, so the parent's header handling applies whichever read path
        // was chosen.
        super.handleResponseHeaders(response);
    }

    @Override
    protected void readResponseData(InputStream inputStream, IResponse response) throws IOException, InterruptedException {
        // drmDetected is set only in handleResponseHeaders, so headers must be handled before data
        // is read for the DRM path to be chosen.
        if (drmDetected) {
            readDrmData(inputStream);
        } else {
            readPlainData(inputStream);
        }
    }

    /**
     * 解析普通数据
     * @param input 输入流
     * @throws IOException 读写异常
     * @throws InterruptedException 任务中断
     */
    protected void readPlainData(InputStream input) throws IOException, InterruptedException {
        // The target is resolved once per task and reused on later reads, so a resumed download
        // appends to the same file.
        if (this.tmpFile == null) {
            this.tmpFile = resolveTargetFile();
        }
        Logger2.logDebug("MusicDownloadTask", "Download " + this.mFileName + " to " + this.tmpFile.getAbsolutePath() + " ...");

        long lastReportTime = 0;
        long newReportTime = 0;
        byte[] buff = new byte[mBuffSize];
        int readCount = 0;

        FileOutputStream output = null;
        try {
            // Append mode keeps the bytes from an earlier interrupted run, and mCurrentLength
            // keeps growing from its existing value.
            output = new FileOutputStream(this.tmpFile, true);// 支持断点续传

            while ((readCount = input.read(buff)) != -1) {
                // checkInterrput runs once per chunk, before that chunk is written to the file.
                checkInterrput();
                output.write(buff, 0, readCount);

                // 更新当前已下载字节数
                this.mCurrentLength += readCount;

                // 汇报进度
                newReportTime = System.currentTimeMillis();
                // isNeedReport decides how often progress is reported during the loop; the call
                // after the loop always delivers the final counts.
                if (isNeedReport(lastReportTime, newReportTime, mCurrentLength, mTotalLength)) {
                    lastReportTime = newReportTime;
                    // 在下载过程中实时调用onProcess接口，为进度计算提供依据
                    this.mCallback.onProcess(this.mRequest, mTotalLength, mCurrentLength);
                }

                if (mSleepTime > 0) {
                    Thread.sleep(mSleepTime);
                }
            }
            //当任务下载完毕后,汇报当前已下载的字节数和总字节数
            this.mCallback.onProcess(this.mRequest, mTotalLength, mCurrentLength);
        } finally {
            FileUtils2.closeQuietly(output);
        }

        // 下载完成后把临时数据拷贝到目的目录下为了方便，还是统一采用renameTo尝试
        if (((DownloadRequest) mRequest).isUsingTempDir()) {
            // The finished file is moved only when the temp dir is in use. renameTo is tried
            // first, for example it can fail across file systems; the fallback copies the data and
            // deletes the temp file, and if the copy also fails an IOException is raised.
            FileUtils2.createDirs(FileUtils2.getParentPath(mFileName));
            File targetFile = new File(mFileName);
            if (!tmpFile.renameTo(targetFile)) {
                if (FileUtils2.copyFile(tmpFile, targetFile)) {
                    // The result of the delete is only logged, so a leftover temp file does not
                    // fail the download.
                    boolean result = tmpFile.delete();
                    Logger2.logDebug("MusicDownloadTask", "delete temp file result: " + result);
                } else {
                    throw new IOException("Failed to rename [" + tmpFile.getAbsolutePath() + "] to [" + mFileName + "]");
                }
            }
        }
    }

    /**
     * 解析加密数据文件
     *
     * @param in InputStream对象
     * @throws IOException 异常
     */
    private void readDrmData(InputStream in) throws IOException {
        AccountService accountService = (AccountService) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.AccountLogic);
        // DRM data needs a non-empty internal user id; without one the task reports connection
        // error 10008 and writes nothing.
        if (TextUtils.isEmpty(accountService.getInternalUserId())) {
            ((IHttpDownloadCallback) mCallback).onConnError(mRequest, 10008, null);
            return;
        }
        FileOutputStream fileOS = null;
        CipherInputStream cipherIs = null;

        byte[] buff = new byte[mBuffSize];
        int countLen = 0;
        long lastReportTime = 0;
        long newReportTime = 0;

        try {
            // The cipher stream wraps the raw response, so each byte read below has already passed
            // through CipherFileManager's cipher before it is written.
            cipherIs = CipherFileManager.getInstance().createCipherInputStream(in);
            // 先设置偏移值
            this.saveResumeOffset();

            // If prepareFile returns null the method returns early; the finally block still
            // reports progress and closes the cipher stream.
            File localFile = FileUtils2.prepareFile(mFileName);
            if (localFile == null) {
                return;
            }

            fileOS = new FileOutputStream(localFile, true);
            while ((countLen = cipherIs.read(buff)) != -1) {
                // 暂停
                if (this.getState() == ITask.State.PAUSE) {
                    // The state is checked once per chunk; a pause or a cancel fires its callback
                    // and returns without writing that chunk.
                    this.mCallback.onPause(mRequest);
                    return;
                }
                // 取消
                if (this.getState() == ITask.State.CANCEL) {
                    this.mCallback.onCancel(mRequest);
                    return;
                }

                fileOS.write(buff, 0, countLen);
                this.mCurrentLength += countLen;

                // A count past a known total is capped, e.g. total 1000 and current 1050 become
                // 1000; a total of 0 or less leaves the count uncapped.
                if (this.mCurrentLength > mTotalLength && this.mTotalLength > 0) {
                    this.mCurrentLength = this.mTotalLength;
                }

                // 更新偏移值
                this.resumeOffset += countLen;

                // 汇报进度
                newReportTime = System.currentTimeMillis();
                // The first chunk is always reported, and after that only when more than
                // mReportTime milliseconds have passed.
                if (lastReportTime == 0 || newReportTime - lastReportTime > mReportTime) {
                    lastReportTime = newReportTime;
                    mCallback.onProcess(mRequest, mTotalLength, mCurrentLength);
                }
                if (mSleepTime > 0) {
                    SystemUtil.sleepQuietly(mSleepTime);
                }
            }
        } finally {
            // Runs on every exit, including pause, cancel and exceptions, so listeners always
            // receive the last counts.
            mCallback.onProcess(mRequest, mTotalLength, mCurrentLength);
            FileUtils2.closeQuietly(cipherIs);
            FileUtils2.closeQuietly(fileOS);
        }
    }

    /**
     * With a temp dir the file is named by the MD5 digest of the URL plus the final file name, so
     * two downloads that share a file name but come from different URLs get separate temp files.
     * Otherwise the final path is used directly. The parent directories are created in both cases.
     */
    private File resolveTargetFile() {
        File target = null;
        if (((DownloadRequest) this.mRequest).isUsingTempDir()) {
            // 在临时目录下会出现同名不同url影响问题，这里把url作为文件名的一部分
            String tempPath = HttpConfig.getTempDir();
            FileUtils2.createDirs(tempPath);
            tempPath = tempPath + "/" + Md5.digest(mRequest.getRequestUrl() + this.mFileName);
            target = new File(tempPath);
        } else {
            FileUtils2.createDirs(FileUtils2.getParentPath(this.mFileName));
            target = new File(this.mFileName);
        }

        return target;
    }

    /**
     * 记录偏移值
     */
    private void saveResumeOffset() {
        // Starts from the bytes already counted; resumeOffset then grows by each DRM chunk
        // written.
        resumeOffset = this.mCurrentLength;
    }
}
