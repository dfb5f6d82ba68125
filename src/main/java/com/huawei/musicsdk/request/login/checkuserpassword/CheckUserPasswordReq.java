/*
 * Builds the request that sends the current user's ID and an encrypted check code to the
 * user-password check action. The base request calls genActualResponse for a CheckUserPasswordRsp
 * to take the reply, genHttpBody for the JSON body, genHttpParam for query parameters (none here)
 * and getActionName for the path. setCheckCode must be called before the body is built, because
 * checkCode is read only in genHttpBody.
 */
package com.huawei.musicsdk.request.login.checkuserpassword;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.AuthHeaderBuilder;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 校验用户密码接口.
 */

public class CheckUserPasswordReq extends BaseRequest {

    private static final String TAG = "CheckUserPasswordReq";

    /**
     * Held as the caller set it; it is encrypted only when genHttpBody packs it.
     */
    private String checkCode;

    /**
     * 构造函数.
     * 
     * @param context Context
     * @param callback 命令执行回调接口
     */
    public CheckUserPasswordReq(Object context, BaseCallback callback) {
        super(context, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new CheckUserPasswordRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer buffer = new StringBuffer();
        try {
            JsonObject jsonObj = new JsonObject();

            UserID userID = getCurUserID();
            // When no current user is known the userID key is left out, but checkCode is still
            // sent.
            if (userID != null) {
                jsonObj.put("userID", userID.packJson());
            }

            // checkCode 加密后上送
            jsonObj.put("checkCode", AuthHeaderBuilder.getInstance().encrypt(checkCode));

            buffer.append(jsonObj.toString());

        } catch (Exception e) {
            // The JSON is appended only after every key is packed, so any failure is logged and an
            // empty string is returned as the body.
            Logger2.logWarnWithThrowable(TAG,
                            "genHttpBody, pack JSON body exception: ",
                            e);
        }
        return buffer.toString();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/UserManage/checkUserPassword";
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

}
