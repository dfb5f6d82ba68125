/*
 * Holds the playback state of one audio item as the player service passes it around: duration,
 * last play position, pending seek target, elapsed time, download progress of a temporary local
 * file, and a retry counter for failed playback. Subclasses supply the local and remote paths, the
 * lyric path and URL, and the local flag. Parceling is not done from the fields here:
 * writeToParcel and CREATOR both hand off to a play-notify support object, so that object defines
 * the bytes written and read. The retry counter is an AtomicInteger so that counts changed from
 * different threads are not lost.
 */
package com.huawei.softclient.common.audioplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.softclient.common.audioplayer.AudioPlayerHelper;
import com.huawei.softclient.common.audioplayer.playback.playbackservice.PlayBackService;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 音频实体抽象类
 *
 */
public abstract class Music implements Parcelable, Cloneable
{

    /**
     * 最大再试次数
     */
    private static final int MAX_RETRY_TIMES = 1;

    /**
     * 播放异常，再次尝试的试数
     */
    private AtomicInteger retryTimes = new AtomicInteger(0);

    /**
     * 音频时长(秒)
     */
    private int mDuration;

    /**
     * 上次播放播放音频时长(秒)
     */
    private int mLastPlayTime;
    /**
     * 需要快进到的时间
     */
    private int seekTime;
    /**
     * 下载的临时文件路径
     */
    private String localTempPath;
    /**
     * 下载的文件大小
     */
    private long downloadedSize;
    /**
     * 文件总大小
     */
    private long totalSize;
    /**
     * 获取本地缓存文件路径标识
     */
    private boolean isGettingLocalTempPath;
    /**
     * 异步读取本地文件路径标识
     */
    private boolean asyncGetLocalPath;

    private String serviceId;
    
    /**
     * 已播放时长（单位：秒）
     */
    private int elapsedTime;

    /**
     * 获取本地文件路径
     *
     * @return 本地文件路径
     */
    public abstract String getLocalPath();

    /**
     * 获取远端路径
     *
     * @return 远端路径
     */
    public abstract String getRemoteUrl();

    /**
     * 设置歌曲是否为本地歌曲
     *
     * @param isLocal 是否为本地歌曲
     */
    public abstract void setIsLocal(boolean isLocal);

    /**
     * 设置本地路径
     *
     * @param path 本地路径
     */
    public abstract void setLocalPath(String path);

    /**
     * 设置远端路径
     *
     * @param remoteUrl 远端路径
     */
    public abstract void setRemoteUrl(String remoteUrl);

    /**
     * 复制歌曲信息
     *
     * @return 复制结果
     */
    @Override
    public Music clone()
    {
        // Object.clone makes a shallow copy, so the clone gets the same String references and the
        // same AtomicInteger as the original; increasing or resetting retries on either one
        // changes both.
        Music m = null;
        try
        {
            m = (Music) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // Music implements Cloneable, so super.clone is not expected to throw; if it does, the
            // error is logged and null is returned, and callers must handle a null clone.
            LogUtils.error("Music clone object exception:" + e.getMessage());
        }
        return m;
    }
    
    /**
     * 描述
     *
     * @return 0，默认
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * 检验音频是否为本地音频
     *
     * @return true:本地歌曲；false：非本地歌曲
     */
    public abstract boolean isLocalMusic();

    /**
     * 获取歌曲时长
     *
     * @return 歌曲时长(秒)
     */
    public int getDuration()
    {
        return mDuration;
    }

    /**
     * 设置播放音频时长
     *
     * @param time 音频时长
     */
    public void setDuration(int time)
    {
        // Stored as given with no range check, so zero or negative durations are kept.
        mDuration = time;
    }

    /**
     * 获取上次播放音频时长
     *
     * @return 上次播放音频时长
     */
    public int getLastPlayTime()
    {
        return mLastPlayTime;
    }

    /**
     * 设置上次播放音频时长
     *
     * @param time 歌曲时长
     */
    public void setLastPlayTime(int time)
    {
        mLastPlayTime = time;
    }

    /**
     * 获取歌词路径
     *
     * @return 歌词路径
     */
    public abstract String getLycPath();

    /**
     * 设置歌词路径
     *
     * @param path 歌词路径
     */
    public abstract void setLycPath(String path);

    /**
     * 获取歌词地址
     */
    public abstract String getLycUrl();
    
    public abstract void setLycUrl(String path);   


