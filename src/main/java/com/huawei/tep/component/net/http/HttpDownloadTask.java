package com.huawei.tep.component.net.http;

import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.ambp.ability.utils.crypto.Md5;
import com.huawei.tep.component.task.ITask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * HTTPDownLoadTask
 * 
 */
public class HttpDownloadTask extends HttpTransferTask
{
    private static final String TAG = "HttpDownloadTask";
    
    /**
     * filename
     */
    protected String mFileName;
    
    /**
     * tmp file
     */
    protected File tmpFile;
    
    /**
     * constructor
     * 
     * @param request download request
     * @param callback callback to receive result and error, progress
     */
    public HttpDownloadTask(IHttpRequest request, IHttpCallback callback)
    {
        super(request, callback);
    }
    
    /**
     * check parameters
     * 
     * @throws TepParamErrorException
     */
    @Override
    protected void checkParameters()
        throws TepParamErrorException
    {
        super.checkParameters();

        if (!(mRequest instanceof DownloadRequest))
        {
            throw new RuntimeException("Unsupported request: " + mRequest.getClass().toString());
        }

        DownloadRequest downloadRequest = (DownloadRequest)mRequest;
        mFileName = downloadRequest.getFileName();
        if (null == mFileName)
        {
            // no file to store
            if (HttpConfig.needWriteLog(6))
            {
                Logger2.logError(TAG, "store path is null!");
            }
            throw new TepParamErrorException("File name is null");
        }
        // When the target is a directory, the real file name comes from the response later, so no
        // temp file exists yet and the download starts at zero.
        if (new File(mFileName).isDirectory())
        {
            // Using result file name
            tmpFile = null;
            mCurrentLength = 0;
        }
        else
        {
            // to avoid modify file name
            tmpFile = getTempFile();
            if (downloadRequest.isSupportBreakpoint())
            {
                // Use last downloaded size as start position
                mCurrentLength = tmpFile.length();
                // A caller-supplied start position is honoured only when it lies within what is
                // already on disk; otherwise resuming continues from the end of the temp file.
                long startPosition = downloadRequest.getStartPosition();
                if ((startPosition >= 0) && (startPosition <= mCurrentLength))
                {
                    mCurrentLength = startPosition;
                }
            }
            else
            {
                // Without breakpoint support, any earlier partial file is discarded so appending
                // does not add to stale bytes.
                tmpFile.delete();
                mCurrentLength = 0;
            }
        }

        if (downloadRequest.getBufferSize() > 0)
        {
            mBuffSize = downloadRequest.getBufferSize();
        }
    }
    
    /**
     * create runtime headers 
     * 
     * @return header list
     */
    @Override
    protected List<NameValuePair> createRuntimeRequestHeaders()
    {
        List<NameValuePair> headers = super.createRuntimeRequestHeaders();

        // A non-zero offset asks the server only for the remaining bytes, e.g. 4096 already saved
        // gives "bytes=4096-".
        if (mCurrentLength != 0)
        {
            // Break point transport
            headers.add(new NameValuePair("Range", "bytes=" + mCurrentLength + "-"));
        }

        return headers;
    }
    
    
    /**
     * handle response headers
     * 
     * @param response rest http response
     * @throws IOException IOException
     */
    @Override
    protected void handleResponseHeaders(IResponse response)
        throws IOException
    {
        super.handleResponseHeaders(response);

        // Must run before the length handling so that a directory target is resolved to a file
        // name first.
        handleStorePath(response.getHeaderField("Content-Disposition"));
        if (null == tmpFile)
        {
            tmpFile = getTempFile();
            tmpFile.delete();
        }

        String value = response.getHeaderField("Content-Length");
        if (null != value && value.length() > 0)
        {
            // Content-Length covers only the bytes still to be sent, so the resumed offset is
            // added back below to get the full size.
            mTotalLength = Long.parseLong(value.trim());
        }
        else
        {
            value = response.getHeaderField("Content-Range");
            if (null != value)
            {
                String[] parts = TextUtils.split(value, "/");
                // The part after "/" is the full size; the offset is subtracted here and added
                // again below, so the net total is that full size. A value without "/" throws on
                // the index.
                mTotalLength = Long.parseLong(parts[1]) - mCurrentLength;
            }
        }
        // With neither header present, the total stays whatever it was plus the current offset.
        mTotalLength += mCurrentLength;

        if (((DownloadRequest)mRequest).isNeedPreMkFile())
        {
            RandomAccessFile fileAccess = null;
            try
            {
                fileAccess = new RandomAccessFile(tmpFile, "rw");
                // Preallocates the temp file to the full size; tmpFile has been resolved above,
                // also for a directory target.
                fileAccess.setLength(mTotalLength);
            }
            finally
            {
                if (null != fileAccess)
                {
                    fileAccess.close();
                }
            }
        }
    }
    
