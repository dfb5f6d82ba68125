/*
 * Carries one tag category with its nested TagInfo entries and converts it both to and from JSON.
 * packJson writes the three string fields and, when tags exist, a tagInfos array built from each
 * TagInfo's own packJson. parseJson reads the same four keys back and creates one TagInfo per
 * array element. Because both directions use the same key names, a packed object can be fed back
 * to parseJson.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

import java.util.Vector;

/**
 * 标签分类信息
 */
public class TagCategoryInfo extends JsonBean
{

    /**
     * 标签分类描述
     */
    private String description;

    /**
     * 标签分类编号
     */
    private String tagCategoryID;

    /**
     * 标签分类名称
     */
    private String tagCategoryName;

    /**
     * 标签信息列表
     */
    private Vector tagInfos;

    /**
     * {@inheritDoc}
     */
    @Override
    public JsonObject packJson() throws JsonException
    {
        // The three strings are written on every call; only tagInfos is conditional.
        JsonObject jsonObject = new JsonObject();
        jsonObject.put("tagCategoryID", tagCategoryID);
        jsonObject.put("tagCategoryName", tagCategoryName);
        jsonObject.put("description", description);
        // A null or empty Vector omits the tagInfos key entirely instead of writing an empty
        // array.
        if (null != tagInfos && !tagInfos.isEmpty())
        {
            JsonArray jsonArray = new JsonArray();
            for (int i = 0; i < tagInfos.size(); i++)
            {
                // Each element must be a TagInfo, since the cast throws ClassCastException for any
                // other type; two tags, for example, give a two-element array in Vector order.
                JsonObject objectbean = ((TagInfo) tagInfos.elementAt(i)).packJson();
                jsonArray.put(objectbean);
            }
            jsonObject.put("tagInfos", jsonArray);
        }

        return jsonObject;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void parseJson(JsonObject jsonObj) throws JsonException
    {

        // Null input leaves every field unchanged.
        if (null == jsonObj)
        {
            return;
        }

        // Keys missing from the object keep the field's previous value.
        if (jsonObj.has("tagCategoryID"))
        {
            setTagCategoryID(jsonObj.getString("tagCategoryID"));
        }

        if (jsonObj.has("tagCategoryName"))
        {
            setTagCategoryName(jsonObj.getString("tagCategoryName"));
        }

        if (jsonObj.has("description"))
        {
            setDescription(jsonObj.getString("description"));
        }

        if (jsonObj.has("tagInfos"))
        {
            JsonArray tagJsonArray = jsonObj.getJsonArray("tagInfos");

            // As in packJson, an empty array counts as no tags: the field keeps its old value,
            // which may be null.
            if (null != tagJsonArray && tagJsonArray.length() > 0)
            {
                // The new Vector is assigned before filling, so a failure on a later element
                // leaves the tags parsed so far.
                tagInfos = new Vector();

                for (int i = 0; i < tagJsonArray.length(); i++)
                {
                    TagInfo tmpInfo = new TagInfo();
                    tmpInfo.parseJson(tagJsonArray.getJsonObject(i));
                    tagInfos.addElement(tmpInfo);
                }
            }
        }

    }

    /**
     * 获取标签分类描述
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
     * 获取标签分类名称
     * 
     * @return tagCategoryName
     */
    public String getTagCategoryName()
    {
        return tagCategoryName;
    }

    /**
     * 获取标签信息列表
     * 
     * @return tagInfos
     */
    public Vector getTagInfos()
    {
        // Returns the live Vector; adding elements that are not TagInfo breaks the cast in
        // packJson.
        return tagInfos;
    }

    /**
     * 设置标签分类描述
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
     * 设置标签分类名称
     * 
     * @param tagCategoryName 标签分类名称
     */
    public void setTagCategoryName(String tagCategoryName)
    {
        this.tagCategoryName = tagCategoryName;
    }

    /**
     * 设置标签信息列表
     * 
     * @param tagInfos 标签信息列表
     */
    public void setTagInfos(Vector tagInfos)
    {
        // Stored as given; packJson later casts every element to TagInfo.
        this.tagInfos = tagInfos;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        // Null fields print as the text null, and tagInfos prints through the Vector's own
        // toString.
        return "TagCategoryInfo [tagCategoryID=" + tagCategoryID + ", tagCategoryName=" + tagCategoryName
            + ", description=" + description + ", tagInfos=" + tagInfos + "]";
    }

}
