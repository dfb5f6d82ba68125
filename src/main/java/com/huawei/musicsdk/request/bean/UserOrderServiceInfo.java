/*
 * Carries one subscribed package for a user: its period, voucher code, payment and renewal
 * settings, a list of discount rules and the related music service. It converts all of this to and
 * from JSON. packJson writes the scalar strings unconditionally, and adds the rule list and the
 * music service only when they hold data, delegating to UserOrderServiceRuleInfo.packJson and
 * MusicServiceInfo.packJson. parseJson mirrors this, building a fresh Vector of
 * UserOrderServiceRuleInfo from the JSON array and a fresh MusicServiceInfo from the nested
 * object. Keys absent from the input leave the current values alone, so one instance can be filled
 * from several partial objects.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;

import java.util.Vector;

/** 用户已订购套餐信息。 */

public class UserOrderServiceInfo extends JsonBean
{
    /** 每月包多少次业务查询。 */
    private String orderTimes;

    /** 过期清除状态。 */
    private String expiredStatus;

    /** 凭证码。 */
    private String voucherCode;

    /** 开始时间。 */
    private String beginTime;

    /** 结束时间。 */
    private String endTime;

    /** 用户业务折扣规则列表。 */
    private Vector userOrderServiceRuleList;

    /** 音乐业务信息。 */
    private MusicServiceInfo musicServiceInfo;

    /** 套餐订购的唯一ID。 */
    private String packageOrderID;

    /** 用户订购的套餐同步SDP状态。 */
    private String sdpSyncState;

    /** 支付类型。 */
    private String paymentType;

    /** 续订策略。 */
    private String reNewStrategy;

    /**
     * 获取beginTime 成员变量
     * 
     * @return 返回beginTime
     */
    public String getBeginTime()
    {
        return this.beginTime;
    }

    /**
     * 获取endTime 成员变量
     * 
     * @return 返回endTime
     */
    public String getEndTime()
    {
        return this.endTime;
    }

    /**
     * 获取expiredStatus 成员变量
     * 
     * @return 返回expiredStatus
     */
    public String getExpiredStatus()
    {
        return this.expiredStatus;
    }

    /**
     * 获取musicServiceInfo 成员变量
     * 
     * @return 返回musicServiceInfo
     */
    public MusicServiceInfo getMusicServiceInfo()
    {
        return this.musicServiceInfo;
    }

    /**
     * 获取orderTimes 成员变量
     * 
     * @return 返回orderTimes
     */
    public String getOrderTimes()
    {
        return this.orderTimes;
    }

    /**
     * 获取packageOrderID 成员变量
     * 
     * @return 返回packageOrderID
     */
    public String getPackageOrderID()
    {
        return this.packageOrderID;
    }

    /**
     * 获取paymentType 成员变量
     * 
     * @return 返回paymentType
     */
    public String getPaymentType()
    {
        return this.paymentType;
    }

    /**
     * 获取reNewStrategy 成员变量
     * 
     * @return 返回reNewStrategy
     */
    public String getReNewStrategy()
    {
        return this.reNewStrategy;
    }

    /**
     * 获取sdpSyncState 成员变量
     * 
     * @return 返回sdpSyncState
     */
    public String getSdpSyncState()
    {
        return this.sdpSyncState;
    }

    /**
     * 获取userOrderServiceRuleList 成员变量
     * 
     * @return 返回userOrderServiceRuleList
     */
    public Vector getUserOrderServiceRuleList()
    {
        return this.userOrderServiceRuleList;
    }

    /**
     * 获取voucherCode 成员变量
     * 
     * @return 返回voucherCode
     */
    public String getVoucherCode()
    {
        return this.voucherCode;
    }

