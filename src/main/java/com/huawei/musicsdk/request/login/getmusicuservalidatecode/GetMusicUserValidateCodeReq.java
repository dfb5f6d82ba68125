/*
 * Builds the request that asks the getMusicUserValidateCode action to issue a validate code for a
 * phone number. As in the code check, the body is the role JSON of a UserID holding phoneNum, plus
 * its userID, locale info and codeType. sendMode is fixed. phoneNum and codeType must be set
 * before genHttpBody runs. GetMusicUserValidateCodeRsp takes the reply.
 */
package com.huawei.musicsdk.request.login.getmusicuservalidatecode;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 获取音乐用户验证码.
 */

public class GetMusicUserValidateCodeReq extends BaseRequest {

    private static final String TAG = "GetMusicUserValidateCode";

    private String phoneNum;

    private String codeType;

    /**
     * 构造函数.
     * 
     * @param context Android Context
     * @param callback 命令执行回调接口
     */
    public GetMusicUserValidateCodeReq(Object context, BaseCallback callback) {
        super(context, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new GetMusicUserValidateCodeRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer buffer = new StringBuffer();
        try {
            // A fresh UserID holds only phoneNum, so the body names the number that was set and
            // not the current user.
            UserID userID = new UserID();
            userID.setId(phoneNum);
            JsonObject jsonObj = userID.packRoleJson();

            jsonObj.put("userID", userID.packJson());
            jsonObj.put("langInfo", RequestParams2.buildLocaleParams());
            jsonObj.put("codeType", codeType);

            // sendMode is always the literal "0"; no field or setter changes it.
            jsonObj.put("sendMode", "0");

            buffer.append(jsonObj.toString());

        } catch (Exception e) {
            // A failure while packing is logged, and an empty string is returned because nothing
            // was appended yet.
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
        return "/pe/restservices/saes_pe/UserManage/getMusicUserValidateCode";
    }

    public String getCodeType() {
        return codeType;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

}
