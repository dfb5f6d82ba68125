/*
 * Carries the play engine's settings across a Parcel: the logging switch, level and directory,
 * live buffer time, build version, and whether audio fades out when switching tracks. The read
 * order in createFromParcel mirrors the write order in writeToParcel field by field. The
 * declaration order of the fields does not matter, but the two methods must change together.
 */
package com.huawei.softclient.common.audioplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 播放引擎参数
 * 
 */
public class PlayEngineParams implements Parcelable
{

    public String logDir; // 日志输出路径

    public boolean isOpenLog; // 是否输出日志

    public int logLevel; // 日志输出级别

    public int liveBufferTime; // 直播缓冲时长

    /**
     * 构建版本号
     */
    public int buildVersion;

    /**
     * 是否允许切换音频时渐出渐入
     */
    public boolean isAudioFadeOutEnabled;

    public PlayEngineParams()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @SuppressWarnings("synthetic-access")
    public static final Parcelable.Creator<PlayEngineParams> CREATOR = new Parcelable.Creator<PlayEngineParams>()
    {
        public PlayEngineParams createFromParcel(Parcel in)
        {
            PlayEngineParams para = new PlayEngineParams();
            para.isOpenLog = Boolean.parseBoolean(in.readString());
            para.logLevel = in.readInt();
            para.logDir = in.readString();
            // Like isOpenLog, this boolean is stored as a string and parsed back, so a missing or
            // unexpected value reads as false; liveBufferTime comes last on the wire even though
            // it is declared first.
            para.isAudioFadeOutEnabled = Boolean.parseBoolean(in.readString());
            para.buildVersion = in.readInt();
            para.liveBufferTime = in.readInt();

            return para;
        }

        public PlayEngineParams[] newArray(int size)
        {
            return new PlayEngineParams[size];
        }

    };

    @Override
    public void writeToParcel(Parcel parcel, int arg1)
    {
        parcel.writeString(String.valueOf(isOpenLog));
        parcel.writeInt(logLevel);
        parcel.writeString(logDir);
        parcel.writeString(String.valueOf(isAudioFadeOutEnabled));
        parcel.writeInt(buildVersion);
        parcel.writeInt(liveBufferTime);
    }

}