    @Override
    public JsonObject packJson() throws JsonException
    {
        // Every call starts from a new object, and the scalar keys below are passed to put even
        // when their field is null, with no guard.
        JsonObject json = new JsonObject();
        json.put("orderTimes", orderTimes);
        json.put("expiredStatus", expiredStatus);
        json.put("voucherCode", voucherCode);
        // beginTime and endTime are passed through as plain strings; nothing here parses them or
        // checks that one comes before the other.
        json.put("beginTime", beginTime);
        json.put("endTime", endTime);
        json.put("paymentType", paymentType);

        // The rule list is serialized only when it has at least one entry, so an empty Vector and
        // a null one give the same output without the key.
        if ( null != userOrderServiceRuleList && (!userOrderServiceRuleList.isEmpty()) )
        {
            JsonArray userOrderServiceRules = new JsonArray();
            for (int i = 0; i < userOrderServiceRuleList.size(); i++)
            {
                // Elements must be UserOrderServiceRuleInfo instances; the cast raises
                // ClassCastException for anything else stored through setUserOrderServiceRuleList.
                UserOrderServiceRuleInfo userOrderServiceRule = (UserOrderServiceRuleInfo) userOrderServiceRuleList.elementAt(i);
                // The array follows Vector order, so rule i in the list becomes element i of the
                // JSON array.
                userOrderServiceRules.put(userOrderServiceRule.packJson());
            }
            json.put("userOrderServiceRuleList", userOrderServiceRules);
        }

        // 音乐业务信息。
        if ( null != musicServiceInfo )
        {
            // The nested service is written only when set; unlike the strings, a null service
            // leaves the key out.
            json.put("musicServiceInfo", musicServiceInfo.packJson());
        }

        // These three keys come after the optional parts, but key order has no effect on
        // parseJson, which looks up each key by name.
        json.put("packageOrderID", packageOrderID);
        json.put("sdpSyncState", sdpSyncState);
        json.put("reNewStrategy", reNewStrategy);
        return json;
    }

    @Override
    public void parseJson(JsonObject jsonObject) throws JsonException
    {
        // A null input returns immediately and leaves all fields as they were.
        if (null == jsonObject)
        {
            return;
        }

        /** 支付类型。 */
        if (jsonObject.has("paymentType"))
        {
            // The order of the checks below does not matter, since each key is read independently
            // of the others.
            paymentType = jsonObject.getString("paymentType");
        }

        /** 每月包多少次业务查询。 */
        if (jsonObject.has("orderTimes"))
        {
            orderTimes = jsonObject.getString("orderTimes");
        }

        /** 过期清除状态。 */
        if (jsonObject.has("expiredStatus"))
        {
            expiredStatus = jsonObject.getString("expiredStatus");
        }

        /** 凭证码。 */
        if (jsonObject.has("voucherCode"))
        {
            voucherCode = jsonObject.getString("voucherCode");
        }

        /** 开始时间。 */
        if (jsonObject.has("beginTime"))
        {
            beginTime = jsonObject.getString("beginTime");
        }

        /** 结束时间。 */
        if (jsonObject.has("endTime"))
        {
            endTime = jsonObject.getString("endTime");
        }

        /** 用户业务折扣。 */
        if (jsonObject.has("userOrderServiceRuleList"))
        {
            final JsonArray tmpuserOrderServiceRuleList = jsonObject.getJsonArray("userOrderServiceRuleList");
            // An empty or missing array keeps the previous rule list instead of clearing it.
            if (null != tmpuserOrderServiceRuleList && tmpuserOrderServiceRuleList.length() > 0)
            {
                // A new Vector replaces the old list, so parsing again does not append to earlier
                // rules; two rule objects in the array give a list of exactly two.
                userOrderServiceRuleList = new Vector();

                for (int i = 0; i < tmpuserOrderServiceRuleList.length(); i++)
                {
                    final UserOrderServiceRuleInfo userOrderServiceRuleInfo = new UserOrderServiceRuleInfo();
                    // Each element is parsed into its own UserOrderServiceRuleInfo, whose
                    // parseJson ignores a null argument; if getJsonObject yields null for an
                    // element, the rule is still added with all fields null.
                    userOrderServiceRuleInfo.parseJson(tmpuserOrderServiceRuleList.getJsonObject(i));
                    userOrderServiceRuleList.addElement(userOrderServiceRuleInfo);
                }
            }
        }

        /** 音乐业务信息。 */
        if (jsonObject.has("musicServiceInfo"))
        {
            final JsonObject tmpObj = jsonObject.getJsonObject("musicServiceInfo");
            // A fresh MusicServiceInfo is created whenever the key exists, replacing any earlier
            // one.
            musicServiceInfo = new MusicServiceInfo();
            musicServiceInfo.parseJson(tmpObj);
        }

        /** 套餐订购的唯一ID。 */
        if (jsonObject.has("packageOrderID"))
        {
            packageOrderID = jsonObject.getString("packageOrderID");
        }

        /** 用户订购的套餐同步SDP状态。 */
        if (jsonObject.has("sdpSyncState"))
        {
            sdpSyncState = jsonObject.getString("sdpSyncState");
        }

        /** 续订策略。 */
        if (jsonObject.has("reNewStrategy"))
        {
            reNewStrategy = jsonObject.getString("reNewStrategy");
        }
    }

