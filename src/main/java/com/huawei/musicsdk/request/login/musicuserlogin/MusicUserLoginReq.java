/*
 * Builds the login request for an account. The body starts from the role JSON of a UserID made
 * from account and accountType, then adds locale info and pswType. It also sends an isAutoOpen
 * flag, the password (encrypted unless pswType is "1"), a force-login flag, and the IMEI when one
 * is set. getServerUrl keeps the base URL when an app ID is configured and switches to the OSE
 * HTTPS address otherwise. All fields must be set before the body is built.
 */
package com.huawei.musicsdk.request.login.musicuserlogin;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.AuthHeaderBuilder;
import com.huawei.musicsdk.ability.util.RequestParams2;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 音乐用户登录接口.
 */

public class MusicUserLoginReq extends BaseRequest {

    private static final String TAG = "MusicUserLoginReq";

    /**
     * 需要鉴权的账号 <br>
     */
    private String account;

    /**
     * 需要鉴权的信息密码 <br>
     */
    private String accountPassword;

    /**
     * 需要鉴权的信息格式 <br>
     */
    private String accountType;

    /**
     * 本次登录的密码类型 <br>
     */
    private String pswType;

    /**
     * 强制登录标识 <br>
     */
    private boolean isForceLogin;
    
    /**
     * 设备IMEI,非空时上送
     */
    private String imei;
    
    /**
     * 构造函数.
     * 
     * @param context Android Context
     * @param callback 命令执行回调接口
     */
    public MusicUserLoginReq(Object context, BaseCallback callback) {
        super(context, callback);
    }

    /**
     * Yields true for the Facebook, TrueID and pseudo account types, or for a dynamic-password
     * login. For example, another account type with pswType "0" sends isAutoOpen "0".
     */
    private boolean isAutoOpenAccount(){
        return UserID.TYPE_FACEBOOK.equals(accountType)
                || UserID.TYPE_TRUEID.equals(accountType)
                || UserID.TYPE_PSEUDO.equals(accountType) || isDynamicLogin();
    }

    /*
     * 动态密码登录<br>
     */
    private boolean isDynamicLogin() {
        // Only the exact string "1" counts; null or any other value is treated as a static
        // password.
        return "1".equals(pswType);
    }

    private boolean isNeedEncryptPsw() {
        // 非动态密码需要加密
        return !isDynamicLogin();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new MusicUserLoginRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer buffer = new StringBuffer();
        try {
            UserID userID = new UserID();
            userID.setId(account);
            userID.setType(accountType);
            JsonObject jsonObj = userID.packRoleJson();

            jsonObj.put("userID", userID.packJson());
            jsonObj.put("langInfo", RequestParams2.buildLocaleParams());
            jsonObj.put("pswType", pswType);
            jsonObj.put("isAutoOpen", isAutoOpenAccount() ? "1" : "0");
            // For example, pswType "1" sends accountPassword as set, while pswType "0" or null
            // sends AuthHeaderBuilder's encrypted form.
            jsonObj.put("accountPassword", isNeedEncryptPsw() ? AuthHeaderBuilder
                            .getInstance().encrypt(accountPassword) : accountPassword);
            // Both flags go out as the strings "1" and "0", not as JSON booleans.
            jsonObj.put("isForceLogin", isForceLogin ? "1"
                                    : "0");
            if(!StringUtils.isEmpty(imei)) {
                jsonObj.put("IMEI", imei);
            }
            buffer.append(jsonObj.toString());

        } catch (Exception e) {
            // Nothing is appended until every key is packed, so a failure is logged and an empty
            // body is returned.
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

    public String getAccount() {
        return account;
    }

    public String getAccountPassword() {
        return accountPassword;
    }

    public String getAccountType() {
        return accountType;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/UserManage/musicUserlogIn";

    }

    public String getImei() {
        return imei;
    }

    public String getPswType() {
        return pswType;
    }

    @Override
    protected String getServerUrl() {
        // A non-empty app ID keeps the base request's server URL.
        if(!StringUtils.isEmpty(GlobalConfig.getInstance().getAppId())){
            return super.getServerUrl();
        } else {
            // appId为空时使用OSE的HTTPS服务地址
            return GlobalConfig.getInstance().getOseHttpsServerUrl();
        }
    }

    public boolean isForceLogin() {
        return isForceLogin;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setForceLogin(boolean isForceLogin) {
        this.isForceLogin = isForceLogin;
    }
    
    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setPswType(String pswType) {
        this.pswType = pswType;
    }

}
