/*
 * Builds the request that checks a validate code the user entered for a phone number. The body
 * starts from the role JSON of a UserID that holds phoneNum. It then adds that user's ID, locale
 * info, codeType and validateCode. The phone number, code type and code must be set before the
 * base request calls genHttpBody. CheckValidateCodeRsp takes the reply.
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
 * 校验音乐用户的验证码.
 */

public class CheckValidateCodeReq extends BaseRequest {

    private static final String TAG = "CheckValidateCodeReq";

    private String phoneNum;

    private String codeType;

    private String validateCode;

    /**
     * 构造函数.
     * 
     * @param context Context
     * @param callback 命令执行回调接口
     */
    public CheckValidateCodeReq(Object context, BaseCallback callback) {
        super(context, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new CheckValidateCodeRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer buffer = new StringBuffer();
        try {
            // A fresh UserID built from phoneNum is used, not the current user, so the body names
            // whatever number was set.
            UserID userID = new UserID();
            userID.setId(phoneNum);
            // packRoleJson supplies the base object, and the other keys are added onto it.
            JsonObject jsonObj = userID.packRoleJson();

            jsonObj.put("userID", userID.packJson());
            jsonObj.put("langInfo", RequestParams2.buildLocaleParams());
            jsonObj.put("codeType", codeType);

            // validateCode is sent as it was set, while the password check encrypts its code.
            jsonObj.put("validateCode", validateCode);

            buffer.append(jsonObj.toString());

        } catch (Exception e) {
            // Nothing is appended until packing ends, so a failure is logged and an empty body is
            // returned.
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
        return "/pe/restservices/ums/UserManage/checkValidateCode";
    }

    public String getCodeType() {
        return codeType;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

}