    /**
     * read response data
     * 
     * @param inStream response data stream
     * @param response rest http response
     * @throws IOException IOException
     * @throws InterruptedException thread interrputed
     */
    @Override
    protected void readResponseData(InputStream inStream, IResponse response)
        throws IOException, InterruptedException
    {
        // Directory targets normally get their temp file in handleResponseHeaders, once
        // handleStorePath has fixed the file name it derives from.
        if (tmpFile == null)
        {
            tmpFile = getTempFile();
        }
        if (HttpConfig.needWriteLog(4))
        {
            Logger2.logDebug(TAG, "Download " + mFileName + " to " + tmpFile.getAbsolutePath() + " ...");
        }

        byte[] buffer = new byte[mBuffSize];
        int len = -1;
        RandomAccessFile os = null;
        long savedTime = 0;
        try
        {
            // Positioned at the current offset so a resumed download continues after the bytes
            // already present.
            os = new RandomAccessFile(tmpFile, "rw");
            os.seek(mCurrentLength);
            while ((len = inStream.read(buffer)) != -1)
            {
                // Checked after each read, so pausing or cancelling takes effect within one
                // buffer; the resulting InterruptedException is routed by handleException.
                checkInterrput();

                os.write(buffer, 0, len);
                mCurrentLength += len;

                long currentTime = System.currentTimeMillis();
                if (isNeedReport(savedTime, currentTime, mCurrentLength, mTotalLength))
                {
                    // Use callback to report progress
                    mCallback.onProcess(mRequest, mTotalLength, mCurrentLength);
                    savedTime = currentTime;
                }

                if (mSleepTime > 0)
                {
                    Thread.sleep(mSleepTime);
                }
            }

            // Always reports final progress, since the throttled reports may have skipped the last
            // chunk.
            mCallback.onProcess(mRequest, mTotalLength, mCurrentLength);
        }
        finally
        {
            FileUtils2.closeStream(os);
        }

        DownloadRequest request = (DownloadRequest)mRequest;
        if (request.isUsingTempDir())
        {
            FileUtils2.createDirs(FileUtils2.parentDir(mFileName));
            File file = new File(mFileName);
            // A rename can fail across file systems, so a copy-style move is tried next and the
            // source removed afterwards.
            if (!tmpFile.renameTo(file))
            {
                if (!FileUtils2.moveFile(tmpFile, file))
                {
                    throw new IOException(
                            "Failed to rename [" + tmpFile.getAbsolutePath() + "] to [" + mFileName + "]");
                }
                tmpFile.delete();
            }
        }
    }
    
    /**
     * is need report 
     * 
     * @param lastTime last progress time
     * @param currentTime current rogress time
     * @param currentLength current downloaded size
     * @param totalLength total download size
     * @return Bool value
     */
    protected boolean isNeedReport(long lastTime, long currentTime, long currentLength, long totalLength)
    {
        // The first chunk is always reported; later ones only when more than mReportTime
        // milliseconds have passed.
        return (lastTime == 0) || (currentTime - lastTime > mReportTime);
    }
    
