/*
 * Singleton that picks a LocalFileReader for a play request from its CryptType: null gets the base
 * LocalFileReader, and rc4, drm and aes get their own subclasses, each built on the same PlayInfo.
 */
package com.huawei.musiclogic.localserver.local;

import com.huawei.musiclogic.localserver.bean.CryptType;
import com.huawei.musiclogic.localserver.bean.PlayInfo;

/**
 * 文件读取工厂类
 * <br/> 
 */
public final class FileReaderFactory {

    /**
     * 单例
     */
    private static final FileReaderFactory INSTANCE = new FileReaderFactory();

    private FileReaderFactory() {
    }

    public static FileReaderFactory getInstance() {
        return INSTANCE;
    }

    /**
     * 根据加密方式获取对应的文件读取类
     * 
     * @param cryptType 加密方式
     * @param playInfo 播放信息
     * @return 文件读取类，无法识别的加密方式返回null
     */
    public LocalFileReader getFileReader(CryptType cryptType, PlayInfo playInfo) {

        // Stays null only for a value matched by no branch; all three current constants are
        // covered.
        LocalFileReader fileReader = null;
        if (cryptType == null) {
            fileReader = new LocalFileReader(playInfo);
        } else if (cryptType == CryptType.rc4) {
            fileReader = new RC4FileReader(playInfo);
        } else if (cryptType == CryptType.drm) {
            fileReader = new DRMFileReader(playInfo);
        } else if (cryptType == CryptType.aes) {
        	fileReader = new AESFileReader(playInfo);
        }

        return fileReader;
    }
}
