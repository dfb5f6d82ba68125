/*
 * A multipart form part whose body is streamed from a file on disk. Its header carries the file's
 * base name in a filename attribute. getLength adds up the header text, the blank-line CRLF, the
 * current file size and a closing CRLF, which is what writeHeader and writeBody emit through
 * FormPart.write. The file is opened only while the body is written.
 */
package com.huawei.tep.component.net.http;

import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.ambp.ability.utils.strings.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

class FileFormPart extends FormPart {


    private String mFileName;


    private String mContentType;

    public FileFormPart(String name, String file) {
        this(name, file, "*/*");
    }


    public FileFormPart(String name, String file, String contentType) {
        super(name);
        mFileName = file;
        mContentType = contentType;
    }

    public String getFileName() {
        return mFileName;
    }


    /**
     * 获取整个Part的长度,包括Header和Body
     */
    @Override
    public long getLength() {
        // part header长度
        long partLen = getName().getBytes().length + 52L;

        partLen += (new File(mFileName).getName()).getBytes().length;
        partLen += CRLF.length();

        partLen += "Content-Type: ".length();
        partLen += mContentType.length();
        partLen += CRLF.length();

        partLen += CRLF.length();

        // part body长度
        partLen += getBodyLength();

        // body结尾的CRLF
        partLen += CRLF.length();
        return partLen;
    }

    @Override
    public long getBodyLength() {
        // The size is read from the file system on each call, so it follows the file if it changes
        // between calls; File.length gives 0 for a missing file.
        File file = new File(mFileName);
        return file.length();
    }

    @Override
    protected void writeHeader(OutputStream os) throws IOException {
        StringBuilder headerBuilder = new StringBuilder(128);
        headerBuilder.append("Content-Disposition: form-data; name=\"").append(getName()).append("\"");
        headerBuilder.append("; ");
        headerBuilder.append("filename=\"");
        // With an empty path the header still carries filename="" with no name between the quotes.
        if (!StringUtils.isEmpty(mFileName)) {
            headerBuilder.append(new File(mFileName).getName());
        }

        headerBuilder.append('\"').append(CRLF);

        headerBuilder.append("Content-Type: ").append(mContentType).append(CRLF);
        byte[] headerBytes = headerBuilder.toString().getBytes();
        os.write(headerBytes);
    }

    @Override
    protected void writeBody(OutputStream os, HttpTransferTask.ReportCallback reportCallback) throws IOException {
        if (!StringUtils.isEmpty(mFileName)) {
            BufferedInputStream bis = null;
            try {
                // The file is read through a 4 KB buffered stream in 10 KB chunks. Progress is
                // reported per chunk, so a 25 KB file reports 10240, 10240 and 5120.
                bis = new BufferedInputStream(new FileInputStream(mFileName), 4 * 1024);
                byte[] buf = new byte[10 * 1024];
                for (int len = bis.read(buf); len != -1; len = bis.read(buf)) {
                    os.write(buf, 0, len);
                    reportCallback.reportProgress(len);
                }
            } finally {
                // The stream is closed whether the copy ends normally or throws.
                FileUtils2.closeQuietly(bis);
            }

            // The closing CRLF is written only after the whole file has been copied, and nothing
            // at all is written when the path is empty.
            os.write(CRLF_BYTES);
        }
    }
}
