/*
 * Holds the details of one tone box as 22 string fields filled from a JSON response. parseJson
 * checks each key with has and copies its value through the matching setter, so keys absent from
 * the object leave their fields untouched. packJson yields null, so values only move from JSON
 * into the bean. Prices, times, day counts and flags such as canSplit are all kept as the text the
 * response gives, with no conversion or checking.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * 音乐盒的相关信息
 * <p/>
 */
public class ToneBoxInfo extends JsonBean
{

    /**
     * 是否可拆分
     */
    private String canSplit;

    /**
     * 是否可更改
     */
    private String canUpdate;

    /**
     * 音乐盒所属目录
     */
    private String catalogID;

    /**
     * 音乐盒截止时间
     */
    private String downTime;

    /**
     * 收费类型
     */
    private String feeType;

    /**
     * 是否是大盒
     */
    private String isMixMusicBox;

    /**
     * 音乐语言
     */
    private String languageID;

    /**
     * 音乐盒类型
     */
    private String loopToneType;

    /**
     * 拥有者编号
     */
    private String ownerID;

    /**
     * 拥有者类型
     */
    private String ownerType;

    /**
     * 最高级音乐盒编号
     */
    private String personToneBoxID;

    /**
     * 音乐盒价格
     */
    private String price;

    /**
     * 再次订购方式
     */
    private String reOrderMode;

    /**
     * 音乐盒开始时间
     */
    private String setTime;

    /**
     * 状态
     */
    private String status;

    /**
     * 音乐盒编码.
     */
    private String toneBoxCode;

    /**
     * 音乐盒描述
     */
    private String toneBoxDescription;
    
    /**
     * 音乐盒编号.
     */
    private String toneBoxID;

    /**
     * 音乐盒名称
     */
    private String toneBoxName;

    /**
     * 更新时间
     */
    private String updateTime;

    /**
     * 上传类型
     */
    private String uploadType;

    /**
     * 有效期
     */
    private String validDay;