    /**
     * 设置beginTime 成员变量
     * 
     * @param beginTime 将beginTime的值设置为参数beginTime
     */
    public void setBeginTime(String beginTime)
    {
        this.beginTime = beginTime;
    }

    /**
     * 设置endTime 成员变量
     * 
     * @param endTime 将endTime的值设置为参数endTime
     */
    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }

    /**
     * 设置expiredStatus 成员变量
     * 
     * @param expiredStatus 将expiredStatus的值设置为参数expiredStatus
     */
    public void setExpiredStatus(String expiredStatus)
    {
        this.expiredStatus = expiredStatus;
    }

    /**
     * 设置musicServiceInfo 成员变量
     * 
     * @param musicServiceInfo 将musicServiceInfo的值设置为参数musicServiceInfo
     */
    public void setMusicServiceInfo(MusicServiceInfo musicServiceInfo)
    {
        this.musicServiceInfo = musicServiceInfo;
    }

    /**
     * 设置orderTimes 成员变量
     * 
     * @param orderTimes 将orderTimes的值设置为参数orderTimes
     */
    public void setOrderTimes(String orderTimes)
    {
        this.orderTimes = orderTimes;
    }

    /**
     * 设置packageOrderID 成员变量
     * 
     * @param packageOrderID 将packageOrderID的值设置为参数packageOrderID
     */
    public void setPackageOrderID(String packageOrderID)
    {
        this.packageOrderID = packageOrderID;
    }

    /**
     * 设置paymentType 成员变量
     * 
     * @param paymentType 将paymentType的值设置为参数paymentType
     */
    public void setPaymentType(String paymentType)
    {
        this.paymentType = paymentType;
    }

    /**
     * 设置reNewStrategy 成员变量
     * 
     * @param reNewStrategy 将reNewStrategy的值设置为参数reNewStrategy
     */
    public void setReNewStrategy(String reNewStrategy)
    {
        this.reNewStrategy = reNewStrategy;
    }

    /**
     * 设置sdpSyncState 成员变量
     * 
     * @param sdpSyncState 将sdpSyncState的值设置为参数sdpSyncState
     */
    public void setSdpSyncState(String sdpSyncState)
    {
        this.sdpSyncState = sdpSyncState;
    }

    /**
     * 设置userOrderServiceRuleList 成员变量
     * 
     * @param userOrderServiceRuleList 将userOrderServiceRuleList的值设置为参数userOrderServiceRuleList
     */
    public void setUserOrderServiceRuleList(Vector userOrderServiceRuleList)
    {
        this.userOrderServiceRuleList = userOrderServiceRuleList;
    }

    /**
     * 设置voucherCode 成员变量
     * 
     * @param voucherCode 将voucherCode的值设置为参数voucherCode
     */
    public void setVoucherCode(String voucherCode)
    {
        this.voucherCode = voucherCode;
    }

    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        // The rule list prints through Vector.toString, which shows each rule through its own
        // toString.
        return "UserOrderServiceInfo [orderTimes=" + orderTimes + ", expiredStatus=" + expiredStatus + ", voucherCode=" + voucherCode + ", beginTime="
            + beginTime + ", endTime=" + endTime + ", userOrderServiceRuleList=" + userOrderServiceRuleList + ", musicServiceInfo=" + musicServiceInfo
            + ", packageOrderID=" + packageOrderID + ", sdpSyncState=" + sdpSyncState + ", paymentType=" + paymentType + ", reNewStrategy=" + reNewStrategy
            + "]";
    }
}
