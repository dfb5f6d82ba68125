/*
 * Static helpers that check whether external storage is mounted and whether a file path exists on
 * disk.
 */
package com.huawei.softclient.common.audioplayer.utils;

import android.os.Environment;

import java.io.File;

/**
 * 文件工具
 *
 */
public final class FileUtils
{
    private FileUtils()
    {
    }

    /**
     * 是否存在sdcard
    * @return boolean
     */
    public static boolean checkSDCardavailable()
    {
        // 获取sdcard状态
        String status = Environment.getExternalStorageState();
        // 目前状态是否是可用状态
        boolean isAvailuable = (status.equals(Environment.MEDIA_MOUNTED));

        // Read-only or absent storage reports a state other than MEDIA_MOUNTED, so the result is
        // false in those cases.
        return isAvailuable;
    }

    /**
     * 文件是否存在 boolean
    * @param fileName 文件路径
    * @return boolean
     */
    public static boolean isFileExist(String fileName)
    {
        // A null path returns false instead of reaching the File constructor, which would throw.
        if(null == fileName)
        {
            return false;
        }
        File file = new File(fileName);
        return file.exists();
    }
}
