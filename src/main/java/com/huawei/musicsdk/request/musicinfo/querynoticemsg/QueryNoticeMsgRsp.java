/*
 * Holds the parsed result of the notice-message query. parseJson copies recordSum, unReadNum and
 * the noticeMessageInfos array out of the response JSON, and turns each array entry into a
 * NoticeMessageInfo. Getters expose the results, setters let other code replace them, and toString
 * prints recordSum together with the list.
 */
package com.huawei.musicsdk.request.musicinfo.querynoticemsg;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.NoticeMessageInfo;

import java.util.Vector;

/**
 * 公告消息查询接口
 */
public class QueryNoticeMsgRsp extends BaseResponse{
    // 公告消息信息列表
    private Vector noticeMessageInfoList;
    
    /**
     * Count read from the response's unReadNum key; it stays 0 when that key never appears.
     */
    private int unReadNum;
    
    public Vector getNoticeMessageInfoList()
    {
        return noticeMessageInfoList;
    }
    
    public int getUnReadNum()
    {
        return unReadNum;
    }

    /**
     * Each key is read only when present, so an absent key keeps whatever value the field already
     * held instead of resetting it.
     */
    @Override
    public void parseJson(JsonObject root) throws JsonException
    {
        if (root.has("recordSum")) {
            recordSum = root.getInt("recordSum");
        }
        
        if (root.has("unReadNum")) {
            unReadNum = root.getInt("unReadNum");
        }
        
        if (root.has("noticeMessageInfos"))
        {
            JsonArray tempArray = root.getJsonArray("noticeMessageInfos");
            // A null or empty array leaves noticeMessageInfoList unassigned, so callers must
            // handle a null list as well as a filled one.
            if (null != tempArray && tempArray.length() > 0)
            {
                // A fresh Vector replaces any earlier list, so parsing twice does not merge the
                // results.
                noticeMessageInfoList = new Vector();
                // Entries keep their array order: an array of three objects yields a three-element
                // Vector whose first NoticeMessageInfo came from index 0.
                for (int i = 0; i < tempArray.length(); i++)
                {
                    JsonObject temp = tempArray.getJsonObject(i);
                    NoticeMessageInfo info = new NoticeMessageInfo();
                    // Any exception thrown here ends the loop, and the entries already added stay
                    // in the list.
                    info.parseJson(temp);
                    noticeMessageInfoList.addElement(info);
                }
            }
        }
    }
    
    public void setNoticeMessageInfoList(Vector noticeMessageInfoList)
    {
        this.noticeMessageInfoList = noticeMessageInfoList;
    }
    
    public void setUnReadNum(int unReadNum)
    {
        this.unReadNum = unReadNum;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("QueryNoticeMsgRsp [recordSum=");
        builder.append(recordSum);
        builder.append(", noticeMessageInfoList=");
        builder.append(noticeMessageInfoList);
        builder.append("]");
        return builder.toString();
    }
}
