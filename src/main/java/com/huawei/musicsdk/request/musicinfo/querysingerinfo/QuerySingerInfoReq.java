/*
 * Builds the request body for the singer-list query and pairs it, via genActualResponse, with
 * QuerySingerInfoRsp. genHttpBody combines the values RequestParams2 derives from startNote and
 * noteNo with the current user ID, locale data, artistLetter, artistID and orderBy. The fields are
 * read when the body is built, so the setters must run first.
 */
package com.huawei.musicsdk.request.musicinfo.querysingerinfo;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 歌手列表查询接口请求
 * 
 */
public class QuerySingerInfoReq extends BaseRequest
{
    private static final String TAG = "QuerySingerInfoReq";
    
    // 歌手名称首字母
    private String artistLetter;
    
    // 歌手ID
    private String artistID;
    
    // 排序方式，默认为1
    private int orderBy = 1;

    /**
     * 构造函数
     * 
     * @param listener HTTP回调
     * @param tag 标识
     */
    public QuerySingerInfoReq(Object tag, BaseCallback listener)
    {
        super(tag, listener);
    }

    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/MusicProductManage/querySingerInfo";
    }

    @Override
    protected BaseResponse genActualResponse()
    {
        return new QuerySingerInfoRsp();
    }

    @Override
    public String genHttpBody()
    {
        StringBuffer bodyBuff = new StringBuffer();
        try
        {
            // This object from RequestParams2 is the base that every later put adds to.
            JsonObject rootObj = RequestParams2.buildNoteParams(startNote, noteNo);
            
            UserID userIdTemp = getCurUserID();
            // Without a current user ID the userID key is left out, and the other keys are still
            // sent.
            if (userIdTemp != null)
            {
                // 用户ID
                rootObj.put("userID", userIdTemp.packJson());
            }
            
            // 语言参数
            rootObj.put("langInfo", RequestParams2.buildLocaleParams());
            
            // artistLetter and artistID are put as they stand, whatever the setters left in them.
            rootObj.put("artistLetter", artistLetter);
            
            rootObj.put("artistID", artistID);
            
            // orderBy goes out as a string, not a number: the default 1 becomes "1", and
            // setOrderBy(2) would send "2".
            rootObj.put("orderBy", String.valueOf(orderBy));
            
            // The buffer is appended only after every put succeeds, so any exception leaves it
            // empty and the method returns an empty string.
            bodyBuff.append(rootObj.toString());
        }
        catch (Exception e)
        {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return bodyBuff.toString();
    }

    @Override
    protected String genHttpParam()
    {
        return null;
    }

    public String getArtistID()
    {
        return artistID;
    }

    public String getArtistLetter()
    {
        return artistLetter;
    }

    public int getOrderBy()
    {
        return orderBy;
    }

    public void setArtistID(String artistID)
    {
        this.artistID = artistID;
    }

    public void setArtistLetter(String artistLetter)
    {
        this.artistLetter = artistLetter;
    }

    /**
     * No range check is made; any int is sent as its decimal text.
     */
    public void setOrderBy(int orderBy)
    {
        this.orderBy = orderBy;
    }

}
