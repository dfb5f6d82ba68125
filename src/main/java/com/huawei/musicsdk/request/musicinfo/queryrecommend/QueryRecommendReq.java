/*
 * Builds the request body for the recommended-music query and pairs it, via genActualResponse,
 * with QueryRecommendRsp. genHttpBody starts from the current user's role JSON when a user ID
 * exists. It then adds the user ID, locale data from RequestParams2, eventCode and offerID. Unlike
 * the singer and tag requests, it sends no startNote or noteNo values. The setters must run before
 * the body is generated.
 */
package com.huawei.musicsdk.request.musicinfo.queryrecommend;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 推荐音乐内容查询接口请求
 * 
 */
public class QueryRecommendReq extends BaseRequest
{
    private static final String TAG = "QueryRecommendReq";
    
    // 运营事件码
    private String eventCode;
    
    // Offer的Id
    private String offerID;

    /**
     * 构造函数
     * 
     * @param listener HTTP回调
     * @param tag 标识
     */
    public QueryRecommendReq(Object tag, BaseCallback listener)
    {
        super(tag, listener);
    }

    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/MusicProductManage/queryRecommend";
    }

    @Override
    protected BaseResponse genActualResponse()
    {
        return new QueryRecommendRsp();
    }

    @Override
    public String genHttpBody()
    {
        StringBuffer bodyBuff = new StringBuffer();
        try
        {
            // This empty object is kept only when no current user ID exists; otherwise the object
            // from packRoleJson replaces it, so any field put before that replacement would be
            // lost and the role step must stay first.
            JsonObject rootObj = new JsonObject();
            
            // The user ID is read fresh on each call and held in a local, unlike the notice
            // request, which stores it on the object.
            UserID userIdTemp = getCurUserID();
            if (userIdTemp != null)
            {
                // 角色身份参数
                rootObj = userIdTemp.packRoleJson();
                
                rootObj.put("userID", userIdTemp.packJson());
            }
            
            // 语言参数
            rootObj.put("langInfo", RequestParams2.buildLocaleParams());
            
            // eventCode and offerID are put unconditionally, whatever the setters left in them.
            rootObj.put("eventCode", eventCode);
            
            rootObj.put("offerID", offerID);
            
            // The buffer is appended only after all puts succeed, so if any step throws, the
            // warning is logged and an empty string is returned.
            bodyBuff.append(rootObj.toString());
        }
        catch (Exception e)
        {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return bodyBuff.toString();
    }

    /**
     * Returns null; this request sends its fields only through genHttpBody.
     */
    @Override
    protected String genHttpParam()
    {
        return null;
    }

    public String getEventCode()
    {
        return eventCode;
    }

    public String getOfferID()
    {
        return offerID;
    }

    public void setEventCode(String eventCode)
    {
        this.eventCode = eventCode;
    }

    public void setOfferID(String offerID)
    {
        this.offerID = offerID;
    }

}
