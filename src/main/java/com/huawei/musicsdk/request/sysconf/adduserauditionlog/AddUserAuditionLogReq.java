/*
 * Builds the request that reports one track audition to the log-management service, with
 * AddUserAuditionLogRsp as the reply type. Callers fill the playback, track and charging fields
 * through setters, and genHttpBody then copies them into a flat JSON body under keys named like
 * the fields. The phone number, account type and sid are taken from the current user ID when one
 * exists. Operator has a preset value that is sent unless setOperator replaces it.
 */
package com.huawei.musicsdk.request.sysconf.adduserauditionlog;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 增加用户试听记录请求实现类。
 * 
 */
public class AddUserAuditionLogReq extends BaseRequest
{
    /**
     * TAG
     */
    private static final String TAG = "AddUserAuditionLogReq";

    /**
     * 用户帐户标识符类型。
     */
    private String accountType;

    /**
     * 试听时长。
     */
    private String duration;

    /**
     * 音乐会类型。
     */
    private String musicClubType;

    /**
     * 音乐编码。
     */
    private String musicCode;

    /**
     * 音乐名称。
     */
    private String musicName;

    /**
     * 运营商。
     */
    private String operator = "15600000103";

    /**
     * 流水号。
     */
    private String packageCode;

    /**
     * 手机号码。
     */
    private String phoneNumber;

    /**
     * UA值。
     */
    private String phoneUA;

    /**
     * 播放日期。
     */
    private String playTime;

    /**
     * 资费代码。
     */
    private String provisionCode;

    /**
     * 收费方式。
     */
    private String provisionType;

    /**
     * 用户账号 SID。
     */
    private String sid;

    /**
     * 子运营商。
     */
    private String subOperator;

    /**
     * 唯一流水号。
     */
    private String tradeID;

    /**
     * 媒体链接类型。
     */
    private String urlType;

    /**
     * 网络类型。
     */
    private String streamingType;

    /**
     * 构造函数。
     * 
     * @param context  外部上下文
     * @param callback 回调接口，用于网络请求的响应
     */
    public AddUserAuditionLogReq(Object context, BaseCallback callback)
    {
        super(context, callback);
    }

    @Override
    protected BaseResponse genActualResponse()
    {
        // The reply type reads nothing from the body, so callers learn only what BaseResponse
        // itself records.
        return new AddUserAuditionLogRsp();
    }

