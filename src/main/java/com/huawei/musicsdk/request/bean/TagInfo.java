/*
 * Holds one tag, made of its ID, the ID of its category, its name and its description, all as
 * strings. packJson writes these four values under the same keys that parseJson reads, which lets
 * TagCategoryInfo pack and parse its tag list one element at a time.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

/**
 * 标签信息
 */
public class TagInfo extends JsonBean
{

    /**
     * 标签描述
     */
    private String description;

    /**
     * 标签分类编号
     */
    private String tagCategoryID;

    /**
     * 标签编号
     */
    private String tagID;

    /**
     * 标签名称
     */
    private String tagName;

    /**
     * {@inheritDoc}
     */
    @Override
    public JsonObject packJson() throws JsonException
    {
        // A new object is built on each call, so later setter calls on this bean do not change a
        // JSON object already returned.
        JsonObject jsonObject = new JsonObject();
        jsonObject.put("tagID", tagID);
        jsonObject.put("tagCategoryID", tagCategoryID);
        jsonObject.put("tagName", tagName);
        jsonObject.put("description", description);

        return jsonObject;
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

        // Each key is read only when present, so missing keys keep earlier values; a JsonException
        // from one read leaves the fields read before it already set.
        if (jsonObj.has("tagID"))
        {
            setTagID(jsonObj.getString("tagID"));
        }

        if (jsonObj.has("tagCategoryID"))
        {
            setTagCategoryID(jsonObj.getString("tagCategoryID"));
        }

        if (jsonObj.has("tagName"))
        {
            setTagName(jsonObj.getString("tagName"));
        }

        if (jsonObj.has("description"))
        {
            setDescription(jsonObj.getString("description"));
        }

    }

    /**
     * 获取标签描述
     * 
     * @return description
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * 获取标签分类编号
     * 
     * @return tagCategoryID
     */
    public String getTagCategoryID()
    {
        return tagCategoryID;
    }

    /**
     * 获取标签编号
     * 
     * @return tagID
     */
    public String getTagID()
    {
        return tagID;
    }

    /**
     * 获取标签名称
     * 
     * @return tagName
     */
    public String getTagName()
    {
        return tagName;
    }

    /**
     * 设置标签描述
     * 
     * @param description 描述
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * 设置标签分类编号
     * 
     * @param tagCategoryID id
     */
    public void setTagCategoryID(String tagCategoryID)
    {
        this.tagCategoryID = tagCategoryID;
    }

    /**
     * 设置标签编号
     * 
     * @param tagID 编号
     */
    public void setTagID(String tagID)
    {
        // Stores the value with no check; null is accepted.
        this.tagID = tagID;
    }

    /**
     * 设置标签名称
     * 
     * @param tagName 标签名称
     */
    public void setTagName(String tagName)
    {
        this.tagName = tagName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        // Null fields print as the text null.
        return "TagInfo [tagID=" + tagID + ", tagCategoryID=" + tagCategoryID + ", tagName=" + tagName
            + ", description=" + description + "]";
    }

}
