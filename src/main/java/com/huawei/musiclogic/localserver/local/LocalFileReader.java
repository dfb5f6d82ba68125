/*
 * Streams a plain local file to the listener in 8192-byte chunks. start() first validates the
 * PlayInfo through processParameters, reports the file length with onStart, skips to
 * startPosition, and then calls onProgress for each chunk. Reading ends at end of stream, once the
 * measured length is reached, or when stop() sets the flag checked before each read. onFinish runs
 * in the finally block on every path, including after onError, so the listener must be set before
 * start().
 */
package com.huawei.musiclogic.localserver.local;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.localserver.bean.PlayInfo;
import com.huawei.musiclogic.localserver.util.Utils;
import com.elrotec.plugable.api.extend.localserver.constant.ServerException;
import com.elrotec.plugable.api.extend.localserver.constant.Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * local file reader
 */
public class LocalFileReader {
    private static final String TAG = "LocalFileReader";
    /**
     * The listener is used without a null check, so it must be set before start() runs.
     */
    protected IFileReadListener fileReadListener;
    protected long startPosition = 0L;
    /**
     * A value of -1 means the real size is unknown; processParameters fills it from getRealSize,
     * and this class only stores it for subclasses.
     */
    protected long rawFileSize = -1;
    protected PlayInfo playInfo;
    protected boolean isStop;

    public LocalFileReader(PlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    public void setFileReadListener(IFileReadListener fileReadListener) {
        this.fileReadListener = fileReadListener;
    }

    public void start() {
        isStop = false;
        InputStream inputStream = null;
        long currentReadSize;
        try {
            processParameters();
            Logger2.logInfo(TAG, "start, file path is: " + playInfo.getFilePath());
            File localFile = new File(playInfo.getFilePath());
            if (!localFile.exists()) {
                // The early return still passes through finally, so onFinish follows this onError.
                fileReadListener.onError(new ServerException(Status.INTERNAL_ERROR, "file not exist."));
                return;
            }

            long totalSize = localFile.length();
            fileReadListener.onStart(totalSize);
            inputStream = new FileInputStream(localFile);
            // skip may consume fewer bytes than requested, so the loop subtracts the bytes
            // actually skipped until startPosition is used up.
            long skipSize = startPosition;
            while (skipSize > 0) {
                final long afterSkipSize = inputStream.skip(skipSize);
                if (afterSkipSize == -1) {
                    break;
                }
                skipSize -= afterSkipSize;
            }
            currentReadSize = 0L;
            int readCount;
            byte[] buffer = new byte[8192];
            while (!isStop && (readCount = inputStream.read(buffer)) != -1) {
                fileReadListener.onProgress(buffer, 0, readCount);
                currentReadSize += readCount;
                // totalSize was measured before reading began, so bytes appended to the file
                // afterwards are not read.
                if (currentReadSize >= totalSize) {
                    String info = "fetch file finish, currentReadSize: " + currentReadSize + ", totalSize: " + totalSize;
                    Logger2.logInfo(TAG, info);
                    break;
                } else {
                    Logger2.logVerbose(TAG, "fetch file progress, currentReadSize: "
                            + currentReadSize + ", totalSize: " + totalSize);
                }
            }
        } catch (Exception e) {
            // Exceptions from processParameters also land here, so their BAD_REQUEST status
            // arrives as the cause of an INTERNAL_ERROR.
            fileReadListener.onError(new ServerException(Status.INTERNAL_ERROR, "fetch file error.", e));
        } finally {
            Utils.safeClose(inputStream);
            fileReadListener.onFinish();
        }
    }

    public void stop() {
        isStop = true;
    }

    /**
     * Serves as the 20 ms polling interval for subclasses. An interrupt is only logged, so the
     * calling wait loop keeps running.
     */
    protected void syncWait() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Logger2.logError(TAG, e.getMessage());
        }
    }

    /**
     * Fails with BAD_REQUEST for a missing PlayInfo or a negative start position. A start position
     * of zero is accepted and means no skip.
     */
    protected void processParameters() {
        if (playInfo == null) {
            throw new ServerException(Status.BAD_REQUEST, "no play info");
        }

        startPosition = playInfo.getStartPosition();
        if (startPosition < 0) {
            throw new ServerException(Status.BAD_REQUEST, "invalid start position: " + startPosition);
        }
        rawFileSize = playInfo.getRealSize();
    }
}