    @Override
    public String genHttpBody()
    {
        // A packing failure is logged and leaves the buffer empty, so the method returns an empty
        // string, never null.
        StringBuffer strBody = new StringBuffer();

        try
        {
            JsonObject jsonObjBody = new JsonObject();

            /**
             * 用户ID
             */
            UserID curUserID = getCurUserID();
            // With a current user, its ID becomes "phoneNumber" and its type becomes
            // "accountType", and sid is sent only in this branch. Without a user, the body has no
            // "accountType" or "sid" key at all.
            if (null != curUserID)
            {
                jsonObjBody.put("phoneNumber", curUserID.getId());
                jsonObjBody.put("accountType", curUserID.getType());
                jsonObjBody.put("sid", sid);
            }
            else
            {
                // Without a current user, "phoneNumber" is filled with a fixed literal, so that
                // key is present in both branches.
                jsonObjBody.put("phoneNumber", "99999999999");
            }
            // The fourteen keys from here on are put unconditionally from this object's fields as
            // they stand when the body is built, so every setter must run first.
            jsonObjBody.put("playTime", playTime);
            jsonObjBody.put("duration", duration);
            jsonObjBody.put("musicClubType", musicClubType);
            jsonObjBody.put("provisionCode", provisionCode);
            // operator holds the literal set in its declaration until setOperator is called, so
            // this key is filled even when the caller never touches it.
            jsonObjBody.put("operator", operator);
            jsonObjBody.put("subOperator", subOperator);
            jsonObjBody.put("provisionType", provisionType);
            jsonObjBody.put("musicCode", musicCode);
            jsonObjBody.put("urlType", urlType);
            jsonObjBody.put("streamingType", streamingType);
            jsonObjBody.put("tradeID", tradeID);
            jsonObjBody.put("musicName", musicName);
            jsonObjBody.put("phoneUA", phoneUA);
            jsonObjBody.put("packageCode", packageCode);

            // The JSON text is appended only after all puts succeed, so a failure part-way through
            // leaves no partial body.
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
        // No query parameters; everything goes in the JSON body.
        return null;
    }

    /**
     * 获取帐户标识符
     * 
     * @return 返回帐户标识符。
     */
    public String getAccountType()
    {
        return accountType;
    }

    @Override
    protected String getActionName()
    {
        // This request goes to the saes_appserver LogManage path, while the short-link mapping
        // request uses saes_pe.
        return "/pe/restservices/saes_appserver/LogManage/addUserAuditionLog";
    }

    /**
     * 获取试听时长
     * 
     * @return 返回试听时长。
     */
    public String getDuration()
    {
        return duration;
    }

    /**
     * 获取音乐会类型。
     * 
     * @return 返回音乐会类型。
     */
    public String getMusicClubType()
    {
        return musicClubType;
    }

    /**
     * 获取音乐编码
     * 
     * @return 返回音乐编码。
     */
    public String getMusicCode()
    {
        return musicCode;
    }

    /**
     * 获取音乐名称。
     * 
     * @return 返回音乐名称。
     */
    public String getMusicName()
    {
        return musicName;
    }

    /**
     * 获取运营商。
     * 
     * @return 返回运营商。
     */
    public String getOperator()
    {
        // Returns the declared literal until setOperator replaces it.
        return operator;
    }

    /**
     * 获取流水号。
     * 
     * @return 返回流水号。
     */
    public String getPackageCode()
    {
        return packageCode;
    }

    /**
     * 获取手机号码。
     * 
     * @return 返回手机号码。
     */
    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    /**
     * 获取UA值。
     * 
     * @return 返回UA值
     */
    public String getPhoneUA()
    {
        return phoneUA;
    }

    /**
     * 获取播放时间。
     * 
     * @return 返回播放时间。
     */
    public String getPlayTime()
    {
        return playTime;
    }

    /**
     * 获取资费代码。
     * 
     * @return 返回资费代码。
     */
    public String getProvisionCode()
    {
        return provisionCode;
    }

    /**
     * 获取收费方式。
     * 
     * @return 返回收费方式。
     */
    public String getProvisionType()
    {
        return provisionType;
    }

    /**
     * 获取标识。
     * 
     * @return 返回标识。
     */
    public String getSid()
    {
        // Holds whatever setSid stored; genHttpBody sends it only when a current user exists.
        return sid;
    }

    /**
     * 获取网络类型。
     * 
     * @return 返回网络类型值。
     */
    public String getStreamingType()
    {
        return streamingType;
    }

    /**
     * 获取子运营商
     * 
     * @return 子运营商
     */
    public String getSubOperator()
    {
        return subOperator;
    }

    /**
     * 获取唯一流水号。
     * 
     * @return 返回唯一流水号。
     */
    public String getTradeID()
    {
        return tradeID;
    }

    /**
     * 获取媒体链接类型
     * 
     * @return 返回媒体链接类型值。
     */
    public String getUrlType()
    {
        return urlType;
    }

    /**
     * 设置用户帐户标识符类型。
     * 
     * @param accountType 帐户标识符类型。
     */
    public void setAccountType(String accountType)
    {
        this.accountType = accountType;
    }

    /**
     * 设置试听时长。
     * 
     * @param duration 试听长度。
     */
    public void setDuration(String duration)
    {
        this.duration = duration;
    }

    /**
     * 设置音乐会类型。
     * 
     * @param musicClubType 音乐会类型。
     */
    public void setMusicClubType(String musicClubType)
    {
        this.musicClubType = musicClubType;
    }

    /**
     * 设置音乐编码。
     * 
     * @param musicCode 音乐编码。
     */
    public void setMusicCode(String musicCode)
    {
        this.musicCode = musicCode;
    }

    /**
     * 设置音乐名称。
     * 
     * @param musicName 音乐名称。
     */
    public void setMusicName(String musicName)
    {
        this.musicName = musicName;
    }

    /**
     * 设置运营商。
     * 
     * @param operator 运营商。
     */
    public void setOperator(String operator)
    {
        // Replaces the preset operator value that genHttpBody would otherwise send.
        this.operator = operator;
    }

    /**
     * 设置流水号
     * 
     * @param packageCode 流水号
     */
    public void setPackageCode(String packageCode)
    {
        this.packageCode = packageCode;
    }

    /**
     * 设置手机号码。
     * 
     * @param phoneNumber 手机号码
     */
    @Override
    public void setPhoneNumber(String phoneNumber)
    {
        // Overrides the base-class setter and stores the value on this object without calling
        // super.
        this.phoneNumber = phoneNumber;
    }

    /**
     * 设置UA值。
     * 
     * @param phoneUA UA值。
     */
    public void setPhoneUA(String phoneUA)
    {
        this.phoneUA = phoneUA;
    }

    /**
     * 设置播放日期。
     * 
     * @param playTime 播放日期。
     */
    public void setPlayTime(String playTime)
    {
        this.playTime = playTime;
    }

    /**
     * 设置资费代码。
     * 
     * @param provisionCode 资费代码。
     */
    public void setProvisionCode(String provisionCode)
    {
        this.provisionCode = provisionCode;
    }

    /**
     * 设置收费方式。
     * 
     * @param provisionType 收费方式。
     */
    public void setProvisionType(String provisionType)
    {
        this.provisionType = provisionType;
    }

    /**
     * 设置用户账号 SID
     * 
     * @param sid 用户账号
     */
    @Override
    public void setSid(String sid)
    {
        // Overrides the base-class setter without calling super. The stored value reaches the body
        // only in the branch where getCurUserID returns a user.
        this.sid = sid;
    }

    /**
     * 设置网络类型
     * 
     * @param streamingType 网络类型值
     */
    public void setStreamingType(String streamingType)
    {
        this.streamingType = streamingType;
    }

    /**
     * 设置子运营商。
     * 
     * @param subOperator 子运营商。
     */
    public void setSubOperator(String subOperator)
    {
        this.subOperator = subOperator;
    }

    /**
     * 设置唯一流水号
     * 
     * @param tradeID 唯一流水号
     */
    public void setTradeID(String tradeID)
    {
        this.tradeID = tradeID;
    }

    /**
     * 设置媒体链接类型。
     * 
     * @param urlType 媒体链接类型值
     */
    public void setUrlType(String urlType)
    {
        this.urlType = urlType;
    }
}
