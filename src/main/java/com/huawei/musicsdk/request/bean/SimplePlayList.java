/*
 * Holds the summary of one play list from a JSON response and fills it through parseJson, which
 * copies each key present in the object into its field through the matching setter. Five values
 * are read as strings and two as ints. The nested pictureInfo object is handed to a new
 * PictureInfo for its own parsing. Getters return whatever was last stored, so a field no parse
 * has seen stays null, or 0 for the two counts. packJson yields null, so data only moves from JSON
 * into this bean.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * 歌单
 * 播放列表信息
 * <p/>
 */
public class SimplePlayList extends JsonBean
{

    /**
     * 播放列表拥有者昵称
     */
    private String ownerNickName;

    /**
     * 图片信息
     */
    private PictureInfo pictureInfo;

    /**
     * 播放列表编号
     */
    private String playListID;

    /**
     * 播放列表名称
     */
    private String playListName;

    /**
     * 播放列表类型
     */
    private String playListType;

    /**
     * 播放列表播放次数.
     */
    private int playTimes;

    /**
     * 播放列表权限
     */
    private String subListType;

    /**
     * 列表记录条数
     */
    private int totalNumbers;

    /**
     * {@inheritDoc}
     */
    @Override
    public JsonObject packJson()
    {
        // No JSON object is built for this bean; callers of packJson receive null.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void parseJson(JsonObject jsonObj) throws JsonException
    {

        // A null object leaves every field as it was, so parseJson(null) on a fresh bean keeps all
        // strings null and both counts 0.
        if (null == jsonObj)
        {
            return;
        }
        // Each key is read only when has reports it, so a key missing from a later response keeps
        // the field's previous value instead of clearing it. A JsonException from any read ends
        // the method, and fields set before that read stay changed.
        if (jsonObj.has("playListID"))
        {
            setPlayListID(jsonObj.getString("playListID"));
        }
        if (jsonObj.has("playListName"))
        {
            setPlayListName(jsonObj.getString("playListName"));
        }
        if (jsonObj.has("playListType"))
        {
            setPlayListType(jsonObj.getString("playListType"));
        }
        if (jsonObj.has("totalNumbers"))
        {
            // totalNumbers and playTimes go through getInt and land in int fields; for example
            // {"totalNumbers":12} stores 12, while an absent key leaves 0 on a fresh bean.
            setTotalNumbers(jsonObj.getInt("totalNumbers"));
        }
        if (jsonObj.has("playTimes"))
        {
            setPlayTimes(jsonObj.getInt("playTimes"));
        }
        if (jsonObj.has("ownerNickName"))
        {
            setOwnerNickName(jsonObj.getString("ownerNickName"));
        }

        if (jsonObj.has("pictureInfo"))
        {
            JsonObject tmpJson = jsonObj.getJsonObject("pictureInfo");
            // Each parse that carries pictureInfo makes a fresh PictureInfo, replacing any earlier
            // one rather than merging into it.
            PictureInfo tmpInfo = new PictureInfo();
            // The holder is attached before it is filled, so if its parseJson throws,
            // getPictureInfo returns this partly filled object and not the previous one.
            setPictureInfo(tmpInfo);
            tmpInfo.parseJson(tmpJson);
        }

        // subListType is read after the nested picture parse, so a failure inside that parse
        // leaves subListType at its old value.
        if (jsonObj.has("subListType"))
        {
            setSubListType(jsonObj.getString("subListType"));
        }
    }

    /**
     * 获取播放列表拥有者昵称
     * 
     * @return nickname
     */
    public String getOwnerNickName()
    {
        return ownerNickName;
    }

    /**
     * 获取图片信息
     * 
     * @return info
     */
    public PictureInfo getPictureInfo()
    {
        return pictureInfo;
    }

    /**
     * 获取播放列表编号
     * 
     * @return id
     */
    public String getPlayListID()
    {
        return playListID;
    }

    /**
     * 获取播放列表名称
     * 
     * @return name
     */
    public String getPlayListName()
    {
        return playListName;
    }

    /**
     * 获取播放列表类型
     * 
     * @return type
     */
    public String getPlayListType()
    {
        return playListType;
    }

    /**
     * 获取播放列表播放次数.
     */
    public int getPlayTimes()
    {
        // Stays 0 until a parse sees playTimes or setPlayTimes is called, because int fields start
        // at 0.
        return playTimes;
    }

    /**
     * 获取播放列表权限
     * 
     * @return subl
     */
    public String getSubListType()
    {
        return subListType;
    }

    /**
     * 获取列表记录条数
     * 
     * @return totalNumber
     */
    public int getTotalNumbers()
    {
        return totalNumbers;
    }

    /**
     * 设置播放列表拥有者昵称
     * 
     * @param ownerNickName 拥有者昵称
     */
    public void setOwnerNickName(String ownerNickName)
    {
        this.ownerNickName = ownerNickName;
    }

    /**
     * 设置图片信息
     * 
     * @param pictureInfo 图片信息
     */
    public void setPictureInfo(PictureInfo pictureInfo)
    {
        // Stores the reference as given with no check; null is accepted and then prints as null in
        // toString.
        this.pictureInfo = pictureInfo;
    }

    /**
     * 设置播放列表编号
     * 
     * @param playListID 编号
     */
    public void setPlayListID(String playListID)
    {
        this.playListID = playListID;
    }

    /**
     * 设置播放列表名称
     * 
     * @param playListName 播放列表名称
     */
    public void setPlayListName(String playListName)
    {
        this.playListName = playListName;
    }

    /**
     * 设置播放列表类型
     * 
     * @param playListType 播放列表类型
     */
    public void setPlayListType(String playListType)
    {
        this.playListType = playListType;
    }

    /**
     * 设置播放列表播放次数.
     * 
     * @param playTimes 播放次数.
     */
    public void setPlayTimes(int playTimes)
    {
        this.playTimes = playTimes;
    }

    /**
     * 设置播放列表权限
     * 
     * @param subListType 播放列表权限
     */
    public void setSubListType(String subListType)
    {
        this.subListType = subListType;
    }

    /**
     * 设置列表记录条数
     * 
     * @param totalNumbers 列表记录条数
     */
    public void setTotalNumbers(int totalNumbers)
    {
        this.totalNumbers = totalNumbers;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        // String concatenation turns null fields into the text null and renders pictureInfo
        // through its own toString.
        return "SimplePlayList [playListID=" + playListID + ", playListName=" + playListName + ", playListType="
            + playListType + ", totalNumbers=" + totalNumbers + ", playTimes=" + playTimes + ", ownerNickName="
            + ownerNickName + ", pictureInfo=" + pictureInfo + ", subListType=" + subListType + "]";
    }

}
