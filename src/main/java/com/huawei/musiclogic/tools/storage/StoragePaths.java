/*
 * Builds absolute storage paths for the app. It starts from a root chosen by whether external
 * storage is mounted, then appends config-defined subdirectory names and a URL-safe user id.
 * getStorageRoot, getResourceDir and getPromotionImageDir create their directories. The other
 * getters only return strings. New file names use the current millisecond time, so callers get a
 * fresh name per call but two calls in the same millisecond collide.
 */
package com.huawei.musiclogic.tools.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.ambp.ability.utils.system.SystemUtil;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musiclogic.tools.config.ConfigManager;

import java.io.File;

/**
 * 管理存储路径
 */
public final class StoragePaths {
    private static StoragePaths instance = new StoragePaths();

    private StoragePaths() {
    }

    /**
     * 获取实例
     */
    public static StoragePaths getInstance() {
        return instance;
    }

    /**
     * 获取用户根目录
     */
    public String getAppRoot() {
        // Uses the global context, so the app-data fallback works only once that context is set.
        return getStorageRoot(GlobalConfig.getInstance().getContext());
    }

    /**
     * 获取存储根目录
     */
    public String getStorageRoot(Context context) {
        // When external storage is mounted, the configured value is appended directly to the
        // external directory. A value "/app" would give "<external>/app".
        StringBuffer root = new StringBuffer();
        String packageName = ConfigManager.getInstance().getString("app_storage_path");
        if (SystemUtil.isExternalStorageMounted()) {
            root.append(Environment.getExternalStorageDirectory().getPath());
            root.append(packageName);
        } else {
            if (context != null) {
                // In the app-data branch every separator is stripped, so "/a/b" becomes the single
                // name "ab" before ensureAppDir.
                if (packageName.contains(File.separator)) {
                    packageName = packageName.replace(File.separator, "");
                }
                boolean ret = SystemUtil.ensureAppDir(context, packageName);
                // If ensureAppDir fails, or the context is null, root stays empty and the method
                // returns "".
                if (ret) {
                    root.append(SystemUtil.getAppDataDir(context));
                    root.append(packageName);
                }
            }
        }
        // Creation runs on every call, including from getAppRoot, so each derived path sits under
        // an existing root.
        FileUtils2.createDirs(root.toString());
        return root.toString();
    }

    /**
     * 获取日志目录
     */
    public String getLogDir(Context context) {
        StringBuffer ret = new StringBuffer();
        // The log directory itself is not created here.
        ret.append(getStorageRoot(context));
        ret.append(ConfigManager.getInstance().getString("log_sdcard_save_dir"));
        return ret.toString();
    }

    /**
     * 获取用户头像存放目录
     */
    public String getUserHeadPicDir() {
        // The user id is the last segment, with no trailing separator. With no stored id, it is
        // "nouid".
        String userId = getUserId();
        StringBuffer ret = new StringBuffer();
        ret.append(getAppRoot());
        ret.append(ConfigManager.getInstance().getString("user_head_pic_save_dir"));
        ret.append(userId);
        return ret.toString();
    }

    /**
     * 获取共享资源显示的目录
     */
    public String getResourceDir() {
        StringBuffer ret = new StringBuffer();
        ret.append(getAppRoot());
        ret.append(ConfigManager.getInstance().getString("resource_dir"));
        FileUtils2.createDirs(ret.toString());
        return ret.toString();
    }

    /**
     * 外部存储的data目录
     */
    public String getExternalDataDir() {
        // Unlike the other paths, this ignores the mount check and always starts from the external
        // storage directory.
        StringBuilder dataPath =new StringBuilder();
        dataPath.append(Environment.getExternalStorageDirectory().getPath());
        dataPath.append("/Android/data/");
        dataPath.append(com.huawei.musiclogic.tools.util.SystemUtil.getPackageName());
        return dataPath.toString();
    }

    /**
     * 获取音频缓存文件
     */
    public String getNewEcFile() {
        String musicCacheDir = getMusicCacheDir();
        StringBuilder ecFilePath = new StringBuilder(musicCacheDir);
        // A separator is added only when missing, so both "dir" and "dir/" yield a single "/".
        if (!musicCacheDir.endsWith(File.separator)) {
            ecFilePath.append(File.separator);
        }
        // The leading dot hides the file on Unix-like file systems. With cache dir "/x/cache" and
        // time 123, the result is "/x/cache/.123.ec".
        ecFilePath.append('.').append(System.currentTimeMillis()).append(".ec");
        return ecFilePath.toString();
    }

