/*
 * Carries the play engine's logging switch, level and output directory across a Parcel.
 * writeToParcel and createFromParcel use the same order (switch, level, directory), and the two
 * must change together when fields are added.
 */
package com.huawei.softclient.common.audioplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 播放引擎日志参数
 * 
 */
public class PlayEngineLogParams implements Parcelable
{

    public String logDir; // 日志输出路径

    public boolean isOpenLog; // 是否输出日志

    public int logLevel; // 日志输出级别

    public PlayEngineLogParams()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @SuppressWarnings("synthetic-access")
    public static final Parcelable.Creator<PlayEngineLogParams> CREATOR = new Parcelable.Creator<PlayEngineLogParams>()
    {
        public PlayEngineLogParams createFromParcel(Parcel in)
        {
            PlayEngineLogParams para = new PlayEngineLogParams();
            // The boolean travels as the string "true" or "false"; Boolean.parseBoolean turns any
            // other text, or a null string, into false.
            para.isOpenLog = Boolean.parseBoolean(in.readString());
            para.logLevel = in.readInt();
            para.logDir = in.readString();
            return para;
        }

        public PlayEngineLogParams[] newArray(int size)
        {
            return new PlayEngineLogParams[size];
        }

    };

    @Override
    public void writeToParcel(Parcel parcel, int arg1)
    {
        parcel.writeString(String.valueOf(isOpenLog));
        parcel.writeInt(logLevel);
        parcel.writeString(logDir);
    }

}
