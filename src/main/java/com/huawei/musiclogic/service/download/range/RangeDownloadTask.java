/*
 * Downloads a resource over HTTP in two requests when the server-config range divider is positive,
 * and as one plain request otherwise. The first request asks for a bounded byte range starting at
 * the current length. When it finishes, FirstStepCallback clears firstStep and runs a second,
 * open-ended request, unless the first failed, paused, was cancelled or already reached the
 * Content-Range total. The task and that callback share firstStep, lastBytePosition and
 * contentTotalLength, and the wrapped callback gets onStart and onFinish once each, as for one
 * download.
 */
package com.huawei.musiclogic.service.download.range;

import android.os.Process;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musiclogic.localserver.bean.ServerConfig;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.tools.stats.ProgressTracker;
import com.huawei.tep.component.net.http.DownloadRequest;
import com.huawei.tep.component.net.http.HttpDownloadTask;
import com.huawei.tep.component.net.http.IHttpCallback;
import com.huawei.tep.component.net.http.IHttpRequest;
import com.huawei.tep.component.net.http.IResponse;
import com.huawei.tep.component.net.http.UnsupportedHttpCodeException;

import java.io.IOException;
import java.net.HttpURLConnection;

public class RangeDownloadTask extends HttpDownloadTask {
    private static final String TAG = "TwiHttpDownloadTask";

    private final DownloadTask.DownloadType downloadType;
    /**
     * Inclusive last byte of the first range; the second request starts at this value plus one.
     */
    protected long lastBytePosition;
    /**
     * Total size parsed from Content-Range, or -1 when unknown; when positive it overrides
     * mTotalLength and the reported total.
     */
    private long contentTotalLength = -1L;
    private boolean firstStep;
    private boolean rangeEnabled;

    public RangeDownloadTask(IHttpRequest request, IHttpCallback callback, DownloadTask.DownloadType downloadType) {
        // The base constructor gets a null callback because both wrappers are inner classes
        // needing this instance, which is unusable until super returns.
        super(request, null);
        rangeEnabled = isRangeEnabled();
        mCallback = rangeEnabled ? new FirstStepCallback(callback) : new PlainCallback(callback);
        this.downloadType = downloadType;
    }

    public RangeDownloadTask(IHttpRequest request, IHttpCallback callback) {
        this(request, callback, null);
    }

    @Override
    public void run() {
        if (!rangeEnabled) {
            super.run();
            return;
        }
        Logger2.logInfo(TAG, "running: " + mRequest.getFullRequestUrl());
        firstStep = true;
        //set the priority lower, it's download work
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        runHttpURLConnection();
    }

    @Override
    protected void runHttpURLConnection() {
        if (!rangeEnabled) {
            super.runHttpURLConnection();
            return;
        }
        Logger2.logInfo(TAG, "runHttpURLConnection");
        // Brackets each connection with wrapper callbacks; onFinish after the first range can call
        // this method again, so the second request runs nested inside that call.
        mCallback.onStart(mRequest);
        super.runHttpURLConnection();
        mCallback.onFinish(mRequest);
    }

    @Override
    protected void setRequestHeaders(HttpURLConnection connection) {
        super.setRequestHeaders(connection);
        if (!rangeEnabled) {
            return;
        }

        // Range ends are inclusive: with mCurrentLength 1000 and divider 500 the first request
        // sends bytes=1000-1500 (501 bytes) and the second sends bytes=1501- for everything after.
        StringBuffer range = new StringBuffer("bytes=");
        if (firstStep) {
            lastBytePosition = getRangeEnd();
            range.append(getRangeStart()).append('-').append(lastBytePosition);
        } else {
            range.append(lastBytePosition + 1).append('-');
        }
        Logger2.logDebug(TAG, "download range is " + range);
        connection.setRequestProperty("Range", range.toString());
    }

    @Override
    protected void handleResponseHeaders(IResponse response) throws IOException {
        super.handleResponseHeaders(response);
        if (!rangeEnabled) {
            return;
        }
        // A positive Content-Range total replaces whatever the base class set, so progress is
        // measured against the whole resource rather than the current range.
        if (contentTotalLength > 0) {
            mTotalLength = contentTotalLength;
        }
    }

    /**
     * Read from ServerConfig on every call; a value of zero or less turns range mode off.
     */
    protected int getRangeDivider() {
        return ServerConfig.getInstance().getRangeDivider();
    }

    protected long getRangeEnd() {
        return mCurrentLength + getRangeDivider();
    }

    protected long getRangeStart() {
        return mCurrentLength;
    }

    private boolean isRangeEnabled() {
        return getRangeDivider() > 0;
    }

    /**
     * For bytes 0-1500/4000 the part after the slash gives 4000; no header, no slash, a
     * non-numeric total or one beyond int range gives -1.
     */
    private long parseTotalLength(IResponse response) {
        String contentRange = response.getHeaderField("Content-Range");
        if (contentRange == null) {
            return -1;
        }

        String[] split = contentRange.split("/");
        if (split.length < 2) {
            return -1;
        }

        try {
            return Integer.parseInt(split[1]);
        } catch (Exception ignore) {
            // ignored
        }

        return -1;
    }

    public class PlainCallback implements IHttpCallback {
        IHttpCallback callback;

