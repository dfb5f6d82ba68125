/*
 * Holds one rule of a service subscription as four strings and copies them to and from a JSON
 * object under keys equal to the field names; MusicServiceInfo packs and parses a list of these
 * rules.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

import java.io.Serializable;

/**
 * 服务订购关系ruleInfo列表
 */
public class MusicServiceRuleInfo extends JsonBean implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    private String operateType;     // 业务代码1.播放,3.ring代码,4.下载
    
    /**
     * Like the other fields, discount is kept as the raw string, so a value outside 0-100 passes
     * through unchanged.
     */
    private String discount;        // 折扣  0-100之间的整数
    
    private String totalTimes;      // 总次数  不做限制为-1，0,1,2,3,4........
    
    private String categoryID;     // 服务分类ID
    
    public String getCategoryID() {
        return categoryID;
    }
    
    public String getDiscount()
    {
        return discount;
    }
    
    public String getOperateType()
    {
        return operateType;
    }
    
    public String getTotalTimes()
    {
        return totalTimes;
    }
    
    @Override
    public JsonObject packJson() throws JsonException
    {
        // Every field is put even when null, and this object is what MusicServiceInfo.packJson
        // places in its ruleList array.
        JsonObject body = new JsonObject();
        
        body.put("operateType", operateType);
        body.put("discount", discount);
        body.put("totalTimes", totalTimes);
        body.put("categoryID", categoryID);
        
        return body;
    }
    
    @Override
    public void parseJson(JsonObject body) throws JsonException
    {
        // A null body returns at once, which is how MusicServiceInfo can end up adding a rule
        // whose fields are all null; an absent key leaves that field untouched.
        if (null == body)
        {
            return;
        }
        
        if (body.has("operateType"))
        {
            operateType = body.getString("operateType");
        }
        
        if (body.has("discount"))
        {
            discount = body.getString("discount");
        }
        
        if (body.has("totalTimes"))
        {
            totalTimes = body.getString("totalTimes");
        }
        
        if (body.has("categoryID"))
        {
            categoryID = body.getString("categoryID");
        }
    }
    
    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }
    
    public void setDiscount(String discount)
    {
        this.discount = discount;
    }
    
    public void setOperateType(String operateType)
    {
        this.operateType = operateType;
    }
    
    public void setTotalTimes(String totalTimes)
    {
        this.totalTimes = totalTimes;
    }
    
    @Override
    public String toString()
    {
        // MusicServiceInfo.toString prints each rule this way, because the Vector of rules prints
        // each of its elements through toString.
        return "MusicServiceRuleInfo [operateType=" + operateType
                + ", discount=" + discount + ", totalTimes=" + totalTimes
                + ", categoryID=" + categoryID
                + "]";
    }
    
}
