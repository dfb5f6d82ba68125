/*
 * Holds the player's global settings, built through newConfig() and filled by one-way setters.
 * Each optional feature is a bit in the mConfig mask. An open* method rejects null, stores the
 * feature's support object and then sets the bit, and the matching isOpen* method tests that bit.
 * Support getters throw IllegalStateException when no support was registered, so callers should
 * check the isOpen* flag first. No method clears a bit or resets a boolean, so features can only
 * be switched on.
 */
package com.huawei.softclient.common.audioplayer.playback.config;

import com.huawei.softclient.common.audioplayer.extrasupport.IDownloadLyricSupport;
import com.huawei.softclient.common.audioplayer.extrasupport.IDownloadMusicSupport;
import com.huawei.softclient.common.audioplayer.extrasupport.IGetLocalPathSupport;
import com.huawei.softclient.common.audioplayer.extrasupport.IGetRemoteUrlSupport;
import com.huawei.softclient.common.audioplayer.extrasupport.IPlayNotifySupport;
import com.huawei.softclient.common.audioplayer.extrasupport.IPreDownloadMusicSupport;
import com.huawei.softclient.common.audioplayer.extrasupport.IRestorePlayListSupport;
import com.huawei.softclient.common.audioplayer.model.PlayEngineParams;

public final class AudioPlayerConfig {

    /**
     * Flags are distinct powers of two, 1 through 512, so several can share mConfig. Their
     * declaration order does not matter, but a new flag needs an unused bit.
     */
    public static final int CONFIG_OPEN_RESTORE_PLAY_LIST = 128;

    public static final int CONFIG_OPEN_PLAY_NOTIFY = 64;

    public static final int CONFIG_OPEN_ALWARYS_ASK_FOR_REMOTE_URL = 16;

    public static final int CONFIG_OPEN_LYRIC_DOWNLOAD = 8;

    public static final int CONFIG_OPEN_REMOTE_FILE_PLAY = 4;

    public static final int CONFIG_OPEN_LOCAL_FILE_PLAY = 2;

    public static final int CONFIG_OPEN_LOCAL_CACHE = 1;

    public static final int CONFIG_OPEN_ASK_LOCAL_PATH = 32;

    public static final int CONFIG_OPEN_PRE_DOWNLOAD_MUSIC = 256;

    public static final int CONFIG_OPEN_PLAY_ENGINE_LOG = 512;

    private boolean mIsPauseCacheEnabled;

    /**
     * Read by IAudioPlayerCallback on every event to choose between posting to its Handler and
     * calling the hook directly. It starts false and can only be set to true.
     */
    private boolean mIsCallbackRunOnUIThread = false;

    /**
     * Bit mask of the CONFIG_OPEN_* flags, where 0 means every feature is off. For example,
     * calling openLocalCache and then openLyricDownload leaves 1 | 8 = 9.
     */
    private int mConfig = 0;

    private IDownloadLyricSupport mDownloadLyricSupport;

    private IGetRemoteUrlSupport mGetRemoteUrlSupport;

    private IDownloadMusicSupport mDownLoadSupport;

    private IRestorePlayListSupport mRestorePlayListSupport;

    private IPlayNotifySupport mPlayNotifySupport;

    /**
     * Stays 0 until setCustomPlayNotifiId is called; no range is checked.
     */
    private int mCustomPlayNotifiId;

    private PlayEngineParams mPlayEngineParams;

    private IPreDownloadMusicSupport mPreDownloadSupport;

    /**
     * Stays 0 until openPreDownloadMusic stores the caller's value. It is not validated, so zero
     * or negative sizes are kept as given.
     */
    private long mPreDownldMaxSize;

    private IGetLocalPathSupport mGetLocalPathSupport;

    /**
     * Private, so instances come only from newConfig(), which returns a fresh config with every
     * feature off.
     */
    private AudioPlayerConfig() {

    }

    /**
     * 判断是否开启暂停缓冲播放引擎<p>
     * 日志级别：无<br>
     * 
     * @return boolean 开启true,否则false.
     */
    public boolean isPauseCacheEnabled() {
        return mIsPauseCacheEnabled;
    }

    /**
     * 开启暂停缓冲播放引擎<p>
     * 日志级别：无<br>
     */
    public void enablePauseCache() {
        this.mIsPauseCacheEnabled = true;
    }

    public boolean isCallbackRunOnUIThread() {
        return mIsCallbackRunOnUIThread;
    }

    public void setCallbackRunOnUIThread() {
        this.mIsCallbackRunOnUIThread = true;
    }

