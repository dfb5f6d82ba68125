/*
 * Adds content to an existing playlist: callers set the target playListID and the Vector of
 * contents, then genHttpBody packs both with the current user's role data and ID into one JSON
 * body. AddPlayListContentRsp reads the counts in the reply, and getActionName names the service
 * path.
 */
package com.huawei.musicsdk.request.playlistmgr.addplaylistcontent;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

public class AddPlayListContentReq extends BaseRequest{

    private static final String TAG = "AddPlayListContentReq";
    private Vector playListContents;
    private String playListID;

    public AddPlayListContentReq(Object context, BaseCallback baseCallback) {
        super(context, baseCallback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new AddPlayListContentRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer sb = new StringBuffer();
        try {
            JsonObject obj = new JsonObject();
            UserID userID = getCurUserID();
            if (null != userID) {
                // The role JSON becomes the body's base object, so user fields come first and the
                // playlist fields are added on top; a request without a user carries only the two
                // playlist fields.
                obj = userID.packRoleJson();
                obj.put("userID", userID.packJson());
            }
            obj.put("playListID", playListID);
            // Both fields are read at call time, so the setters must run before the body is
            // generated.
            obj.put("playListContents", playListContents);
            sb.append(obj.toString());
        } catch (Exception e) {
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
        return "/pe/restservices/saes_pe/OperationManage/addPlayListContent";
    }

    public Vector getPlayListContents() {
        return playListContents;
    }
    public String getPlayListID() {
        return playListID;
    }
    public void setPlayListContents(Vector playListContents) {
        this.playListContents = playListContents;
    }
    public void setPlayListID(String playListID) {
        this.playListID = playListID;
    }
}
