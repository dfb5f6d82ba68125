/*
 * Builds the request that asks the system-management service whether an IP address is authorized,
 * with CheckIPAuthorizedRsp as the reply type. Unlike the user-bound requests, its body carries no
 * user identity, only an optional "ipAddress" key taken from the field when genHttpBody runs. No
 * query parameters are sent.
 */
package com.huawei.musicsdk.request.sysconf.checkipauthorized;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 检测 IP 授权请求实现类
 * 
 */
public class CheckIPAuthorizedReq extends BaseRequest
{
    /**
     * TAG
     */
    private static final String TAG = "CheckIPAuthorizedReq";

    /**
     * IP 地址。
     */
    private String ipAddress;

    /**
     * 构造函数。
     * 
     * @param context  外部上下文
     * @param callback 回调接口，用于网络请求的响应
     */
    public CheckIPAuthorizedReq(Object context, BaseCallback callback)
    {
        super(context, callback);
    }

    @Override
    protected BaseResponse genActualResponse()
    {
        // A new reply object is created on each call.
        return new CheckIPAuthorizedRsp();
    }

    @Override
    public String genHttpBody()
    {
        // If packing throws, the warning is logged and an empty string is returned.
        StringBuffer strBody = new StringBuffer();

        try
        {
            JsonObject jsonObjBody = new JsonObject();

            /**
             * IP 地址
             */
            if (!StringUtils.isEmpty(ipAddress))
            {
                // The key is added only when StringUtils.isEmpty rejects nothing. An unset or
                // empty address therefore yields an empty JSON object rather than a null or blank
                // value.
                jsonObjBody.put("ipAddress", ipAddress);
            }
            strBody.append(jsonObjBody.toString());
        }
        catch (Exception e)
        {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return strBody.toString();
    }

    @Override
    protected String genHttpParam()
    {
        return null;
    }

    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/SystemManage/checkIPAuthorized";
    }

    /**
     * 获取IP 地址
     * 
     * @return IP地址
     */
    public String getIpAddress()
    {
        return ipAddress;
    }

    /**
     * 设置IP 地址
     * 
     * @param ipAddress IP地址。
     */
    public void setIpAddress(String ipAddress)
    {
        this.ipAddress = ipAddress;
    }
}