    public String getFileName()
    {
        return mFileName;
    }
    
    public void setFileName(String fileName)
    {
        this.mFileName = fileName;
    }

    /**
     * handle store path 
     * 
     * @param contentDisposition content disposition
     */
    protected void handleStorePath(String contentDisposition)
    {
        if (new File(mFileName).isDirectory())
        {
            String tmpFileName = mFileName;
            if (!tmpFileName.endsWith("/"))
            {
                tmpFileName += "/";
            }
            // detect file name from response
            String fileName = getFileNameFromResult(contentDisposition);

            if (HttpConfig.needWriteLog(3))
            {
                Logger2.logDebug(TAG, "FileName from result: " + fileName);
            }

            // Stores the resolved name back in the request so later temp-file names and callers
            // use the same path.
            mFileName = tmpFileName + fileName;
            ((DownloadRequest)mRequest).setFileName(mFileName);
        }
    }
    
    /**
     *  get file name
     * 
     * @param contentDisposition content disposition
     * @return file name
     */
    final protected String getFileNameFromResult(String contentDisposition)
    {
        String fileName = null;
        if (HttpConfig.needWriteLog(3))
        {
            Logger2.logDebug(TAG, "Content-Disposition : " + contentDisposition);
        }
        if (null != contentDisposition)
        {
            int first = contentDisposition.indexOf("filename=");
            if (first != -1)
            {
                fileName = contentDisposition.substring(first + 9).trim().replace("\"", "");
                // Keeps only the part after the last slash or backslash, so a header value cannot
                // place the file outside the target directory.
                int separator = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
                fileName = fileName.substring(separator + 1);
                // Empty, "." and ".." names fall back to the generated timestamp name.
                if (fileName.length() == 0 || ".".equals(fileName) || "..".equals(fileName))
                {
                    fileName = null;
                }
            }
        }
        if (fileName == null)
        {
            // Fallback name such as "20240101_120000_123_" plus a counter from 1 to 10 to separate
            // downloads within the same millisecond.
            fileName = new SimpleDateFormat(
                    "yyyyMMdd_HHmmss_SSS_", Locale.getDefault()).format(System.currentTimeMillis()) 
            		+ getNextCount();
        }
        return fileName;
    }
    
    /**
     * handle exception 
     * 
     * @param e Throwable
     */
    @Override
    protected void handleException(Throwable e)
    {
        // An interrupt means either pause or cancel depending on the task state set before
        // interrupting; anything else is an error.
        if (e instanceof InterruptedException)
        {
            // Check whether task is pause
            if (getState() == ITask.State.PAUSE)
            {
                mCallback.onPause(mRequest); 
            }
            else
            {
                mCallback.onCancel(mRequest); 
            }
        }
        else
        {
            setState(ITask.State.ERROR);
            mCallback.onError(mRequest, e);
        }
    }
    
    private synchronized int getNextCount() 
    {
        // Cycles 1 through 10; shared by all tasks through the static field, hence synchronized.
        count = count % 10 + 1;
    	return count;
    }
    
    private File getTempFile()
    {
        File file;
        if (((DownloadRequest)mRequest).isUsingTempDir())
        {
            // Temp file in the temp directory, named by digest of URL and file name
            String tmpDir = HttpConfig.getTempDir();
            FileUtils2.createDirs(tmpDir);
            // Naming by the digest of URL plus file name lets the same download find its partial
            // file again when resuming.
            tmpDir += ("/" + Md5.digest(mRequest.getRequestUrl() + mFileName));
            file = new File(tmpDir);
        }
        else
        {
            FileUtils2.createDirs(FileUtils2.parentDir(mFileName));
            file = new File(mFileName);
        }
        return file;
    }
    
    private static int count = 0;
}
