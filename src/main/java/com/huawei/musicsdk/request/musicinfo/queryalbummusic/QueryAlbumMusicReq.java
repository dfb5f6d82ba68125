/*
 * Requests the tracks of one album. The body is the paging object from the inherited startNote and
 * noteNo plus the current user, the locale and the album code, and the reply is parsed into a
 * QueryAlbumMusicRsp. Callers set only albumCode; everything else comes from the base request.
 */
package com.huawei.musicsdk.request.musicinfo.queryalbummusic;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

public class QueryAlbumMusicReq extends BaseRequest {

    private static final String TAG = "QueryAlbumMusicReq";
    
    private String albumCode;
    
    public QueryAlbumMusicReq(Object preInstance, BaseCallback notifier) {
        super(preInstance, notifier);
    }
    
    public String getAlbumCode() {
        return albumCode;
    }
    
    public void setAlbumCode(String albumCode) {
        this.albumCode = albumCode;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/queryAlbumMusic";
    }

    /**
     * Returns null because all parameters go in the JSON body.
     */
    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    public String genHttpBody() {
        StringBuffer httpBody = new StringBuffer();
        
        try {
            JsonObject jsonObj = RequestParams2.buildNoteParams(
                    startNote, noteNo);
            
            UserID sucUserID = getCurUserID();
            
            // The userID key is omitted when there is no current user.
            if(null != sucUserID){
                jsonObj.put("userID", sucUserID.packJson());
            }
            
            jsonObj.put("langInfo", RequestParams2.buildLocaleParams());
            
            // Put with no emptiness check, unlike the optional filters of the album query.
            jsonObj.put("albumCode", albumCode);
            
            // Reached only when every put succeeds; on any exception the warning is logged and the
            // empty buffer yields "".
            httpBody.append(jsonObj.toString());
        } catch (Exception e) {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        
        return httpBody.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryAlbumMusicRsp();
    }
}
