/*
 * Downloads a stream and stores it encrypted in 8192-byte blocks behind a 20-byte file header.
 * readResponseData writes the header when nothing has been written yet and collects incoming bytes
 * in the buffer field. Each full block is encrypted with the StreamCipher chosen by whether the
 * type is MusicCache and then appended, and the final partial block is written once the expected
 * total has been read. buffer, bufferLength and writeFileLength are fields, so an unfinished block
 * survives between reads on the same task. The range methods place each request start 20 bytes
 * behind mCurrentLength.
 */
package com.huawei.musiclogic.service.download.range;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.musiclogic.localserver.bean.ServerConfig;
import com.huawei.musiclogic.localserver.local.AESFileReader;
import com.huawei.musiclogic.model.DownloadTask.DownloadType;
import com.huawei.musiclogic.tools.stats.ProgressTracker;
import com.huawei.musicsdk.crypto.StreamCipher;
import com.huawei.softclient.common.download.interfaces.IHttpDownloadCallback;
import com.huawei.tep.component.net.http.IHttpRequest;
import com.huawei.tep.component.net.http.IResponse;
import com.huawei.tep.component.task.ITask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 离线下载类
 *
 */
public class OfflineDownloadTask extends RangeDownloadTask {
    /**
     * 读取缓冲区
     */
    private byte[] buffer;

    /**
     * Bytes in the local file, header included; it is reset from mCurrentLength at the start of
     * every readResponseData call.
     */
    private long writeFileLength;

    /**
     * Bytes held in buffer that are not yet encrypted, from 0 to 8192; kept across calls so a
     * partial block carries over.
     */
    int bufferLength = 0;

    /**
     * Makes sure the MusicCache first-chunk end time is set at most once per task.
     */
    private boolean firstChunkReported = false;
    /**
     * 下载类型
     */
    private final DownloadType downloadType2;

    public OfflineDownloadTask(IHttpRequest request, IHttpDownloadCallback callback, DownloadType downloadType) {
        // The type goes to the parent, and a final copy is kept here for the checks in
        // readResponseData.
        super(request, callback, downloadType);
        this.buffer = new byte[8192];
        this.downloadType2 = downloadType;
    }

    @Override
    protected void handleResponseHeaders(IResponse response) throws IOException {
        super.handleResponseHeaders(response);
    }

    /**
     * 获取range请求截止值
     * @return range截止值
     */
    @Override
    protected long getRangeEnd() {
        // Once at least 20 bytes are counted, the end is the start plus the divider, e.g.
        // mCurrentLength 16404 with divider 8192 gives start 16384 and end 24576; below 20 the
        // range runs from 0 to the divider.
        if (mCurrentLength >= 20L) {
            return mCurrentLength + getRangeDivider() - 20L;
        } else {
            return getRangeDivider();
        }
    }

    @Override
    protected long getRangeStart() {
        // The start sits 20 bytes behind mCurrentLength and never goes below 0, e.g. 16404 gives
        // 16384 and 10 gives 0.
        if (mCurrentLength >= 20L) {
            return mCurrentLength - 20L;
        } else {
            return 0;
        }
    }

