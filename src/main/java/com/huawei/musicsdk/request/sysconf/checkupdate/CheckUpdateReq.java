/*
 * Builds the software-update check request for the app-server software-management service, with
 * CheckUpdateRsp parsing the reply. The body carries the caller-set version, ua and module. It
 * also carries the application ID read from the GlobalConfig singleton at the moment genHttpBody
 * runs, so "appID" appears only if that config holds a non-empty value then.
 */
package com.huawei.musicsdk.request.sysconf.checkupdate;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 检测升级请求实现类。
 * 
 */
public class CheckUpdateReq extends BaseRequest
{
    /**
     * TAG
     */
    private static final String TAG = "CheckUpdateReq";

    /**
     * 模块名称。
     */
    private String module;

    /**
     * UA值。
     */
    private String ua;

    /**
     * 客户端版本。
     */
    private String version;

    /**
     * 构造函数。
     * 
     * @param context  外部上下文
     * @param callback 回调接口，用于网络请求的响应
     */
    public CheckUpdateReq(Object context, BaseCallback callback)
    {
        super(context, callback);
    }

    @Override
    protected BaseResponse genActualResponse()
    {
        return new CheckUpdateRsp();
    }

    @Override
    public String genHttpBody()
    {
        StringBuffer strBody = new StringBuffer();

        try
        {
            JsonObject jsonObjBody = new JsonObject();

            // These three keys are put without any check, unlike appID below.
            jsonObjBody.put("version", version);
            jsonObjBody.put("ua", ua);
            jsonObjBody.put("module", module);

            /**
             * 应用ID
             */
            String appId = GlobalConfig.getInstance().getAppId();
            // An app ID that StringUtils.isEmpty rejects leaves the key out instead of sending an
            // empty value.
            if (!StringUtils.isEmpty(appId))
            {
                jsonObjBody.put("appID", appId);
            }
            strBody.append(jsonObjBody.toString());
        }
        catch (Exception e)
        {
            // A packing failure is logged, and the empty buffer makes the method return an empty
            // string.
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return strBody.toString();
    }

    @Override
    protected String genHttpParam()
    {
        // No query parameters are sent for this action.
        return null;
    }

    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_appserver/SoftwareManage/checkUpdate";
    }

    /**
     * 获取模块名称
     * 
     * @return 返回模块名称。
     */
    public String getModule()
    {
        return module;
    }

    /**
     * 获取UA 值。
     * 
     * @return 返回UA 值。
     */
    public String getUa()
    {
        return ua;
    }

    /**
     * 获取客户端版本。
     * 
     * @return 返回客户端版本。
     */
    public String getVersion()
    {
        return version;
    }

    /**
     * 设置模块名称
     * 
     * @param module 模块名称
     */
    public void setModule(String module)
    {
        this.module = module;
    }

    /**
     * 设置UA 值。
     * 
     * @param ua UA值。
     */
    public void setUa(String ua)
    {
        this.ua = ua;
    }

    /**
     * 设置客户端版本
     * 
     * @param version 客户端版本。
     */
    public void setVersion(String version)
    {
        this.version = version;
    }
}
