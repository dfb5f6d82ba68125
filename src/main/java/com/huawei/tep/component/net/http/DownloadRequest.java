/*
 * Holds the settings for a download request, on top of what Request carries. These are the target
 * file name, read buffer size, resume and temp-directory switches, a start offset for a range
 * request, and whether the file is created up front. Resume and temp-directory use are on by
 * default; the start offset defaults to -1, which sends no range header.
 */
package com.huawei.tep.component.net.http;

public class DownloadRequest extends Request {
    /**
     * 下载文件名
     */
    private String fileName;

    /**
     * 数据读取的buffer大小
     */
    private int bufferSize;

    /**
     * 是否支持断点续传
     */
    private boolean supportBreakpoint = true;

    /**
     * 是否使用临时目录缓存下载文件
     */
    private boolean usingTempDir = true;

    /**
     * 开始下载的位置，-1表示不向服务器发送范围请求头。
     */
    private long startPosition = -1L;

    /**
     * 文件是否需要预先创建
     */
    private boolean isNeedPreMkFile = false;


    /**
     * Starts at -1 and has no accessor in this class.
     */
    private long totalSizeBeforeResumeDownld = -1L;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    /**
     * The value is stored as given; it stays 0 if never set.
     */
    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public boolean isSupportBreakpoint() {
        return supportBreakpoint;
    }

    public void setSupportBreakpoint(boolean supportBreakpoint) {
        this.supportBreakpoint = supportBreakpoint;
    }

    public boolean isUsingTempDir() {
        return usingTempDir;
    }
    
    public void setUsingTempDir(boolean replaceTempDir) {
        usingTempDir = replaceTempDir;
    }

    /**
     * 获取文件的开始下载位置
     * 
     * @return 
     *              开始下载的位置
     */
    public long getStartPosition() {
        return startPosition;
    }

    /**
     * 设置文件的开始下载位置，为-1表示不输出范围请求头
     *
     * @param startPos
     *              开始下载位置
     */
    public void setStartPosition(long startPos) {
        // Any value below -1 becomes -1, so -5 is stored as -1 and no range header is sent, while
        // 0 or more is kept as the offset.
        startPosition = Math.max(-1L, startPos);
    }

    /**
     * 文件是否需要预先创建
     */
    public boolean isNeedPreMkFile() {
        return isNeedPreMkFile;
    }

    public void setNeedPreMkFile(boolean needPreMkFile) {
        isNeedPreMkFile = needPreMkFile;
    }
}
