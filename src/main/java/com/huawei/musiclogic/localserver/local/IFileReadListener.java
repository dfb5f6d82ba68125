package com.huawei.musiclogic.localserver.local;

import com.elrotec.plugable.api.extend.localserver.constant.ServerException;

/**
 * 文件读取接口回调
 * <br/> 
 */
public interface IFileReadListener {
    
    /**
     * 开始
     */
    void onStart(long fileLength);
    
    /**
     * 进度
     * @param totalBytes 数据缓冲区
     * @param startPosition 缓冲区内的起始偏移
     * @param readCount 字节数
     */
    void onProgress(byte[] totalBytes, int startPosition, int readCount);
    
    /**
     * 结束
     */
    void onFinish();
    
    /**
     * 出现异常
     */
    void onError(ServerException e);
}
