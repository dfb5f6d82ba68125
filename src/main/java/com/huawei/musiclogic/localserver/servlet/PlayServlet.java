/*
 * Serves a local audio file over HTTP. Each GET or POST stops the reader left from any earlier
 * request, loads the query parameters and Range header into instance fields, and gets a reader for
 * the crypt type from FileReaderFactory. It then blocks the request thread, polling isFinish every
 * 50 ms. Meanwhile the reader's listener writes the status line and headers through ResponseSender
 * on onStart and streams each chunk on onProgress. Only onFinish or onError set the flag and close
 * the writer. Because the request thread and the listener share these fields, one instance tracks
 * a single playback at a time.
 */
package com.huawei.musiclogic.localserver.servlet;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.localserver.bean.CryptType;
import com.huawei.musiclogic.localserver.bean.PlayInfo;
import com.huawei.musiclogic.localserver.local.FileReaderFactory;
import com.huawei.musiclogic.localserver.local.IFileReadListener;
import com.huawei.musiclogic.localserver.local.LocalFileReader;
import com.huawei.musiclogic.localserver.util.ResponseSender;
import com.huawei.musiclogic.localserver.util.Utils;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.elrotec.plugable.api.extend.localserver.constant.ServerException;
import com.elrotec.plugable.api.extend.localserver.constant.Status;
import com.elrotec.plugable.api.extend.localserver.servlet.HttpServlet;
import com.elrotec.plugable.api.extend.localserver.servlet.HttpServletRequest;
import com.elrotec.plugable.api.extend.localserver.servlet.HttpServletResponse;

import java.io.IOException;

public class PlayServlet extends HttpServlet {

    private static final String TAG = "PlayServlet";

    /**
     * Value of the "size" query parameter, or -1 when it is missing or not a number. It is handed
     * to the reader as the real file size.
     */
    private long size;

    /**
     * Parsed from the "crypt" parameter and used by the factory to pick the reader implementation.
     */
    private CryptType cryptType;

    /**
     * First byte offset taken from the Range header, or 0 when there is none. It feeds both
     * Content-Length and Content-Range.
     */
    private long startPosition;

    private String filePath;

    /**
     * Set to true only by the listener's onFinish or onError, which is what releases the wait
     * loops in doGet and doPost.
     */
    private boolean isFinish;

    /**
     * Last reader started on this instance, kept so the next request can stop it.
     */
    private LocalFileReader fileReader;

    /**
     * Replaced with a new sender on every request in initData. It owns the writer that sendHeads
     * opens and finishResponse closes.
     */
    private ResponseSender responseSender;

    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) {
        super.doGet(request, response);
        Logger2.logInfo(TAG, "doGet");
        // Stops the previous request's reader before initData overwrites the fields that reader's
        // listener reads.
        stopTask();
        response.setKeepAlive(request.isKeepAlive());
        this.initData(request);
        this.startTask(response);
        // block until the file reader reports finish or error
        while (!isFinish) {
            try {
                Thread.sleep(50L);
            } catch (Exception e) {
                // An interrupt is only logged; the loop keeps waiting for the flag.
                Logger2.logWarn(TAG, "sleep interrupted.");
            }
        }
    }

    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response) {
        super.doPost(request, response);
        Logger2.logInfo(TAG, "doPost");
        // Same sequence as doGet: stop the old reader, load parameters, start the new reader, then
        // wait for the flag.
        stopTask();
        response.setKeepAlive(request.isKeepAlive());
        this.initData(request);
        this.startTask(response);
        while (!isFinish) {
            try {
                Thread.sleep(50L);
            } catch (Exception e) {
                Logger2.logWarn(TAG, "sleep interrupted.");
            }
        }
    }

    /**
     * Clears every field first so nothing from the previous request leaks into this one, then
     * reads the new values.
     */
    private void initData(HttpServletRequest request) {
        this.filePath = null;
        this.size = -1;
        this.cryptType = null;
        this.startPosition = 0L;
        this.isFinish = false;
        responseSender = new ResponseSender();
        this.size = Utils.parseLong(request.getParameter("size"));
        this.cryptType = CryptType.parse(request.getParameter("crypt"));
        this.filePath = request.getParameter("path");
        // For example, a header of "bytes=100-" gives 100.
        this.startPosition = Utils.getRangeStart(request.getHeader("range"));
        Logger2.logInfo(TAG, "get request. startPosition is " + this.startPosition + ", filePath is " + this.filePath
            + ", cryptType is " + this.cryptType + ", total size is " + this.size);
        // The path is checked only after logging. A ServerException with BAD_REQUEST leaves before
        // any reader starts and before the wait loop is reached.
        if (StringUtils.isEmpty(filePath)) {
            throw new ServerException(Status.BAD_REQUEST, "invalid param: file path.");
        }
    }

    private void startTask(HttpServletResponse response) {
        this.startCacheFetcher(response);
    }

    private void stopTask() {
        if (this.fileReader != null) {
            this.fileReader.stop();
        }
    }

    private void startCacheFetcher(final HttpServletResponse response) {
        // PlayInfo carries everything the reader needs: path, crypt type, real size and start
        // offset.
        PlayInfo playInfo = new PlayInfo();
        playInfo.setFilePath(this.filePath);
        playInfo.setCryptType(this.cryptType);
        playInfo.setRealSize(this.size);
        playInfo.setStartPosition(this.startPosition);

        final LocalFileReader fileReader = FileReaderFactory.getInstance().getFileReader(this.cryptType, playInfo);

        // A null reader means the factory has no reader for this crypt type or info, so nothing is
        // started.
        if (fileReader == null) {
            return;
        }
        this.fileReader = fileReader;
        fileReader.setFileReadListener(new IFileReadListener() {
            @Override
            public void onStart(long totalSize) {
                response.setStatus(Status.OK);
                // With totalSize 1000 and startPosition 100, the Content-Length is 900 and the
                // header becomes "byte 100-1000/1000".
                response.setContentLength((int)(totalSize - startPosition));
                response.setContentType(ResponseSender.CONTENT_TYPE_AUDIO_MPEG);
                StringBuffer range = new StringBuffer();
                range.append("byte ");
                range.append(startPosition);
                range.append('-');
                range.append(totalSize);
                range.append('/');
                range.append(totalSize);
                Logger2.logInfo(TAG, "send response head. range is " + range);
                response.addHeader("Content-Range", range.toString());
                try {
                    responseSender.sendHeads(response);
                } catch (IOException e) {
                    // If the head cannot be written, the writer is closed and the reader stopped
                    // so no body is produced.
                    responseSender.finishResponse();
                    fileReader.stop();
                }
            }

            @Override
            public void onProgress(byte[] buffer, int offset, int length) {
                try {
                    // Chunks go out in the order the reader delivers them, straight after the
                    // flushed head.
                    responseSender.sendBody(response, buffer, offset, length);
                } catch (IOException e) {
                    responseSender.finishResponse();
                    fileReader.stop();
                }
            }

            @Override
            public void onFinish() {
                // Setting the flag returns the request thread from doGet or doPost; finishResponse
                // then closes the output.
                isFinish = true;
                responseSender.finishResponse();
            }

            @Override
            public void onError(ServerException e) {
                isFinish = true;
                responseSender.finishResponse();
            }
        });
        fileReader.start();
    }
}
