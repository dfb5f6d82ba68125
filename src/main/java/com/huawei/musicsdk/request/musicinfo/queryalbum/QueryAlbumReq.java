/*
 * Builds the JSON body for an album query: the paging object from the inherited startNote and
 * noteNo, then the current user, the locale, the album code, optional singer and style filters and
 * two ordering codes. Setters fill the fields before the body is generated, and genActualResponse
 * hands back a QueryAlbumRsp for the reply to be parsed into.
 */
package com.huawei.musicsdk.request.musicinfo.queryalbum;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

public class QueryAlbumReq extends BaseRequest {
    private static final String TAG = "QueryAlbumReq";
    
    private String albumCode;
    
    private String musicStyle;
    
    private String albumSinger;
    
    /**
     * Default ordering code; genHttpBody sends it as a string, so the default goes out as "4".
     */
    private int orderBy = 4;
    
    /**
     * Also sent as a string: "1" unless setOrderType changes it.
     */
    private int orderType = 1; 
    
    public QueryAlbumReq(Object preInstance, BaseCallback notifier) {
        super(preInstance, notifier);
    }
    
    public String getAlbumCode() {
        return albumCode;
    }
    
    public int getOrderBy() {
        return orderBy;
    }
    
    public int getOrderType() {
        return orderType;
    }
    
    public void setAlbumCode(String albumCode) {
        this.albumCode = albumCode;
    }
    
    public String getAlbumSinger() {
        return albumSinger;
    }

    public void setAlbumSinger(String albumSinger) {
        this.albumSinger = albumSinger;
    }

    public String getMusicStyle() {
        return musicStyle;
    }

    public void setMusicStyle(String musicStyle) {
        this.musicStyle = musicStyle;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/queryAlbum";
    }

    /**
     * No query string is produced; every parameter travels in the JSON body.
     */
    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    public String genHttpBody() {
        StringBuffer httpBody = new StringBuffer();
        
        try {
            // The paging object returned here is the root of the body, so every later put adds to
            // it.
            JsonObject jsonObj = RequestParams2.buildNoteParams(
                    startNote, noteNo);
            
            UserID sucUserID = getCurUserID();
            
            // With no current user the userID key is left out of the body.
            if(null != sucUserID){
                jsonObj.put("userID", sucUserID.packJson());
            }
            
            jsonObj.put("langInfo", RequestParams2.buildLocaleParams());
            
            jsonObj.put("albumCode", albumCode);
            
            // Singer and style are optional. A null or empty value omits the key, and a set value
            // is wrapped as a one-element Vector under the plural key.
            if (!StringUtils.isEmpty(albumSinger)) {
                Vector albumSingers = new Vector();
                albumSingers.addElement(albumSinger);
                jsonObj.put("albumSingers", albumSingers);
            }
            
            if (!StringUtils.isEmpty(musicStyle)) {
                Vector musicStyles = new Vector();
                musicStyles.addElement(musicStyle);
                jsonObj.put("musicStyles", musicStyles);
            }
            
            jsonObj.put("orderBy", String.valueOf(orderBy));
            jsonObj.put("orderType", String.valueOf(orderType));    
            
            // Appended only after every put succeeds, so the result is either the full JSON text
            // or, when any step throws, an empty string after the warning is logged.
            httpBody.append(jsonObj.toString());
        } catch (Exception e) {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        
        return httpBody.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryAlbumRsp();
    }

}