    /**
     * 获取音频下载目录
     */
    public String getUserDownloadDir() {
        String userId = getUserId();
        StringBuffer ret = new StringBuffer();
        ret.append(getAppRoot());
        // The result has no trailing separator, so getNewMp3File appends one before the file name.
        ret.append("/download/");
        ret.append(userId);
        return ret.toString();
    }

    /**
     * 获取歌词下载目录
     */
    public String getLyricDir() {
        StringBuffer ret = new StringBuffer();
        ret.append(getAppRoot());
        ret.append("/download/lyric/");
        return ret.toString();
    }

    /**
     * 获取音频下载文件
     */
    public String getNewMp3File() {
        String musicFileDir = getUserDownloadDir();
        StringBuilder mp3Path = new StringBuilder(musicFileDir);
        if (!musicFileDir.endsWith(File.separator)) {
            mp3Path.append(File.separator);
        }
        mp3Path.append(System.currentTimeMillis()).append(".mp3");
        return mp3Path.toString();
    }

    /**
     * offline cache directory
     *
     * 离线音乐存储路径
     *
     */
    public String getOfflineCacheDir() {
        StringBuffer ret = new StringBuffer();
        ret.append(getAppRoot());
        // The leading dot makes the offline cache a hidden directory.
        ret.append("/.offlinecache/");
        return ret.toString();
    }

    /**
     * get a new offline cache file name
     *
     * 创建离线存储音乐文件名
     *
     */
    public String getNewOfflineCacheFile() {
        String musicFileDir = getOfflineCacheDir();
        StringBuilder musicPath = new StringBuilder(musicFileDir);
        if (!musicFileDir.endsWith(File.separator)) {
            musicPath.append(File.separator);
        }
        musicPath.append(System.currentTimeMillis()).append(".ec");
        return musicPath.toString();
    }

    /**
     * 下载目录
     */
    public String getDownloadRoot() {
        StringBuffer ret = new StringBuffer();
        ret.append(getAppRoot());
        ret.append("/download/");
        return ret.toString();
    }
    /**
     * 获取apk下载文件
     */
    public String getNewApkFile() {
        String apkPath = getDownloadRoot();
        StringBuilder sb = new StringBuilder(apkPath);
        if(!apkPath.endsWith(File.separator))
            sb.append(File.separator);
        sb.append(System.currentTimeMillis()).append(".apk");
        return sb.toString();
    }

    /**
     * get lyric file path
     *
     */
    public String getLyricFilePath(String strMusicName, String ecFileExtunsion) {
        String mp3FileDir = getLyricDir();
        StringBuilder ecPath = new StringBuilder(mp3FileDir);
        if (!mp3FileDir.endsWith(File.separator)) {
            ecPath.append(File.separator);
        }
        // Name and extension are joined with a dot. "song" and "lrc" give
        // "<root>/download/lyric/song.lrc".
        ecPath.append(strMusicName).append('.').append(ecFileExtunsion);
        return ecPath.toString();
    }

    /**
     * Get music cache path
     */
    public String getMusicCacheDir() {
        StringBuffer ret = new StringBuffer();
        ret.append(getAppRoot());
        ret.append(ConfigManager.getInstance().getString("music_cache_path"));
        return ret.toString();
    }

    /**
     * 获取促销图片存储目录
     */
    public String getPromotionImageDir() {
        StringBuffer ret = new StringBuffer();
        ret.append(getAppRoot());
        ret.append(ConfigManager.getInstance().getString("sale_promotion_image_dir"));
        FileUtils2.createDirs(ret.toString());
        return ret.toString();
    }

    /**
     * check dm file
     *
     * @param filePath String
     * @return boolean
     *
     */
    public boolean isDmFile(String filePath) {
        if(TextUtils.isEmpty(filePath)){
            return  false;
        }
        // The match is anywhere in the path, not only at the end, so "a.dm.bak" or "x.dmp" also
        // return true.
        return filePath.indexOf(".dm") >= 0;
    }

    /**
     * Check ec file
     *
     * @param filePath String
     * @return boolean
     */
    public boolean isEcFile(String filePath) {
        if(TextUtils.isEmpty(filePath)){
            return false;
        }
        // Like isDmFile, this matches ".ec" anywhere in the path, so a name like "a.ec.tmp"
        // returns true.
        return filePath.indexOf(".ec") >= 0;
    }

    private String getUserId() {
        // The stored internal id is passed through toUrlSafe before it becomes a directory name.
        String userid = StringUtils.toUrlSafe(GlobalDataStore.getInstance().getString("key_internalUserID", true, false, false));
        if (StringUtils.isEmpty(userid)) {
            userid = "nouid";
        }
        return userid;
    }
}
