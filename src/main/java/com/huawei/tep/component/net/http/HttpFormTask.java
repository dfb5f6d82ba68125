/*
 * Sends a multipart form request: checkParameters sums the parts' body lengths into mTotalLength
 * for progress, createRuntimeRequestHeaders adds the multipart content type and a Content-Length
 * built from the same framing that writeBody emits, and writeBody streams each part behind a
 * boundary line while reporting progress. The header length and the bytes written must stay in
 * step, so framing changes belong in both methods.
 */
package com.huawei.tep.component.net.http;

import android.util.Log;

import com.huawei.ambp.ability.log.Logger2;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * form task 
 * 
 */
public class HttpFormTask extends HttpTransferTask
{
    private static final String BOUNDARY = "---------------------------7d33a816d302b6";

    private static final String TAG = "HttpFormTask";
    
    /**
     * construct
     * 
     * @param request HTTP request
     * @param callback to receive result and error, progress
    */
    public HttpFormTask(IHttpRequest request, IHttpCallback callback)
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
        Logger2.logDebug(TAG, "checkParameters");
        super.checkParameters();

        // Later methods cast mRequest to FormRequest without checking, so only that type is
        // accepted here.
        if (!(mRequest instanceof FormRequest))
        {
            throw new RuntimeException("Unsupported request: " + mRequest.getClass().toString());
        }

        // Reset before summing so a repeated check does not double-count; the progress total
        // counts part bodies only, not boundary framing.
        mTotalLength = 0;
        for (FormPart part : ((FormRequest)mRequest).getParts())
        {
            mTotalLength += part.getBodyLength();
        }
        Logger2.logDebug(TAG, "mTotalLength = " + mTotalLength);
    }
    
    /**
     * create runtime request headers 
     * 
     * @return request headers
     */
    @Override
    protected List<NameValuePair> createRuntimeRequestHeaders()
    {
        Log.d(TAG,"createRuntimeRequestHeaders");
        List<NameValuePair> headers = super.createRuntimeRequestHeaders();

        // add content type
        headers.add(new NameValuePair("Content-Type",
                "multipart/form-data; boundary=" + BOUNDARY));
        headers.add(new NameValuePair("Connection", "Keep-Alive"));

        // add length
        long length = 2;
        // The initial 2 is the leading CRLF; each part then adds "--", the boundary and a CRLF
        // before its own length.
        for (FormPart part : ((FormRequest)mRequest).getParts())
        {
            // "--" + boundary + CRLF + part
            length += 2 + BOUNDARY.length() + 2 + part.getLength();
        }
        // The closing line is "--", boundary, "--" and a CRLF, so boundary length plus 4 plus 2.
        length += BOUNDARY.length() + 4 + 2;
        headers.add(new NameValuePair("Content-Length", String.valueOf(length)));

        return headers;
    }
    
    /**
     * write body
     * 
     * @param os output stream
     * @throws IOException
     */
    @Override
    protected void writeBody(OutputStream os)
        throws IOException
    {
        List<FormPart> parts = ((FormRequest)mRequest).getParts();

        byte[] end = "--".getBytes();
        // This leading CRLF is the 2 that the Content-Length starts from.
        os.write(FormPart.CRLF_BYTES);
        for (FormPart part : parts)
        {
            os.write(end);
            os.write(BOUNDARY.getBytes());
            os.write(FormPart.CRLF_BYTES);
            // A new callback per part resets its timer, so the first chunk of every part always
            // reports progress; later ones report only after mReportTime has passed.
            part.write(os, new ReportCallback()
            {
                private long time = 0;

                @Override
                public void reportProgress(long currentLength)
                {
                    mCurrentLength += currentLength;
                    long currenttime = System.currentTimeMillis();

                    if ((time == 0) || (currenttime - time > mReportTime))
                    {
                        mCallback.onProcess(mRequest, mTotalLength, mCurrentLength);
                        time = currenttime;
                    }
                }
            });
        }

        os.write(end);
        os.write(BOUNDARY.getBytes());
        os.write(end);
        os.write(FormPart.CRLF_BYTES);

        os.flush();
    }
}