    /**
     * 返回快进或快退的时间
     * @return seekTime
     */
    public int getSeekTime()
    {
        return seekTime;
    }
    /**
     * 设置快进或快退的时间
     * @param seekTime
     */
    public void setSeekTime(int seekTime)
    {
        this.seekTime = seekTime;
    }

    /**
     * 将音频信息转换为Parcel类，用于播放服务内部数据传递
     *
     * @param dest 目标容器
     * @param flags 标识
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The config's play-notify support decides what goes into dest; this class writes none of
        // its own fields, so any field that must cross the service boundary has to be handled by
        // that support object.
        AudioPlayerHelper.getConfig().getPlayNotifySupport().writeToParcel(this, dest);
    }

    /**
     * 一次播放成功，恢复再试次数
     */
    public void restoreRetryTimes()
    {
        // Call after a successful play so that the next failure may again be retried once.
        setRetryTimes(0);
    }

    /**
     * 设置再试次数
     *
     * @param retryTimes 次数
     */
    public void setRetryTimes(int retryTimes)
    {
        this.retryTimes.set(retryTimes);
    }

    /**
     * 追加一次再试次数
     *
     * @return 再试次数
     */
    public int increaseRetryTimes()
    {
        // Returns the count after the increment: the first failure returns 1, after which
        // isCanBeTry reports false because the limit is 1.
        return retryTimes.incrementAndGet();
    }

    /**
     * 检验是否可以再试
     *
     * @return true：可以再试；false：不可以
     */
    public boolean isCanBeTry()
    {
        // True only while the count is below MAX_RETRY_TIMES; with the limit at 1, only a count of
        // 0 (or a negative value set through setRetryTimes) allows a retry.
        if (retryTimes.get() < MAX_RETRY_TIMES)
        {
            return true;
        }
        return false;
    }

    /**
     * @return  localTempPath
     */
    public String getLocalTempPath()
    {
        return localTempPath;
    }

    /**
     * @param localTempPath 要设置的 localTempPath
     */
    public void setLocalTempPath(String localTempPath)
    {
        this.localTempPath = localTempPath;
    }

    /**
     * @return  downloadedSize
     */
    public long getDownloadedSize()
    {
        return downloadedSize;
    }

    /**
     * @param downloadedSize 要设置的 downloadedSize
     */
    public void setDownloadedSize(long downloadedSize)
    {
        this.downloadedSize = downloadedSize;
    }

    /**
     * @return  totalSize
     */
    public long getTotalSize()
    {
        return totalSize;
    }

    /**
     * @param totalSize 要设置的 totalSize
     */
    public void setTotalSize(long totalSize)
    {
        this.totalSize = totalSize;
    }

    /**
     * @return  isGetLocalTempPath
     */
    public boolean isGetLocalTempPath()
    {
        return isGettingLocalTempPath;
    }

    /**
     * @param isGettingLocalTempPath 要设置的 isGetLocalTempPath
     */
    public void setGetLocalTempPath(boolean isGettingLocalTempPath)
    {
        this.isGettingLocalTempPath = isGettingLocalTempPath;
    }

    /**
     * @return  asyncGetLocalPath
     */
    public boolean isAsyncGetLocalPath()
    {
        return asyncGetLocalPath;
    }

    /**
     * @param asyncGetLocalPath 要设置的 asyncGetLocalPath
     */
    public void setAsyncGetLocalPath(boolean asyncGetLocalPath)
    {
        this.asyncGetLocalPath = asyncGetLocalPath;
    }


    /**
     * 用于被aidl调用的creator静态变量
     */
    @SuppressWarnings("synthetic-access")
    public static final Parcelable.Creator<Music> CREATOR = new Parcelable.Creator<Music>()
    {
        /**
         * 定制aidl音频实体现实类
         *
         * @param source Parcel实体类，用于获取参数
         * @return 定制的aidl音频实体现实类
         */
        @Override
        public Music createFromParcel(Parcel source)
        {
            // Reads through the support object held by PlayBackService, while writeToParcel uses
            // the one from AudioPlayerHelper's config; both must agree on field order, or the item
            // read back will not match the one written.
            return PlayBackService.getPlayNotifySupport().createFromParcel(source);
        }

        /**
         * 用于本地访问
         *
         * @param size 大小
         * @return 数组
         */
        @Override
        public Music[] newArray(int size)
        {
            return new Music[size];
        }
    };

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
    public int getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(int time) {
        this.elapsedTime = time;
    }
}
