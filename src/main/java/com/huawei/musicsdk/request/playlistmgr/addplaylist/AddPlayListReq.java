/*
 * Creates a named playlist for the current user: the caller sets playListName, genHttpBody packs
 * it with the user's role data and ID into a JSON body, and AddPlayListRsp reads back a playListID
 * from the reply.
 */
package com.huawei.musicsdk.request.playlistmgr.addplaylist;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

public class AddPlayListReq extends BaseRequest{

    private static final String TAG = "AddPlayListReq";
    private String playListName;

    public AddPlayListReq(Object context, BaseCallback baseCallback) {
        super(context, baseCallback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new AddPlayListRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer sb = new StringBuffer();
        try {
            JsonObject obj = new JsonObject();
            UserID userID = getCurUserID();
            if (null != userID) {
                // Starting from the role JSON makes its fields the body's base; without a current
                // user, the body holds only playListName.
                obj = userID.packRoleJson();
                obj.put("userID", userID.packJson());
            }
            obj.put("playListName", playListName);
            sb.append(obj.toString());
        } catch (Exception e) {
            // On any failure the buffer was never appended to, so an empty string is returned.
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return sb.toString();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/addPlayList";
    }
    public String getPlayListName() {
        return playListName;
    }
    public void setPlayListName(String playListName) {
        this.playListName = playListName;
    }
}