        private PlainCallback(IHttpCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onStart(IHttpRequest request) {
            callback.onStart(request);
        }

        @Override
        public void onProcess(IHttpRequest request, long totalLength, long currentLength) {
            callback.onProcess(request, totalLength, currentLength);
        }

        @Override
        public void onResponseCode(IHttpRequest request, IResponse response) throws UnsupportedHttpCodeException {
            callback.onResponseCode(request, response);
        }

        @Override
        public boolean onResponseHeader(IHttpRequest request, IResponse response) {
            return callback.onResponseHeader(request, response);
        }

        @Override
        public void onResult(IHttpRequest request, IResponse response) {
            callback.onResult(request, response);
        }

        @Override
        public void onError(IHttpRequest request, Throwable error) {
            callback.onError(request, error);
        }

        @Override
        public void onFinish(IHttpRequest request) {
            callback.onFinish(request);
        }

        @Override
        public void onPause(IHttpRequest request) {
            callback.onPause(request);
        }

        @Override
        public void onCancel(IHttpRequest request) {
            callback.onCancel(request);
        }
    }

    /**
     * Wraps the caller's callback in range mode and keeps per-request failure, pause and cancel
     * flags that decide whether the second request runs.
     */
    private class FirstStepCallback implements IHttpCallback {
        private boolean failed = false;
        private boolean paused = false;
        private boolean cancelled = false;
        private IHttpCallback callback;

        FirstStepCallback(IHttpCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onStart(IHttpRequest request) {
            Logger2.logInfo(TAG, "onStart, isFirstStep: " + firstStep);
            // Cleared on every start so the flags describe only the request now running.
            failed = false;
            cancelled = false;
            paused = false;
            // Only the first request reaches the wrapped onStart; for the second, the start
            // position moves to lastBytePosition + 1, which requires mRequest to be a
            // DownloadRequest.
            if (firstStep) {
                callback.onStart(request);
            } else {
                ((DownloadRequest) mRequest).setStartPosition(lastBytePosition + 1);
            }
        }

        @Override
        public void onProcess(IHttpRequest request, long totalLength, long currentLength) {
            // Prefers the Content-Range total, falling back to the length passed in when none was
            // parsed.
            long reportedTotalLength = contentTotalLength;
            if (reportedTotalLength < 0) {
                reportedTotalLength = totalLength;
            }

            Logger2.logInfo(TAG, "onProcess, totalLength: " + totalLength
                    + ", currentLength: " + currentLength + ", isFirstStep: " + RangeDownloadTask.this.firstStep);
            callback.onProcess(request, reportedTotalLength, currentLength);
        }

        @Override
        public void onResponseCode(IHttpRequest request, IResponse response) throws UnsupportedHttpCodeException {
            Logger2.logInfo(TAG, "onResponseCode, isFirstStep: " + RangeDownloadTask.this.firstStep);
            callback.onResponseCode(request, response);
        }

        @Override
        public boolean onResponseHeader(IHttpRequest request, IResponse response) {
            Logger2.logInfo(TAG, "onResponseHeader, isFirstStep: " + RangeDownloadTask.this.firstStep);
            // Overwritten on each response, so the second request's header replaces the first's
            // value, with -1 if absent.
            contentTotalLength = parseTotalLength(response);
            return callback.onResponseHeader(request, response);
        }

        @Override
        public void onResult(IHttpRequest request, IResponse response) {
            Logger2.logInfo(TAG, "onResult, isFirstStep: " + RangeDownloadTask.this.firstStep);
            callback.onResult(request, response);
        }

        @Override
        public void onError(IHttpRequest request, Throwable error) {
            Logger2.logInfo(TAG, "onError, isFirstStep: " + RangeDownloadTask.this.firstStep);
            // Keeps a failed first range from being followed by the second request.
            failed = true;
            callback.onError(request, error);
        }

        @Override
        public void onFinish(IHttpRequest request) {
            Logger2.logInfo(TAG, "onFinish, isFirstStep: " + RangeDownloadTask.this.firstStep);
            if (firstStep) {
                // Cleared first so the follow-up request builds an open-ended range; e.g.
                // lastBytePosition 1500 with total 1501 ends here, while total 4000 starts the
                // second request.
                firstStep = false;
                // For MusicCache downloads, the first range's finish time goes to ProgressTracker.
                if (downloadType == DownloadTask.DownloadType.MusicCache) {
                    ProgressTracker.getInstance().setEndTime(System.currentTimeMillis());
                }
                // After a failure, pause or cancel, or when the first range already reached the
                // known total length, the second request is skipped and the wrapped callback is
                // told the download finished.
                if (failed || paused || cancelled
                        || (contentTotalLength > 0 && lastBytePosition + 1 >= contentTotalLength)) {
                    callback.onFinish(request);
                } else {
                    runHttpURLConnection();
                }
            } else {
                // The second request's finish marks the end of the whole download.
                callback.onFinish(request);
            }
        }

        @Override
        public void onPause(IHttpRequest request) {
            Logger2.logInfo(TAG, "onPause, isFirstStep: " + RangeDownloadTask.this.firstStep);
            // Marks this request so onFinish skips the second range.
            paused = true;
            callback.onPause(request);
        }

        @Override
        public void onCancel(IHttpRequest request) {
            Logger2.logInfo(TAG, "onCancel, isFirstStep: " + RangeDownloadTask.this.firstStep);
            // Also stops the second range from starting.
            cancelled = true;
            callback.onCancel(request);
        }
    }
}
