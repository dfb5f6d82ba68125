/*
 * Holds the detail of one play list: a song count, the list's PlayListInfo and the songs as a
 * Vector of MusicContent. parseJson fills these from a JSON object and passes each nested object
 * to a newly made PlayListInfo or MusicContent. packJson yields null, so data only moves inward.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

import java.util.Vector;

/**
 * 播放列表的详细内容
 * <p/>
 */
public class SinglePlayListContent extends JsonBean
{

    /**
     * 音乐内容
     */
    private Vector musicContents;

    /**
     * 播放列表信息
     */
    private PlayListInfo playListInfo;

    /**
     * 歌曲总数.
     */
    private int recordSum;

    /**
     * {@inheritDoc}
     */
    @Override
    public JsonObject packJson()
    {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void parseJson(JsonObject jsonObj) throws JsonException
    {

        // Null input changes nothing.
        if (null == jsonObj)
        {
            return;
        }

        if (jsonObj.has("recordSum"))
        {
            // recordSum is stored as reported and is never compared with the number of parsed
            // songs, so the two can differ, e.g. recordSum 50 while musicContents holds 10
            // entries.
            setRecordSum(jsonObj.getInt("recordSum"));
        }

        if (jsonObj.has("playListInfo"))
        {
            PlayListInfo tmpInfo = new PlayListInfo();
            // The info is attached before it is parsed, so a JsonException inside leaves a partly
            // filled PlayListInfo in the field.
            setPlayListInfo(tmpInfo);

            tmpInfo.parseJson(jsonObj.getJsonObject("playListInfo"));
        }

        if (jsonObj.has("musicContents"))
        {
            JsonArray contentJsonArray = jsonObj.getJsonArray("musicContents");

            // A null or empty array leaves musicContents as it was, possibly null, so callers must
            // handle a null Vector and not only an empty one.
            if (null != contentJsonArray && contentJsonArray.length() > 0)
            {
                // The new Vector replaces any previous list and is assigned before filling, so a
                // failure on element i leaves the first i songs in it.
                musicContents = new Vector();

                // Songs keep the array order: an array of three objects gives a Vector of three
                // MusicContent at indexes 0 to 2.
                for (int i = 0; i < contentJsonArray.length(); i++)
                {
                    MusicContent tmpInfo = new MusicContent();
                    tmpInfo.parseJson(contentJsonArray.getJsonObject(i));
                    musicContents.addElement(tmpInfo);
                }
            }
        }

    }

    /**
     * 获取音乐内容
     * 
     * @return contents
     */
    public Vector getMusicContents()
    {
        // Returns the stored Vector itself, so changes the caller makes show up in this bean.
        return musicContents;
    }

    /**
     * 获取播放列表信息
     * 
     * @return playListInfo
     */
    public PlayListInfo getPlayListInfo()
    {
        return playListInfo;
    }

    /**
     * 获取歌曲总数.
     * 
     * @return sum
     */
    public int getRecordSum()
    {

        return recordSum;
    }

    /**
     * 设置音乐内容
     * 
     * @param musicContents 音乐内容
     */
    public void setMusicContents(Vector musicContents)
    {
        this.musicContents = musicContents;
    }

    /**
     * 设置播放列表信息
     * 
     * @param playListInfo 播放列表信息
     */
    public void setPlayListInfo(PlayListInfo playListInfo)
    {
        this.playListInfo = playListInfo;
    }

    /**
     * 设置歌曲总数.
     * 
     * @param recordSum 总数.
     */
    public void setRecordSum(int recordSum)
    {
        this.recordSum = recordSum;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        return "SinglePlayListContent [recordSum=" + recordSum + ", playListInfo=" + playListInfo + ", musicContents="
            + musicContents + "]";
    }

}
