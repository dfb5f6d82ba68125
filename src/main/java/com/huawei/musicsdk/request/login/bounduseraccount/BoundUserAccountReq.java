/*
 * Builds the boundUserAccount call, which sends a login account together with an account to bind.
 * The caller sets the login pair (uid, loginAccountType), the bind pair (account,
 * bindAccountType), validateCode and accountPassword. genHttpBody wraps each pair in a UserID and
 * packs them with the code and the encrypted password into one JSON body. getActionName gives the
 * service path, and genActualResponse pairs the call with BoundUserAccountRsp.
 */
package com.huawei.musicsdk.request.login.bounduseraccount;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.AuthHeaderBuilder;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * Bound user account request.
 */
public class BoundUserAccountReq extends BaseRequest
{
    private static final String TAG = "BoundUserAccountReq";

    /** 验证码 */
    private String validateCode;
    
    /** 登录账号类型 */
    private String loginAccountType;
    
    /** 登录账号 */
    private String uid;
    
    /** 绑定账号类型 */
    private String bindAccountType;

    /** 绑定账号 */
    private String account;
    
    /** 绑定账号密码 */
    private String accountPassword;

    /**
     * 构造函数
     * 
     * @param param
     *            入参
     * @param callback
     *            结果输出对象
     */
    public BoundUserAccountReq(Object param, BaseCallback callback)
    {
        super(param, callback);
    }

    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/UserManage/boundUserAccount";
    }

    @Override
    protected String genHttpParam()
    {
        // Returns null, since every input goes into the JSON body.
        return null;
    }
    @Override
    protected BaseResponse genActualResponse()
    {
        return new BoundUserAccountRsp();
    }

    @Override
    public String genHttpBody()
    {
        StringBuffer stringBuffer = new StringBuffer();
        try
        {
            // The login account is wrapped in a UserID built from uid and loginAccountType. Its
            // packRoleJson result becomes the body object itself, and its packJson form is then
            // added under userID.
            UserID userID = new UserID();
            userID.setId(uid);
            userID.setType(loginAccountType);
            JsonObject bodyJsonTemp = userID.packRoleJson();
            bodyJsonTemp.put("userID", userID.packJson());
            
            // The account to bind is wrapped the same way from account and bindAccountType, but
            // only its packJson form is added, under boundAccountInfo.
            UserID boundAccountInfo = new UserID();
            boundAccountInfo.setId(account);
            boundAccountInfo.setType(bindAccountType);
            bodyJsonTemp.put("boundAccountInfo", boundAccountInfo.packJson());
            
            // validateCode is put as given, with no emptiness check.
            bodyJsonTemp.put("validateCode", validateCode);            
            
            // The password goes through the encrypt method of the AuthHeaderBuilder singleton
            // before it enters the body. The field itself keeps the value the caller set.
            bodyJsonTemp.put("accountPassword", AuthHeaderBuilder.getInstance().encrypt(accountPassword));
            
            stringBuffer.append(bodyJsonTemp.toString());
        }
        catch (Exception e)
        {
            // Any failure, including one in packRoleJson or encrypt, leaves the buffer empty, so
            // the method logs a warning and returns an empty string.
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return stringBuffer.toString();
    }

    /**
     * @return the validateCode
     */
    public String getValidateCode()
    {
        return validateCode;
    }

    /**
     * @param validateCode the validateCode to set
     */
    public void setValidateCode(String validateCode)
    {
        this.validateCode = validateCode;
    }

   
    /**
     * getter method
     * 
     * @return the loginAccountType
     */
    public String getLoginAccountType()
    {
        return loginAccountType;
    }

    /*
     * (non-Javadoc)
     * 
     * @param loginAccountType the loginAccountType to set
     */
    public void setLoginAccountType(String loginAccountType)
    {
        this.loginAccountType = loginAccountType;
    }

    /**
     * getter method
     * 
     * @return the uid
     */
    public String getUid()
    {
        return uid;
    }

    /*
     * (non-Javadoc)
     * 
     * @param uid the uid to set
     */
    public void setUid(String uid)
    {
        this.uid = uid;
    }

    /**
     * getter method
     * 
     * @return the account
     */
    public String getAccount()
    {
        return account;
    }

    /*
     * (non-Javadoc)
     * 
     * @param account the account to set
     */
    public void setAccount(String account)
    {
        this.account = account;
    }

    /**
     * getter method
     * 
     * @return the accountPassword
     */
    public String getAccountPassword()
    {
        // Returns the password as set, not the encrypted form that is sent in the body.
        return accountPassword;
    }

    /*
     * (non-Javadoc)
     * 
     * @param accountPassword the accountPassword to set
     */
    public void setAccountPassword(String accountPassword)
    {
        this.accountPassword = accountPassword;
    }

    public String getBindAccountType()
    {
        return bindAccountType;
    }

    public void setBindAccountType(String bindAccountType)
    {
        this.bindAccountType = bindAccountType;
    }
}