    /**
     * {@inheritDoc}
     */
    @Override
    public JsonObject packJson()
    {
        // No JSON is built for this bean; callers receive null.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void parseJson(JsonObject jsonObj) throws JsonException
    {

        // Null input leaves all 22 fields as they were.
        if (null == jsonObj)
        {
            return;
        }

        // The reads are independent of each other, so their order matters only when one fails: a
        // JsonException stops parsing, keeps the fields already set and leaves the later ones
        // unchanged.
        if (jsonObj.has("toneBoxCode"))
        {
            setToneBoxCode(jsonObj.getString("toneBoxCode"));
        }

        if (jsonObj.has("toneBoxName"))
        {
            setToneBoxName(jsonObj.getString("toneBoxName"));
        }

        if (jsonObj.has("toneBoxID"))
        {
            setToneBoxID(jsonObj.getString("toneBoxID"));
        }

        if (jsonObj.has("ownerType"))
        {
            setOwnerType(jsonObj.getString("ownerType"));
        }

        if (jsonObj.has("ownerID"))
        {
            setOwnerID(jsonObj.getString("ownerID"));
        }

        // price is read with getString and stored as text, so any numeric use needs parsing by the
        // caller.
        if (jsonObj.has("price"))
        {
            setPrice(jsonObj.getString("price"));
        }

        if (jsonObj.has("status"))
        {
            setStatus(jsonObj.getString("status"));
        }

        // setTime, validDay and updateTime stay as the strings received; no date format or range
        // is checked here.
        if (jsonObj.has("setTime"))
        {
            setSetTime(jsonObj.getString("setTime"));
        }

        if (jsonObj.has("validDay"))
        {
            setValidDay(jsonObj.getString("validDay"));
        }

        if (jsonObj.has("updateTime"))
        {
            setUpdateTime(jsonObj.getString("updateTime"));
        }

        if (jsonObj.has("feeType"))
        {
            setFeeType(jsonObj.getString("feeType"));
        }

        // canSplit, canUpdate and isMixMusicBox are strings, not booleans, so callers compare the
        // raw values themselves.
        if (jsonObj.has("canSplit"))
        {
            setCanSplit(jsonObj.getString("canSplit"));
        }

        if (jsonObj.has("canUpdate"))
        {
            setCanUpdate(jsonObj.getString("canUpdate"));
        }

        if (jsonObj.has("isMixMusicBox"))
        {
            setIsMixMusicBox(jsonObj.getString("isMixMusicBox"));
        }

        if (jsonObj.has("toneBoxDescription"))
        {
            setToneBoxDescription(jsonObj.getString("toneBoxDescription"));
        }

        // personToneBoxID is stored as given and is never compared with toneBoxID.
        if (jsonObj.has("personToneBoxID"))
        {
            setPersonToneBoxID(jsonObj.getString("personToneBoxID"));
        }

        if (jsonObj.has("downTime"))
        {
            setDownTime(jsonObj.getString("downTime"));
        }

        if (jsonObj.has("loopToneType"))
        {
            setLoopToneType(jsonObj.getString("loopToneType"));
        }

        if (jsonObj.has("reOrderMode"))
        {
            setReOrderMode(jsonObj.getString("reOrderMode"));
        }

        if (jsonObj.has("catalogID"))
        {
            setCatalogID(jsonObj.getString("catalogID"));
        }

        if (jsonObj.has("languageID"))
        {
            setLanguageID(jsonObj.getString("languageID"));
        }

        // uploadType is the last key read, so any failing read earlier in the method leaves it at
        // its previous value.
        if (jsonObj.has("uploadType"))
        {
            setUploadType(jsonObj.getString("uploadType"));
        }

    }

    /**
     * 获取是否可拆分
     * 
     * @return canSplit
     */
    public String getCanSplit()
    {
        // Returns null until a parse sees canSplit or the setter is called.
        return canSplit;
    }

    /**
     * 获取是否可更改
     * 
     * @return canupdate
     */
    public String getCanUpdate()
    {
        return canUpdate;
    }

    /**
     * 获取音乐盒所属目录
     * 
     * @return catalogID
     */
    public String getCatalogID()
    {
        return catalogID;
    }

    /**
     * 获取音乐盒截止时间
     * 
     * @return downTime
     */
    public String getDownTime()
    {
        return downTime;
    }

    /**
     * 获取收费类型
     * 
     * @return type
     */
    public String getFeeType()
    {
        return feeType;
    }

    /**
     * 获取是否是大盒
     * 
     * @return type
     */
    public String getIsMixMusicBox()
    {
        // Returns the raw flag text, or null when no parse has seen the key.
        return isMixMusicBox;
    }

    /**
     * 获取音乐语言
     * 
     * @return language
     */
    public String getLanguageID()
    {
        return languageID;
    }

    /**
     * 获取音乐盒类型
     * 
     * @return type
     */
    public String getLoopToneType()
    {
        return loopToneType;
    }

    /**
     * 获取拥有者编号.
     * 
     * @return id
     */
    public String getOwnerID()
    {
        return ownerID;
    }

    /**
     * 获取拥有者类型
     * 
     * @return id
     */
    public String getOwnerType()
    {
        return ownerType;
    }

    /**
     * 获取最高级音乐盒编号
     * 
     * @return id
     */
    public String getPersonToneBoxID()
    {
        return personToneBoxID;
    }

    /**
     * 获取音乐盒价格
     * 
     * @return price
     */
    public String getPrice()
    {
        // Returns the price exactly as received, possibly null.
        return price;
    }

    /**
     * 获取再次订购方式
     * 
     * @return re_order_mode
     */
    public String getReOrderMode()
    {
        return reOrderMode;
    }

    /**
     * 获取音乐盒开始时间
     * 
     * @return time
     */
    public String getSetTime()
    {
        return setTime;
    }

    /**
     * 获取状态
     * 
     * @return state
     */
    public String getStatus()
    {
        return status;
    }

    /**
     * 获取音乐盒编码.
     * 
     * @return number
     */
    public String getToneBoxCode()
    {
        return toneBoxCode;
    }

    /**
     * 获取音乐盒描述
     * 
     * @return description
     */
    public String getToneBoxDescription()
    {
        return toneBoxDescription;
    }

    /**
     * 获取音乐盒编号.
     * 
     * @return id
     */
    public String getToneBoxID()
    {
        return toneBoxID;
    }

    /**
     * 获取音乐盒名称
     * 
     * @return name
     */
    public String getToneBoxName()
    {
        return toneBoxName;
    }

    /**
     * 获取更新时间
     * 
     * @return time
     */
    public String getUpdateTime()
    {
        return updateTime;
    }

    /**
     * 获取上传类型
     * 
     * @return type
     */
    public String getUploadType()
    {
        return uploadType;
    }

    /**
     * 获取有效期
     * 
     * @return vaildDay
     */
    public String getValidDay()
    {
        return validDay;
    }

    /**
     * 设置是否可拆分
     * 
     * @param canSplit
     *            canSplit
     */
    public void setCanSplit(String canSplit)
    {
        // Like every setter here, stores the value with no check and accepts null.
        this.canSplit = canSplit;
    }

    /**
     * 设置是否可更改
     * 
     * @param canUpdate canupdate
     */
    public void setCanUpdate(String canUpdate)
    {
        this.canUpdate = canUpdate;
    }

    /**
     * 设置音乐盒所属目录
     * 
     * @param catalogID catalogID
     */
    public void setCatalogID(String catalogID)
    {
        this.catalogID = catalogID;
    }

    /**
     * 设置音乐盒截止时间
     * 
     * @param downTime downTime
     */
    public void setDownTime(String downTime)
    {
        this.downTime = downTime;
    }

    /**
     * 设置收费类型
     * 
     * @param feeType type
     */
    public void setFeeType(String feeType)
    {
        this.feeType = feeType;
    }

    /**
     * 设置是否是大盒
     * 
     * @param isMixMusicBox MixMusicBox
     */
    public void setIsMixMusicBox(String isMixMusicBox)
    {
        this.isMixMusicBox = isMixMusicBox;
    }

    /**
     * 设置音乐语言
     * 
     * @param languageID language
     */
    public void setLanguageID(String languageID)
    {
        this.languageID = languageID;
    }

    /**
     * 设置音乐盒类型
     * 
     * @param loopToneType loopToneType
     */
    public void setLoopToneType(String loopToneType)
    {
        this.loopToneType = loopToneType;
    }

    /**
     * 设置拥有者编号.
     * 
     * @param ownerID id
     */
    public void setOwnerID(String ownerID)
    {
        this.ownerID = ownerID;
    }

    /**
     * 设置拥有者类型
     * 
     * @param ownerType type
     */
    public void setOwnerType(String ownerType)
    {
        this.ownerType = ownerType;
    }

    /**
     * 设置最高级音乐盒编号
     * 
     * @param personToneBoxID personToneBoxID
     */
    public void setPersonToneBoxID(String personToneBoxID)
    {
        this.personToneBoxID = personToneBoxID;
    }

    /**
     * 设置费用
     * 
     * @param price price
     */
    public void setPrice(String price)
    {
        // Any string is accepted, including one that is not a number.
        this.price = price;
    }

    /**
     * 设置再次订购方式
     * 
     * @param reOrderMode re_order_mode
     */
    public void setReOrderMode(String reOrderMode)
    {
        this.reOrderMode = reOrderMode;
    }

    /**
     * 设置开始时间
     * 
     * @param setTime 开始时间
     */
    public void setSetTime(String setTime)
    {
        this.setTime = setTime;
    }

    /**
     * 设置状态
     * 
     * @param status state
     */
    public void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * 设置音乐盒编码.
     * 
     * @param toneBoxCode number
     */
    public void setToneBoxCode(String toneBoxCode)
    {
        this.toneBoxCode = toneBoxCode;
    }

    /**
     * 设置音乐盒描述
     * 
     * @param toneBoxDescription description
     */
    public void setToneBoxDescription(String toneBoxDescription)
    {
        this.toneBoxDescription = toneBoxDescription;
    }

    /**
     * 设置音乐盒id
     * 
     * @param toneBoxID id
     */
    public void setToneBoxID(String toneBoxID)
    {
        this.toneBoxID = toneBoxID;
    }

    /**
     * 设置音乐盒名称
     * 
     * @param toneBoxName name
     */
    public void setToneBoxName(String toneBoxName)
    {
        this.toneBoxName = toneBoxName;
    }

    /**
     * 设置更新时间
     * 
     * @param updateTime time
     */
    public void setUpdateTime(String updateTime)
    {
        this.updateTime = updateTime;
    }

    /**
     * 设置上传类型
     * 
     * @param uploadType type
     */
    public void setUploadType(String uploadType)
    {
        this.uploadType = uploadType;
    }

    /**
     * 设置有效期
     * 
     * @param validDay vaildDay
     */
    public void setValidDay(String validDay)
    {
        // Any string is accepted; the value is not checked as a day count.
        this.validDay = validDay;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        // Lists all 22 fields in the order parseJson reads them; string concatenation prints null
        // fields as the text null.
        return "ToneBoxInfo [toneBoxCode=" + toneBoxCode + ", toneBoxName=" + toneBoxName + ", toneBoxID=" + toneBoxID
            + ", ownerType=" + ownerType + ", ownerID=" + ownerID + ", price=" + price + ", status=" + status
            + ", setTime=" + setTime + ", validDay=" + validDay + ", updateTime=" + updateTime + ", feeType="
            + feeType + ", canSplit=" + canSplit + ", canUpdate=" + canUpdate + ", isMixMusicBox=" + isMixMusicBox
            + ", toneBoxDescription=" + toneBoxDescription + ", personToneBoxID=" + personToneBoxID + ", downTime="
            + downTime + ", loopToneType=" + loopToneType + ", reOrderMode=" + reOrderMode + ", catalogID="
            + catalogID + ", languageID=" + languageID + ", uploadType=" + uploadType + "]";
    }

}
