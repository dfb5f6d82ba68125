/*
 * Builds the JSON body for a music content query from the inherited paging fields, the current
 * user's ID if any, locale data, and optional filters set through the setters. The three code
 * strings and musicType are always written. orderBy and orderType are written only when positive,
 * and musicStyle only when non-empty, wrapped under "musicStyles". genActualResponse pairs the
 * request with QueryMusicContentInfoRsp.
 */
package com.huawei.musicsdk.request.musicinfo.querymusiccontentinfo;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

/**
 * Music info query req
 */
public class QueryMusicContentInfoReq extends BaseRequest
{
    private static final String TAG = "QueryMusicContentInfoReq";
    
    /**
     * musicCode
     */
    private String musicCode;
    
    /**
     * artistCode
     */
    private String artistCode;
    
    /**
     * artistLetter
     */
    private String artistLetter;
    
    /**
     * orderBy, only sent when greater than 0
     */
    private int orderBy = -1;
    
    /**
     * orderType, only sent when greater than 0
     */
    private int orderType = -1;
    
    /**
     * musicStyle
     */
    private String musicStyle;
    
    /**
     * musicType
     */
    private String musicType;
    
    /**
     * Constructor
     * 
     * @param tag request's tag
     * @param callback request's result listener
     */
    public QueryMusicContentInfoReq(Object tag, BaseCallback callback)
    {
        super(tag, callback);
    }
    
    @Override
    protected BaseResponse genActualResponse()
    {
        return new QueryMusicContentInfoRsp();
    }
    
    @Override
    public String genHttpBody()
    {
        StringBuffer s = new StringBuffer();
        try
        {
            JsonObject o = RequestParams2.buildNoteParams(startNote, noteNo);
            
            /** public params:userID */
            UserID uid = getCurUserID();
            // As in the image ad request, the userID entry is omitted when no current user ID is
            // available.
            if(uid != null)
            {
                o.put("userID", uid.packJson());
            }

            JsonObject langInfo = RequestParams2.buildLocaleParams();
            o.put("langInfo", langInfo);
            
            // These three strings are written whether or not they were set; nothing here requires
            // any of them.
            o.put("musicCode", musicCode);
            o.put("artistCode", artistCode);
            o.put("artistLetter", artistLetter);
            
            // orderBy starts at -1, so it is sent only once a positive value is set; setOrderBy(3)
            // yields "orderBy":"3" as a string, while 0 omits the key.
            if(orderBy > 0)
            {
                o.put("orderBy", String.valueOf(orderBy));
            }
            // orderType follows the same rule as orderBy: a positive value is sent as its decimal
            // string, and anything else is omitted.
            if(orderType > 0)
            {
                o.put("orderType", String.valueOf(orderType));
            }

            if(!StringUtils.isEmpty(musicStyle))
            {
                // The single style goes into a one-element Vector because the body key is the
                // plural "musicStyles"; setting one style sends a list holding just that string.
                Vector musicStylea = new Vector();
                musicStylea.addElement(musicStyle);
                o.put("musicStyles", musicStylea);
            }
            
            // musicType is written unconditionally, after the optional fields.
            o.put("musicType", musicType);
            
            s.append(o.toString());
        }
        catch(Exception e)
        {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        
        return s.toString();
    }
    
    @Override
    protected String genHttpParam()
    {
        return null;
    }

    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/MusicProductManage/queryMusicContentInfo";
    }
    
    
    public String getArtistCode()
    {
        return artistCode;
    }
    
    public String getArtistLetter()
    {
        return artistLetter;
    }
    
    public String getMusicCode()
    {
        return musicCode;
    }
    
    public String getMusicStyle()
    {
        return musicStyle;
    }
    
    public String getMusicType()
    {
        return musicType;
    }
    
    /**
     * Returns -1 until setOrderBy is called, meaning the key is not sent.
     */
    public int getOrderBy()
    {
        return orderBy;
    }
    
    public int getOrderType()
    {
        return orderType;
    }
    
    public void setArtistCode(String artistCode)
    {
        this.artistCode = artistCode;
    }
    
    public void setArtistLetter(String artistLetter)
    {
        this.artistLetter = artistLetter;
    }
    
    public void setMusicCode(String musicCode)
    {
        this.musicCode = musicCode;
    }
    
    public void setMusicStyle(String musicStyle)
    {
        this.musicStyle = musicStyle;
    }
    
    public void setMusicType(String musicType)
    {
        this.musicType = musicType;
    }
    
    /**
     * No range check is made; 0 or below is stored but later left out of the body.
     */
    public void setOrderBy(int orderBy)
    {
        this.orderBy = orderBy;
    }
    
    public void setOrderType(int orderType)
    {
        this.orderType = orderType;
    }
    
}
