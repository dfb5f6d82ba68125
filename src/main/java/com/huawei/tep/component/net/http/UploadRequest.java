/*
 * Request for a resumable file upload: the file name and the byte offset to start from, with the
 * method preset to POST in the constructor.
 */
package com.huawei.tep.component.net.http;

/**
 * 文件上传请求：从startPosition开始上传fileName文件(断点续传)。
 */
public class UploadRequest extends Request {
    private String fileName;

    /**
     * Byte offset where sending starts; it is 0 by default, so a new upload begins at the start of
     * the file.
     */
    private long startPosition;

    public UploadRequest() {
        setRequestMethod("POST");
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }
}
