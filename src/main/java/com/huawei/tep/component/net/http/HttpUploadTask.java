/*
 * Uploads a file as a chunked HTTP body, starting at the request's start position. checkParameters
 * checks the request type and that the file exists, then sets the progress counters;
 * createRuntimeRequestHeaders reads mTotalLength, so it needs checkParameters to have run first,
 * otherwise the Range header ends at 0. writeBody skips to the start position, copies the file in
 * mBuffSize chunks, adds each chunk to mCurrentLength, reports progress at most about once per
 * mReportTime milliseconds, and sleeps mSleepTime milliseconds between chunks.
 */
package com.huawei.tep.component.net.http;

import com.huawei.ambp.ability.utils.file.FileUtils2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.List;

/**
 * HTTP task that uploads a file.
 */
public class HttpUploadTask extends HttpTransferTask {

    /**
     * Constructor
     * 
     * @param request
     *            http request object
     * @param callback
     *            callback object
     */
    public HttpUploadTask(IHttpRequest request, IHttpCallback callback) {
        super(request, callback);
    }

    @Override
    protected void checkParameters() throws TepParamErrorException {
        super.checkParameters();

        // A request that is not an UploadRequest, or a null file name, throws an unchecked
        // RuntimeException; only a missing file throws TepParamErrorException.
        if (!(mRequest instanceof UploadRequest)) {
            throw new RuntimeException("Unsupported request: "
                + mRequest.getClass().toString());
        }

        UploadRequest req = (UploadRequest) mRequest;

        String fileName = req.getFileName();
        if (null == fileName) {
            throw new RuntimeException("File name is null");
        }

        File file = new File(fileName);
        if (!file.exists()) {
            throw new TepParamErrorException("File not exist. " + fileName);
        }

        // Progress starts at the start position, e.g. start 1000 with a 5000-byte file reports
        // from 1000 up to 5000.
        mCurrentLength = req.getStartPosition();
        mTotalLength = file.length();
    }

    @Override
    protected void setConnectionProperty(HttpURLConnection httpConn)
        throws ProtocolException {
        super.setConnectionProperty(httpConn);

        // stream the body in chunks of the buffer size
        httpConn.setChunkedStreamingMode(mBuffSize);
    }

    @Override
    protected List<NameValuePair> createRuntimeRequestHeaders() {
        List<NameValuePair> headers = super.createRuntimeRequestHeaders();

        UploadRequest req = (UploadRequest) mRequest;

        StringBuilder value = new StringBuilder(64);
        // With start 1000 and a 5000-byte file this gives "bytes=1000-5000".
        value.append("bytes=")
            .append(req.getStartPosition())
            .append('-').append(mTotalLength);
        headers.add(new NameValuePair("Range", value.toString()));

        return headers;
    }

    @Override
    protected void writeBody(OutputStream output) throws IOException,
        InterruptedException {
        UploadRequest req = (UploadRequest) mRequest;

        InputStream input = null;
        long lastReportTime = 0;

        try {
            input = new BufferedInputStream(
                new FileInputStream(req.getFileName()), 8 * 1024);

            if (req.getStartPosition() > 0) {
                input.skip(req.getStartPosition());
            }

            int len = 0;
            byte[] buff = new byte[mBuffSize];

            while ((len = input.read(buff)) != -1) {
                checkInterrput();
                output.write(buff, 0, len);
                output.flush();

                mCurrentLength += len;

                long now = System.currentTimeMillis();
                // The first chunk is always reported because lastReportTime starts at 0; after
                // that only when more than mReportTime ms have passed, e.g. with 500 and chunks at
                // 0, 300 and 600 ms, reports go out at 0 and 600, so the last chunk may go
                // unreported.
                if (0 == lastReportTime
                    || now - lastReportTime > mReportTime) {
                    mCallback.onProcess(mRequest,
                        mTotalLength, mCurrentLength);

                    lastReportTime = now;
                }

                // A value of 0 turns off the pause; an interrupt during the sleep, as from
                // Future.cancel(true), throws InterruptedException and ends the upload.
                if (mSleepTime > 0) {
                    Thread.sleep(mSleepTime);
                }
            }
        }
        finally {
            // Runs on both normal and exceptional exit, so the file stream is always closed.
            FileUtils2.closeQuietly(input);
        }
    }
}
