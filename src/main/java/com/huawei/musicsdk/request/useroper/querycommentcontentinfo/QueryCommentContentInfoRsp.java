/*
 * Parses the comment query reply into three results. recordSum, inherited from BaseResponse, holds
 * the total count. avgScore is kept as the server's string. commentList is a Vector of CommentInfo
 * built in reply order. Each key is read only if present, so absent keys leave earlier values as
 * they were.
 */
package com.huawei.musicsdk.request.useroper.querycommentcontentinfo;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.CommentInfo;

import java.util.Vector;

public class QueryCommentContentInfoRsp extends BaseResponse{
	
	/**内容平均评分*/
	private String avgScore;
	
	/** 评论列表 */
	private Vector commentList;
	
	/**
	 * @return  the avgScore
	 */
	public String getAvgScore() {
		return avgScore;
	}
	
	/**
	 * @return the commentList
	 */
	public Vector getCommentList() {
		// Null when the reply has no commentList or an empty one.
		return commentList;
	}

	
    @Override
    public void parseJson(JsonObject rootJsonObj) throws JsonException
    {
        if (rootJsonObj == null)
        {
            return;
        }
        
        
        if (rootJsonObj.has("recordSum"))
        {
            this.recordSum = rootJsonObj.getInt("recordSum");
        }
        
        if (rootJsonObj.has("avgScore"))
		{
			// The score is stored as text exactly as read, with no numeric conversion, and stays
			// null if the reply lacks it.
			this.avgScore = rootJsonObj.getString("avgScore");
		}
        
        if (rootJsonObj.has("commentList"))
        {
            JsonArray jsonArray = rootJsonObj
                    .getJsonArray("commentList");
            
            // An empty array leaves commentList null instead of an empty Vector. Example: two
            // comment objects produce a two-element Vector, each CommentInfo filled by its own
            // parseJson.
            if (jsonArray != null && jsonArray.length() > 0)
            {
                commentList = new Vector();
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JsonObject jsonObject = jsonArray
                            .getJsonObject(i);
                    CommentInfo commentInfo = new CommentInfo();
                    commentInfo.parseJson(jsonObject);
                    
                    commentList.addElement(commentInfo);
                }
            }
        }
        
    }

	/**
	 * @param avgScore the avgScore to set
	 */
	public void setAvgScore(String avgScore) {
		this.avgScore = avgScore;
	}
	
	/** 
	 * @param commentList the commentList to set
	 */
	public void setCommentList(Vector commentList) {
		this.commentList = commentList;
	}
	
    @Override
    public String toString()
    {
        return "QueryCommentContentInfoRsp [recordSum=" + recordSum
        		+ ", commentList=" + commentList + "]";
    }

}
