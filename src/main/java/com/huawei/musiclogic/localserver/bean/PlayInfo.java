/*
 * Mutable holder of one playback request for the file readers: where the file is, how it is
 * encrypted, its size before encryption and the byte offset to start from.
 */
package com.huawei.musiclogic.localserver.bean;

/**
 * 播放信息 * <br/>
 */
public class PlayInfo {

    /**
     * 文件路径
     */
    private String filePath;

    /**
     * 加密类型
     */
    private CryptType cryptType;

    /**
     * 真是文件大小（加密前）
     */
    private long realSize;

    /**
     * 播放其实位置
     */
    private long startPosition;

    /**
     * Constructor
     */
    public PlayInfo() {
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public CryptType getCryptType() {
        return cryptType;
    }

    public void setCryptType(CryptType cryptType) {
        this.cryptType = cryptType;
    }

    public long getRealSize() {
        return realSize;
    }

    public void setRealSize(long realSize) {
        this.realSize = realSize;
    }

    public long getStartPosition() {
        return startPosition;
    }

    /**
     * Stored as given with no range check; a value never set stays 0.
     */
    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }
}
