package com.huawei.softclient.common.audioplayer.errors;

/**
 * 错误码定义类
 *
 */
public class AudioPlayerErrors {
    /** 无异常发生 */
    public static final int NO_ERROR = 0;

    /** 未知异常 */
    public static final int ERROR_UNKNOWN = 1;

    /** 播放进程被杀死 */
    public static final int ERROR_SERVER_DIED = 100;

    /** 结构体未配置数据源 */
    public static final int ERROR_NOT_SET_DATA_SOURCE = 8000;

    /** 设置数据源异常 */
    public static final int ERROR_SET_DATA_SOURCE_FAILED = 8001;

    /** Prepare调用异常 */
    public static final int ERROR_PREPARE_FAILED = 8002;

    /** Start方法异常 */
    public static final int ERROR_START_FAILED = 8003;

    /** Pause方法异常 */
    public static final int ERROR_PAUSE_FAILED = 8004;

    /** Stop方法异常 */
    public static final int ERROR_STOP_FAILED = 8005;

    /** Seek方法异常 */
    public static final int ERROR_SEEK_FAILED = 8006;

    /** 结构体音频对象空,得不到播放资源 */
    public static final int ERROR_MUSIC_IS_NULL = 8007;

    /** 结构体远程资源下载失败 */
    public static final int ERROR_MUISC_DOWNLOAD = 8008;

    /** 结构体音频对象无本地和远程资源 */
    public static final int ERROR_MUISC_HAVE_NOT_LOCAL_OR_REMOTE_RESOURCE = 8009;

    /** 下载回调出错 */
    public static final int ERROR_IO = 8010;

    /** 播放列表为空 */
    public static final int ERROR_PLAY_LIST_IS_NULL = 8011;

    /** 播放下一首时，没有下一首 */
    public static final int ERROR_NO_NEXT_MUSIC = 8012;

    /** 歌词下载失败 */
    public static final int ERROR_LYRIC_DOWNLOAD_FAILED = 8013;

    /** 播放器控制类未初始化context */
    public static final int ERROR_INIT_CONTEXT_IS_NULL = 8014;

    /** 媒体流被打断 */
    public static final int ERROR_STREAM_INTERRUPTED = 8015;
}