    public static AudioPlayerConfig newConfig() {
        return new AudioPlayerConfig();
    }

    /**
     * Throws rather than returning null, so a caller reaching a feature that was never opened
     * fails at once, with the feature named in the message.
     */
    public IGetLocalPathSupport getAskLocalPathSupport() {
        if (mGetLocalPathSupport == null) {
            throw new IllegalStateException("GetLocalPathSupport is null !");
        }
        return mGetLocalPathSupport;
    }

    public IRestorePlayListSupport getRestorePlayListSupport() {
        if (mRestorePlayListSupport == null) {
            throw new IllegalStateException("RestorePlayListSupport is null !");
        }
        return mRestorePlayListSupport;
    }

    public IPreDownloadMusicSupport getPreDownloadSupport() {
        if (mPreDownloadSupport == null) {
            throw new IllegalStateException("PreDownloadMusicSupport is null !");
        }
        return mPreDownloadSupport;
    }

    public IGetRemoteUrlSupport getAskRemoteUrlSupport() {
        if (mGetRemoteUrlSupport == null) {
            throw new IllegalStateException("GetRemoteUrlSupport is null !");
        }
        return mGetRemoteUrlSupport;
    }

    public IDownloadLyricSupport getLyricDownloadSupport() {
        if (mDownloadLyricSupport == null) {
            throw new IllegalStateException("DownloadLyricSupport is null !");
        }
        return mDownloadLyricSupport;
    }

    public IDownloadMusicSupport getMusicLocalCacheSupport() {
        if (mDownLoadSupport == null) {
            throw new IllegalStateException("DownloadSupport is null !");
        }
        return mDownLoadSupport;
    }

    public IPlayNotifySupport getPlayNotifySupport() {
        if (mPlayNotifySupport == null) {
            throw new IllegalStateException("PlayNotifySupport is null !");
        }
        return mPlayNotifySupport;
    }

    public boolean isOpenAskLocalPath() {
        // Tests a single bit of the mask. With mConfig 9 (local cache and lyrics), 9 & 32 is 0, so
        // this returns false, while isOpenLyricDownload sees 9 & 8 == 8 and returns true.
        return (mConfig & CONFIG_OPEN_ASK_LOCAL_PATH) == CONFIG_OPEN_ASK_LOCAL_PATH;
    }

    public boolean isOpenPlayNotify() {
        return (mConfig & CONFIG_OPEN_PLAY_NOTIFY) == CONFIG_OPEN_PLAY_NOTIFY;
    }

    public boolean isOpenLocalCache() {
        return (mConfig & CONFIG_OPEN_LOCAL_CACHE) == CONFIG_OPEN_LOCAL_CACHE;
    }
    
    public void setCustomPlayNotifiId(int id){
        mCustomPlayNotifiId = id;
    }
    public int getCustomePlayNotifiId(){
    	return mCustomPlayNotifiId;
    }

    public boolean isOpenLocalFilePlay() {
        return (mConfig & CONFIG_OPEN_LOCAL_FILE_PLAY) == CONFIG_OPEN_LOCAL_FILE_PLAY;
    }

    public boolean isOpenPreDownload() {
        return (mConfig & CONFIG_OPEN_PRE_DOWNLOAD_MUSIC) == CONFIG_OPEN_PRE_DOWNLOAD_MUSIC;
    }
    
    public boolean isOpenLyricDownload() {
        return (mConfig & CONFIG_OPEN_LYRIC_DOWNLOAD) == CONFIG_OPEN_LYRIC_DOWNLOAD;
    }

    public boolean isOpenRemoteFilePlay() {
        return (mConfig & CONFIG_OPEN_REMOTE_FILE_PLAY) == CONFIG_OPEN_REMOTE_FILE_PLAY;
    }

    public boolean isOpenRequestRemoteUrl() {
        return (mConfig & CONFIG_OPEN_ALWARYS_ASK_FOR_REMOTE_URL) == CONFIG_OPEN_ALWARYS_ASK_FOR_REMOTE_URL;
    }

    public boolean isOpenRestorePlayList() {
        return (mConfig & CONFIG_OPEN_RESTORE_PLAY_LIST) == CONFIG_OPEN_RESTORE_PLAY_LIST;
    }

    /**
     * Null input throws before anything changes. The support is stored before the bit is set, so
     * whenever isOpenAskLocalPath is true, getAskLocalPathSupport returns a non-null value.
     */
    public boolean openAskLocalPath(IGetLocalPathSupport getLocalPathSupport) {
        if (getLocalPathSupport == null) {
            throw new IllegalStateException("GetLocalPathSupport is null !");
        }
        this.mGetLocalPathSupport = getLocalPathSupport;
        this.mConfig |= CONFIG_OPEN_ASK_LOCAL_PATH;
        return true;
    }

