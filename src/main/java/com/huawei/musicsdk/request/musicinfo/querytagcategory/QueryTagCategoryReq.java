/*
 * Builds the request body for the tag-category query and pairs it, via genActualResponse, with
 * QueryTagCategoryRsp. genHttpBody combines the values RequestParams2 derives from startNote and
 * noteNo with the current user ID, locale data, queryType, tagCategoryName and queryHiddenTag.
 * genHttpBody reads the fields when it runs, so the setters must be called before the body is
 * generated.
 */
package com.huawei.musicsdk.request.musicinfo.querytagcategory;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 音乐产品标签分类查询接口请求
 * 
 */
public class QueryTagCategoryReq extends BaseRequest
{
    private static final String TAG = "QueryTagCategoryReq";
    
    // 查询类型
    private int queryType;
    
    // 标签分类名称
    private String tagCategoryName;
    
    // 查询隐藏标签
    private String queryHiddenTag;
    
    /**
     * 构造函数
     * 
     * @param listener HTTP回调
     * @param tag 标识
     */
    public QueryTagCategoryReq(Object tag, BaseCallback listener)
    {
        super(tag, listener);
    }

    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/TagManage/queryTagCategory";
    }

    @Override
    protected BaseResponse genActualResponse()
    {
        return new QueryTagCategoryRsp();
    }

    @Override
    public String genHttpBody()
    {
        StringBuffer bodyBuff = new StringBuffer();
        try
        {
            // The RequestParams2 object is the base, and each later put adds to it.
            JsonObject rootObj = RequestParams2.buildNoteParams(startNote, noteNo);
            
            UserID userIdTemp = getCurUserID();
            // No current user ID means no userID key, but the remaining keys are still sent.
            if (userIdTemp != null)
            {
                // 用户ID
                rootObj.put("userID", userIdTemp.packJson());
            }
            
            // 语言参数
            rootObj.put("langInfo", RequestParams2.buildLocaleParams());
            
            // queryType is put as an int, so a request whose setter was never called sends 0;
            // unlike orderBy in the singer request, it is not turned into a string.
            rootObj.put("queryType", queryType);
            
            // tagCategoryName and queryHiddenTag are put as they stand, with none of the emptiness
            // check the notice request applies to messageType.
            rootObj.put("tagCategoryName", tagCategoryName);
            
            rootObj.put("queryHiddenTag", queryHiddenTag);
            
            // The buffer is appended only after every put succeeds; any exception is logged and
            // yields an empty string body.
            bodyBuff.append(rootObj.toString());
        }
        catch (Exception e)
        {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return bodyBuff.toString();
    }

    /**
     * Returns null, so the fields travel only in the body built by genHttpBody.
     */
    @Override
    protected String genHttpParam()
    {
        return null;
    }

    public String getQueryHiddenTag()
    {
        return queryHiddenTag;
    }

    public int getQueryType()
    {
        return queryType;
    }

    public String getTagCategoryName()
    {
        return tagCategoryName;
    }

    public void setQueryHiddenTag(String queryHiddenTag)
    {
        this.queryHiddenTag = queryHiddenTag;
    }

    public void setQueryType(int queryType)
    {
        this.queryType = queryType;
    }

    public void setTagCategoryName(String tagCategoryName)
    {
        this.tagCategoryName = tagCategoryName;
    }
}
