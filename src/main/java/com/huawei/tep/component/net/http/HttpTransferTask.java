package com.huawei.tep.component.net.http;

/**
 * Base class of HTTP tasks that transfer data with progress reporting.
 */
public abstract class HttpTransferTask extends HttpRequestTask {
    /** Total length */
    protected long mTotalLength = 0;

    /** Current write length */
    protected long mCurrentLength = 0;

    /** Sleep time in millisecond, set 0 to disable sleep */
    protected int mSleepTime = 1;

    /** Buffer size in byte */
    protected int mBuffSize = HttpConfig.getBufferSize();

    /** Report time in millisecond */
    protected int mReportTime = HttpConfig.getStateUpdateInterval();

    /**
     * Lets parts being written report how many bytes they have just sent.
     */
    public interface ReportCallback {
        /**
         * Report transfer progress.
         *
         * @param size reported size
         */
        void reportProgress(long size);
    }

    /**
     * Constructor
     * 
     * @param request
     *            request object
     * @param callback
     *            callback object
     */
    public HttpTransferTask(IHttpRequest request, IHttpCallback callback) {
        super(request, callback);
    }

    /**
     * @return Return the total length
     */
    public long getTotalLength() {
        return mTotalLength;
    }

    /**
     * @return Return the current length
     */
    public long getCurrentLength() {
        return mCurrentLength;
    }

    /**
     * @param buffSize The buffSize to set
     */
    public void setBuffSize(int buffSize) {
        this.mBuffSize = buffSize;
    }

    /**
     * @param sleepTime The sleepTime to set
     */
    public void setSleepTime(int sleepTime) {
        this.mSleepTime = sleepTime;
    }

    /**
     * Minimum milliseconds between onProcess reports while transferring.
     */
    public void setReportTime(int reportTime) {
        this.mReportTime = reportTime;
    }
}
