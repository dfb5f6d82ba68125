/*
 * Holds three integer progress figures for a track, total size, current progress and buffer
 * percent, stored as given with no range checks. Each MusicPlayInfo creates one and hands out that
 * same instance for updates.
 */
package com.huawei.musiclogic.service.player.info;

import java.io.Serializable;

public class ProgressInfo implements Serializable {
    
    private int totalSize;
    
    private int curProgress;
    
    private int bufferPercent;
    
    public int getTotalSize() {
        return totalSize;
    }
    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }
    public int getCurProgress() {
        return curProgress;
    }
    public void setCurProgress(int curProgress) {
        this.curProgress = curProgress;
    }
    public int getBufferPercent() {
        return bufferPercent;
    }
    public void setBufferPercent(int bufferPercent) {
        this.bufferPercent = bufferPercent;
    }
    
    @Override
    public String toString() {
        return "ProgressInfo [totalSize=" + totalSize + ", curProgress=" + curProgress + ", bufferPercent="
            + bufferPercent + "]";
    }
}
