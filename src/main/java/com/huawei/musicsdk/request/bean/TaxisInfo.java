package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * 列表相关信息
 */
public class TaxisInfo extends JsonBean
{

    /**
     * 内容类型
     */
    private String contentType;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 列表收听次数.
     */
    private String listenTimes;

    /**
     * 图片信息
     */
    private PictureInfo pictureInfo;

    /**
     * 列表编号
     */
    private String taxisID;

    /**
     * 列表名称
     */
    private String taxisName;

    /**
     * 列表类型
     */
    private String taxisType;

    /**
     * 更新时间
     */
    private String updateTime;

    /**
     * {@inheritDoc}
     */
    @Override
    public JsonObject packJson()
    {
        // Serialization is not supported; this always returns null.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void parseJson(JsonObject jsonObj) throws JsonException
    {
        // A null object leaves every field as it was.
        if (null == jsonObj)
        {
            return;
        }

        // Each field is read only when the response carries it; absent fields keep their values.
        if (jsonObj.has("taxisID"))
        {
            setTaxisID(jsonObj.getString("taxisID"));
        }

        if (jsonObj.has("taxisType"))
        {
            setTaxisType(jsonObj.getString("taxisType"));
        }

        if (jsonObj.has("taxisName"))
        {
            setTaxisName(jsonObj.getString("taxisName"));
        }

        if (jsonObj.has("contentType"))
        {
            setContentType(jsonObj.getString("contentType"));
        }

        // The picture bean is attached before parsing, so a failure inside it leaves a partial
        // PictureInfo on this object.
        if (jsonObj.has("pictureInfo"))
        {
            JsonObject tmpJson = jsonObj.getJsonObject("pictureInfo");
            PictureInfo tmpInfo = new PictureInfo();

            setPictureInfo(tmpInfo);

            tmpInfo.parseJson(tmpJson);
        }

        if (jsonObj.has("createTime"))
        {
            setCreateTime(jsonObj.getString("createTime"));
        }

        if (jsonObj.has("updateTime"))
        {
            setUpdateTime(jsonObj.getString("updateTime"));
        }

        // listenTimes is kept as a string rather than an int, so a non-numeric value parses
        // without error and is handed to callers as is.
        if (jsonObj.has("listenTimes"))
        {
            setListenTimes(jsonObj.getString("listenTimes"));
        }
    }

    /**
     * 获取内容类型
     * 
     * @return type
     */
    public String getContentType()
    {
        return contentType;
    }

    /**
     * 获取创建时间
     * 
     * @return time
     */
    public String getCreateTime()
    {
        return createTime;
    }

    /**
     * 获取列表收听次数
     * 
     * @return times
     */
    public String getListenTimes()
    {
        return listenTimes;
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
     * 获取列表编号
     * 
     * @return taxisID
     */
    public String getTaxisID()
    {
        return taxisID;
    }

    /**
     * 获取列表名称
     * 
     * @return name
     */
    public String getTaxisName()
    {
        return taxisName;
    }

    /**
     * 获取列表类型
     * 
     * @return type
     */
    public String getTaxisType()
    {
        return taxisType;
    }

    /**
     * 获取更新时间
     * 
     * @return updatetime
     */
    public String getUpdateTime()
    {
        return updateTime;
    }

    /**
     * 设置内容类型
     * 
     * @param contentType 内容类型
     */
    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    /**
     * 设置创建时间
     * 
     * @param createTime 创建时间
     */
    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    /**
     * 设置收听次数.
     * 
     * @param listenTimes 次数.
     */
    public void setListenTimes(String listenTimes)
    {
        this.listenTimes = listenTimes;
    }

    /**
     * 设置图片信息
     * 
     * @param pictureInfo 图片信息
     */
    public void setPictureInfo(PictureInfo pictureInfo)
    {
        this.pictureInfo = pictureInfo;
    }

    /**
     * 设置列表编号
     * 
     * @param taxisID id
     */
    public void setTaxisID(String taxisID)
    {
        this.taxisID = taxisID;
    }

    /**
     * 设置列表名称
     * 
     * @param taxisName name
     */
    public void setTaxisName(String taxisName)
    {
        this.taxisName = taxisName;
    }

    /**
     * 设置列表类型
     * 
     * @param taxisType type
     */
    public void setTaxisType(String taxisType)
    {
        this.taxisType = taxisType;
    }

    /**
     * 设置更新时间
     * 
     * @param updateTime updateTime
     */
    public void setUpdateTime(String updateTime)
    {
        this.updateTime = updateTime;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        // taxisName is printed as is, so it shows "null" when the response carries no name.
        return "TaxisInfo [taxisID=" + taxisID + ", taxisType=" + taxisType + ", contentType=" + contentType
            + ", taxisName=" + taxisName + ", pictureInfo=" + pictureInfo + ", createTime=" + createTime
            + ", updateTime=" + updateTime + ", listenTimes=" + listenTimes + "]";
    }

}