    /**
     * read data
     * @param in 输入流
     * @param response 回复内容
     * @throws IOException IOException
     */
    @Override
    protected void readResponseData(InputStream in, IResponse response) throws IOException {
        Logger2.logInfo("OfflineDownloadTask", "readResponseData start read and encrypt");
        byte[] data = new byte[8192];
        // true代表缓存音乐
        boolean isCacheMusic = false;
        // Only MusicCache counts as cache music; this flag picks both the header's type byte and
        // the cipher used for every block.
        if(DownloadType.MusicCache == downloadType2) {
            isCacheMusic = true;
        }
        Logger2.logInfo("OfflineDownloadTask", "readResponseData | isCacheMusic = " + isCacheMusic);

        FileOutputStream fileOS = null;
        long lastReportTime = 0;
        long newReportTime = 0;
        long readFileLength = 0;
        int readCount = 0;
        try {
            // writeFileLength is taken from mCurrentLength, so a fresh task with nothing counted
            // writes a new header.
            syncWriteFileLength();
            File localFile = FileUtils2.prepareFile(mFileName);
            if (localFile == null) {
                return;
            }
            // Append mode puts resumed data after what is already on disk.
            fileOS = new FileOutputStream(localFile, true);
            Logger2.logDebug("OfflineDownloadTask", "writeFileLength is " + writeFileLength);
            if (writeFileLength == 0) {
                Logger2.logDebug("OfflineDownloadTask", "readResponseData start from 0");
                // 20字节文件头
                byte[] tempHeader = new byte[20];
                // Bytes 0 and 1 come from MC_HEADER, byte 2 is fixed at 2, byte 3 is taken from
                // FILE_TYPE according to the cache flag, and the other 16 bytes stay zero.
                tempHeader[0] = AESFileReader.MC_HEADER[0];
                tempHeader[1] = AESFileReader.MC_HEADER[1];
                tempHeader[2] = 2;
                tempHeader[3] = isCacheMusic ? AESFileReader.FILE_TYPE[0] : AESFileReader.FILE_TYPE[1];

                fileOS.write(tempHeader, 0, 20);
                writeFileLength += 20L;
            }
            // Payload bytes handled so far are the file bytes minus the header plus the bytes
            // still buffered, e.g. a fresh file gives 20 + 0 - 20 = 0.
            readFileLength = writeFileLength + bufferLength - 20L;
            Logger2.logInfo("OfflineDownloadTask", "read start, readFileLength is " + readFileLength
                    + ", writeBuffLength is " + bufferLength);
            while ((readCount = in.read(data)) != -1) {

                // 暂停
                if (this.getState() == ITask.State.PAUSE) {
                    // A pause or a cancel leaves the loop with the current chunk unwritten and any
                    // partial block still in buffer; the finally block still closes both streams
                    // and reports progress.
                    mCallback.onPause(mRequest);
                    break;
                }

                // 取消
                if (this.getState() == ITask.State.CANCEL) {
                    mCallback.onCancel(mRequest);
                    break;
                }

                // 收到首包
                if(DownloadType.MusicCache == downloadType2) {
                    // Only when no range divider is set, the end time is recorded the first time
                    // mCurrentLength equals one of the two checked values; firstChunkReported
                    // stops any repeat.
                    int rangeDivider = ServerConfig.getInstance().getRangeDivider();
                    ProgressTracker tackerInstance = ProgressTracker.getInstance();
                    if (rangeDivider <= 0 && (mCurrentLength == 8212L)
                            && !firstChunkReported) {
                        firstChunkReported = true;
                        tackerInstance.setEndTime(System.currentTimeMillis());
                    } else if (rangeDivider <= 0 && mCurrentLength == 8192
                            && !firstChunkReported) {
                        firstChunkReported = true;
                        tackerInstance.setEndTime(System.currentTimeMillis());
                    }
                }

                if (bufferLength == 8192) {
                    fileOS.write(StreamCipher.getCipher(isCacheMusic).encrypt(buffer), 0, bufferLength);
                    bufferLength = 0;
                    mCurrentLength += 8192L;
                    writeFileLength += 8192L;
                    Logger2.logDebug("OfflineDownloadTask", "readResponseData write buffer is full");
                } else if (bufferLength < 8192) {

                    // buffer放不下了，往buffer中最多放(8192-bufferLength)个data中的文件，然后encrypt，写入文件，记录readCount
                    // buffer中多余的文件放进去。
                    if (bufferLength + readCount < 8192) {
                        // A chunk that does not fill the block is only buffered, e.g. 5000
                        // buffered plus 3000 read gives 8000 and nothing is written.
                        System.arraycopy(data, 0, buffer, bufferLength, readCount);
                        bufferLength += readCount;
                    } else {
                        // Otherwise the block is topped up, encrypted whole and written, and the
                        // rest moves to the start of the buffer. E.g. 5000 buffered plus 4000 read
                        // copies 3192, writes 8192 and carries over 808 bytes from data[3192].
                        // Because a read returns at most 8192 bytes, the leftover always fits.
                        int copyLen = 8192 - bufferLength;
                        System.arraycopy(data, 0, buffer, bufferLength, copyLen);
                        fileOS.write(StreamCipher.getCipher(isCacheMusic).encrypt(buffer), 0, 8192);
                        bufferLength = bufferLength + readCount - 8192;
                        if ((bufferLength > 0)) {
                            System.arraycopy(data, copyLen, buffer, 0, bufferLength);
                            Logger2.logDebug("OfflineDownloadTask", "readResponseData has overflow buffer");
                        }
                        // Progress moves only by whole encrypted blocks, and by the tail at the
                        // end, so bytes still buffered are not yet counted.
                        mCurrentLength += 8192L;
                        writeFileLength += 8192L;
                    }
                } else {
                    Logger2.logError("OfflineDownloadTask", "cannot be here 2");
                }
                // Capped at a known total; a total of 0 or less leaves the count uncapped.
                if (mCurrentLength > mTotalLength && mTotalLength > 0) {
                    mCurrentLength = mTotalLength;
                }
                // Counts every byte received, whether it was written or only buffered.
                readFileLength += readCount;

                Logger2.logVerbose("OfflineDownloadTask", "progress, mTotalLength: " + mTotalLength
                        + ", readFileLength: " + readFileLength
                        + ", writeBuffLength: " + bufferLength
                        + ", writeFileLength is " + writeFileLength);

                // 满足条件，对buffer余量做最终处理
                if (readFileLength >= mTotalLength && bufferLength > 0) {
                    // Once all the expected payload has arrived, the cipher encrypts the whole
                    // buffer array but only its first bufferLength bytes are written, and progress
                    // is then set to the total.
                    fileOS.write(StreamCipher.getCipher(isCacheMusic).encrypt(buffer), 0, bufferLength);
                    this.mCurrentLength = this.mTotalLength;
                    writeFileLength += bufferLength;
                    bufferLength = 0;
                    Logger2.logDebug("OfflineDownloadTask", "readResponseData write buffer total finish");
                }

                // 汇报进度
                newReportTime = System.currentTimeMillis();
                // The first chunk is always reported, and after that only when more than
                // mReportTime milliseconds have passed.
                if (lastReportTime == 0 || newReportTime - lastReportTime > mReportTime) {
                    lastReportTime = newReportTime;
                    // 在下载过程中实时调用onProcess接口，为进度计算提供依据
                    mCallback.onProcess(mRequest, mTotalLength, mCurrentLength);
                }
                if (mSleepTime > 0) {
                    try {
                        // An interrupted sleep is only logged, and the loop keeps reading.
                        Thread.sleep(mSleepTime);
                    } catch (InterruptedException ex) {
                        Logger2.logWarn("OfflineDownloadTask", ex.toString());
                    }

                }
            }
            Logger2.logVerbose("OfflineDownloadTask", "read finish. mTotalLength: " + mTotalLength
                    + ", readFileLength: " + readFileLength
                    + ", writeFileLength is " + writeFileLength
                    + ", mCurrentLength is " + mCurrentLength);
        } finally {
            // The input stream is closed on every exit; a close error is only logged.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger2.logError("OfflineDownloadTask", e.getMessage());
                }
            }
            // The final progress report is sent only when the output file was opened, so an early
            // return after prepareFile fails reports nothing.
            if (fileOS != null) {
                try {
                    mCallback.onProcess(mRequest, mTotalLength, mCurrentLength);
                    Logger2.logDebug("HttpDownloadTask", this.mTotalLength + "currentLength"
                            + this.mCurrentLength);
                    fileOS.close();
                } catch (IOException e) {
                    Logger2.logError("OfflineDownloadTask", e.getMessage());
                }
            }
        }
    }

    private void syncWriteFileLength() {
        // Copies mCurrentLength into writeFileLength; a value of 0 is what makes readResponseData
        // write a new header.
        writeFileLength = mCurrentLength;
    }
}