    public boolean openRestorePlayList(IRestorePlayListSupport restorePlayListSupport) {
        if (restorePlayListSupport == null) {
            throw new IllegalStateException("RestorePlayListSupport is null !");
        }
        this.mRestorePlayListSupport = restorePlayListSupport;
        this.mConfig |= CONFIG_OPEN_RESTORE_PLAY_LIST;
        return true;
    }

    /**
     * maxSize is saved alongside the support and read back through getPreDownldMaxSize. Calling
     * this again replaces both and leaves the bit set.
     */
    public boolean openPreDownloadMusic(IPreDownloadMusicSupport preDownloadSupport, long maxSize) {
        if (preDownloadSupport == null) {
            throw new IllegalStateException("PreDownloadMusicSupport is null !");
        }
        this.mPreDownloadSupport = preDownloadSupport;
        this.mPreDownldMaxSize = maxSize;
        this.mConfig |= CONFIG_OPEN_PRE_DOWNLOAD_MUSIC;
        return true;
    }
    
    public long getPreDownldMaxSize(){
        return mPreDownldMaxSize;
    }
    /**
     * 全局开启获取音乐url信息接口<p>
     * 
     * @param getRemoteUrlSupport 获取音乐url信接口
     * @return true 设置成功
     */
    public boolean openInquiryRemoteUrlIfNotExist(IGetRemoteUrlSupport getRemoteUrlSupport) {
        // Null input here throws IllegalArgumentException, unlike the IllegalStateException thrown
        // by the open* methods above, so a caller catching exceptions must handle both types.
        if (getRemoteUrlSupport == null) {
            throw new IllegalArgumentException("GetRemoteUrlSupport is null !");
        }
        this.mGetRemoteUrlSupport = getRemoteUrlSupport;
        this.mConfig |= CONFIG_OPEN_ALWARYS_ASK_FOR_REMOTE_URL;
        return true;
    }

    /**
     * 开启本地音乐初期。开启本地缓存功能<p>
     * 
     * @param downloadSupport 下载器接口
     * @return true 配置开启成功
     */
    public boolean openLocalCache(IDownloadMusicSupport downloadSupport) {
        if (downloadSupport == null) {
            throw new IllegalArgumentException("DownloadSupport is null !");
        }
        this.mDownLoadSupport = downloadSupport;
        this.mConfig |= CONFIG_OPEN_LOCAL_CACHE;
        return true;
    }

    /**
     * Sets only the flag. No support object is needed, so there is no matching getter that could
     * throw.
     */
    public boolean openLocalFilePlay() {

        this.mConfig |= CONFIG_OPEN_LOCAL_FILE_PLAY;
        return true;
    }
    
    /**
     * Null is refused here, but getPlayEngineParams returns null if this was never called.
     */
    public void setPlayEngineParams(PlayEngineParams params){
        if (params == null) {
            throw new IllegalArgumentException("PlayEngineParams is null !");
        }
        this.mPlayEngineParams = params;
    }
    
    public PlayEngineParams getPlayEngineParams(){
        return this.mPlayEngineParams;
    }

    /**
     * 开启本地歌词功能<p>
     * 
     * @param downloadLyricSupport 下载歌词接口
     * @return true 设置成功
     */
    public boolean openLyricDownload(IDownloadLyricSupport downloadLyricSupport) {
        if (downloadLyricSupport == null) {
            throw new IllegalArgumentException("DownloadLyricSupport is null !");
        }
        this.mDownloadLyricSupport = downloadLyricSupport;
        this.mConfig |= CONFIG_OPEN_LYRIC_DOWNLOAD;
        return true;
    }

    public boolean openRemoteFilePlay() {
        this.mConfig |= CONFIG_OPEN_REMOTE_FILE_PLAY;
        return true;
    }

    /**
     * 开启播放通知模块<p>
     * 日志级别：无<br>
     * 
     * @param playNotifySupport 播放通知接口
     */
    public void openPlayNotify(IPlayNotifySupport playNotifySupport) {
        // Unlike the other open* methods, this returns nothing. The support and the flag are both
        // set only after the null check passes.
        if (null == playNotifySupport) {
            throw new IllegalArgumentException("playNotifySupport cannot be null");
        }
        this.mPlayNotifySupport = playNotifySupport;
        this.mConfig |= CONFIG_OPEN_PLAY_NOTIFY;
    }

}
