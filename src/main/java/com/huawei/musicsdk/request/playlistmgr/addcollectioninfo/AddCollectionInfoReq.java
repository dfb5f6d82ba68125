/*
 * Builds a request that adds content items to the user's collection. Callers set the content type
 * and the Vector of content IDs, then genHttpBody packs them with the current user's role data and
 * ID into one JSON body. The reply is read by AddCollectionInfoRsp, which lists the IDs reported
 * in failedContentIDs.
 */
package com.huawei.musicsdk.request.playlistmgr.addcollectioninfo;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

public class AddCollectionInfoReq extends BaseRequest{

    private static final String TAG = "AddCollectionInfoReq";
    private Vector contentIDs;
    private int contentType;

    public AddCollectionInfoReq(Object context, BaseCallback baseCallback) {
        super(context, baseCallback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new AddCollectionInfoRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer sb = new StringBuffer();
        try {
            JsonObject obj = new JsonObject();
            UserID userID = getCurUserID();
            if (null != userID) {
                // The role JSON replaces the empty object, so its fields form the base of the body
                // and later puts add to it; with no current user the body holds only the content
                // fields.
                obj = userID.packRoleJson();
                obj.put("userID", userID.packJson());
            }
            // The type goes out as a string, so 3 becomes "3", and an unset type is sent as "0".
            obj.put("contentType", String.valueOf(contentType));
            obj.put("contentIDs", contentIDs);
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
        return "/pe/restservices/saes_pe/OperationManage/addCollectionInfo";
    }
    public Vector getContentIDs() {
        return contentIDs;
    }
    public int getContentType() {
        return contentType;
    }
    public void setContentIDs(Vector contentIDs) {
        this.contentIDs = contentIDs;
    }
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
