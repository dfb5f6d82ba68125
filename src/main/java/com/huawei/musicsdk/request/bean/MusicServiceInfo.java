/*
 * Holds one service subscription record as plain string fields, a list of rule objects and a
 * key/value extension map, and converts it to and from the common JSON types. packJson writes
 * every scalar field under a key equal to its field name. It nests each rule through
 * MusicServiceRuleInfo.packJson and flattens the extension map into an array of key/value objects.
 * parseJson reverses this, but it overwrites a field only when its key is present, so parsing into
 * an instance that already holds data merges rather than resets. The getters and setters pass the
 * Vector and Map references through directly, so the instance shares those collections with its
 * callers.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.utils.strings.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * 服务订购关系信息
 */
public class MusicServiceInfo extends JsonBean implements Serializable
{
    /**
     * Fixed stream version for Java serialization; changing it makes previously serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Each of these attributes is stored as the raw string sent to or received from JSON, under a
     * JSON key identical to the field name; no parsing, trimming or range check is applied to them
     * here.
     */
    private String serviceID;
    private String serviceName;
    private String beginTime;
    private String endTime;
    private String price;
    private String packageType;
    private String packageCycle;
    private String cycleDays;
    /**
     * packJson writes copyFlag but parseJson never reads it, so after parsing it keeps whatever
     * value the instance already had, which is null on a fresh instance.
     */
    private String copyFlag;
    private String packageStyle;
    private String creator;
    private String ownerType;
    private String efficientType;
    private String autoRegister;
    private String relativeTime;
    private String relativeUnit;
    private String orderAgainFlag;
    private String preDefaultWay;
    private String postDefaultWay;
    private String reminderType;
    private String reminderTime;
    private String createTime;
    private String description;
    private String subStyle;
    private String dupOrderFlag;
    
    // 元素为 MusicServiceRuleInfo
    private Vector ruleList;
    
    // 音乐档案套餐编码
    private String recorderPackageCode;
    
    // 允许音乐离线订阅标识
    // 0=不允许
    // 1=允许
    private String allowOfflineStream;
    
    // 流量包code
    private String dataPackageCode;
    
    // 流量包大小,单位MB
    private String dataPackageSize;
    
    // 流量包订阅的serviceID
    private String dataPackageServiceID;
    
    // SDP订购关系ID
    private String sdpServiceID;
    
    // SDP订购关系productID
    private String sdpProductID;
    
    // 随意听关联的随心听赠送铃音,如果存在,表示随意听订购后,会赠铃音随心听订购关系
    private String giftDefRBT;
    
    // 包月套餐下,随意听赠有一个随心听,该字段可以取值随心听的serviceID
    private String contractPackage;
    
    private String rbtFlag;
    
    // 取消订购提示信息
    private String disorderNote;
    
    // 在线听流标识,默认1
    private int onlineStreaming = 1;
    
    // 发布国际音乐时是否需要转换基本包最小计算单位
    // 0：不需要
    // 1：需要
    private String basicMinConversion;
    
    // 货币单位(CNY == 人民币、USD == 美元)
    private String currencyUnit;
    
    //服务的profile描述
    private String profileDesc;

    // 订购关系扩展字段，以键值对的形式存在
    private Map<String, String> extensionInfo;
    
    //是否为音乐挪用敏感服务宝（actserviceids）下的服务
    //0:未挪用 1:挪用 
    private String streamingIntlCPMusic; 
    
    //是否能使用直播电台
    //0:不允许 1:允许
    private String allowLiveRadio; 
    
    /**
     * Returns the flag string as stored, which is null until it is set or parsed, so a caller
     * comparing it against "1" has to allow for null.
     */
    public String getAllowLiveRadio() {
        return allowLiveRadio;
    }

    public String getAllowOfflineStream()
    {
        return allowOfflineStream;
    }
    
    public String getAutoRegister()
    {
        return autoRegister;
    }
    
    public String getBasicMinConversion()
    {
        return basicMinConversion;
    }
    
    public String getBeginTime()
    {
        return beginTime;
    }
    
    public String getContractPackage()
    {
        return contractPackage;
    }
    
    public String getCopyFlag()
    {
        return copyFlag;
    }
    
    public String getCreateTime()
    {
        return createTime;
    }
    
    public String getCreator()
    {
        return creator;
    }
    
    public String getCurrencyUnit()
    {
        return currencyUnit;
    }
    
    public String getCycleDays()
    {
        return cycleDays;
    }
    
    public String getDataPackageCode()
    {
        return dataPackageCode;
    }
    
    public String getDataPackageServiceID()
    {
        return dataPackageServiceID;
    }
    
    public String getDataPackageSize()
    {
        return dataPackageSize;
    }
    
    public String getDescription()
    {
        return description;
    }
    
    public String getDisorderNote()
    {
        return disorderNote;
    }
    
    public String getDupOrderFlag()
    {
        return dupOrderFlag;
    }
    
    public String getEfficientType()
    {
        return efficientType;
    }
    
    public String getEndTime()
    {
        return endTime;
    }
    
    /**
     * Returns the map itself, not a copy. It stays null until it is set or until parseJson sees a
     * non-empty extensionInfo array, and when parseJson builds it, it is a HashMap, so entry order
     * need not match the JSON array.
     */
    public Map<String, String> getExtensionInfo() {
        return extensionInfo;
    }

    public String getGiftDefRBT()
    {
        return giftDefRBT;
    }
    
    /**
     * Defaults to 1 on a new instance; parseJson replaces it only when the body carries an
     * onlineStreaming key.
     */
    public int getOnlineStreaming()
    {
        return onlineStreaming;
    }
    
    public String getOrderAgainFlag()
    {
        return orderAgainFlag;
    }
    
    public String getOwnerType()
    {
        return ownerType;
    }
    
    public String getPackageCycle()
    {
        return packageCycle;
    }
    
    public String getPackageStyle()
    {
        return packageStyle;
    }
    
    public String getPackageType()
    {
        return packageType;
    }
    
    public String getPostDefaultWay()
    {
        return postDefaultWay;
    }
    
    public String getPreDefaultWay()
    {
        return preDefaultWay;
    }
    
    public String getPrice()
    {
        return price;
    }
    
    public String getProfileDesc()
    {
        return profileDesc;
    }
    
    public String getRbtFlag()
    {
        return rbtFlag;
    }
    
    public String getRecorderPackageCode()
    {
        return recorderPackageCode;
    }
    
    public String getRelativeTime()
    {
        return relativeTime;
    }
    
    public String getRelativeUnit()
    {
        return relativeUnit;
    }
    
    public String getReminderTime()
    {
        return reminderTime;
    }
    
    public String getReminderType()
    {
        return reminderType;
    }
    
    /**
     * Returns the live Vector, so adding to it changes what packJson later emits; every element
     * must be a MusicServiceRuleInfo because packJson casts each one.
     */
    public Vector getRuleList()
    {
        return ruleList;
    }
    
    public String getSdpProductID()
    {
        return sdpProductID;
    }
    
    public String getSdpServiceID()
    {
        return sdpServiceID;
    }
    
    public String getServiceID()
    {
        return serviceID;
    }
    
    public String getServiceName()
    {
        return serviceName;
    }
    
    public String getStreamingIntlCPMusic() {
        return streamingIntlCPMusic;
    }

    public String getSubStyle()
    {
        return subStyle;
    }
    
    @Override
    public JsonObject packJson() throws JsonException
    {
        // A fresh object is built on each call, so the result does not follow later changes to
        // this instance.
        JsonObject body = new JsonObject();
        
        // Every scalar field is put unconditionally, including null ones; how a null value appears
        // in the output is decided by JsonObject.put.
        body.put("profileDesc", profileDesc);
        body.put("serviceID", serviceID);
        body.put("serviceName", serviceName);
        body.put("beginTime", beginTime);
        body.put("endTime", endTime);
        body.put("price", price);
        body.put("packageType", packageType);
        body.put("packageCycle", packageCycle);
        body.put("cycleDays", cycleDays);
        body.put("copyFlag", copyFlag);
        body.put("packageStyle", packageStyle);
        body.put("creator", creator);
        body.put("ownerType", ownerType);
        body.put("efficientType", efficientType);
        body.put("autoRegister", autoRegister);
        body.put("relativeTime", relativeTime);
        body.put("relativeUnit", relativeUnit);
        body.put("orderAgainFlag", orderAgainFlag);
        body.put("preDefaultWay", preDefaultWay);
        body.put("postDefaultWay", postDefaultWay);
        body.put("reminderType", reminderType);
        body.put("reminderTime", reminderTime);
        body.put("createTime", createTime);
        body.put("description", description);
        body.put("subStyle", subStyle);
        body.put("dupOrderFlag", dupOrderFlag);
        
        // 订购关系扩展字段，以键值对的形式存在
        if (extensionInfo != null && !extensionInfo.isEmpty()) {
            // The map becomes an array of key/value objects; for example {"a":"1","b":"2"} becomes
            // [{"key":"a","value":"1"},{"key":"b","value":"2"}]. The array order follows the map's
            // iteration order, and a null or empty map yields no extensionInfo key at all.
            JsonArray extensionInfoArray = new JsonArray();
            Iterator<String> keyIterator = extensionInfo.keySet().iterator();
            while(keyIterator.hasNext()) {
                JsonObject extensionInfoBody = new JsonObject();
                String key = keyIterator.next();
                // A key mapped to null produces an entry object whose value is null, so the pair
                // is still emitted.
                String value = extensionInfo.get(key);
                extensionInfoBody.put("key", key);
                extensionInfoBody.put("value", value);
                extensionInfoArray.put(extensionInfoBody);
            }
            body.put("extensionInfo", extensionInfoArray);
        }
        
        // Only a non-null, non-empty list produces a ruleList key; otherwise the key is left out
        // rather than written as an empty array, which matches parseJson ignoring an empty array.
        if (null != ruleList && !ruleList.isEmpty())
        {
            JsonArray ruleListArray = new JsonArray();
            
            for (int i = 0; i < ruleList.size(); i++)
            {
                // The cast throws ClassCastException for any element that is not a
                // MusicServiceRuleInfo, because the raw Vector accepts any object through
                // setRuleList or getRuleList.
                MusicServiceRuleInfo ruleInfo = (MusicServiceRuleInfo)ruleList.elementAt(i);
                
                // Each rule serializes itself, so the nested objects carry operateType, discount,
                // totalTimes and categoryID.
                ruleListArray.put(ruleInfo.packJson());
            }
            
            body.put("ruleList", ruleListArray);
        }
        
        body.put("recorderPackageCode", recorderPackageCode);
        body.put("allowOfflineStream", allowOfflineStream);
        body.put("dataPackageCode", dataPackageCode);
        body.put("dataPackageSize", dataPackageSize);
        body.put("dataPackageServiceID", dataPackageServiceID);
        body.put("sdpServiceID", sdpServiceID);
        body.put("sdpProductID", sdpProductID);
        body.put("giftDefRBT", giftDefRBT);
        body.put("contractPackage", contractPackage);
        body.put("rbtFlag", rbtFlag);
        body.put("disorderNote", disorderNote);
        // onlineStreaming is the one numeric field and is put as an int, whereas parseJson reads
        // this key with getString and converts the text.
        body.put("onlineStreaming", onlineStreaming);
        body.put("basicMinConversion", basicMinConversion);
        body.put("currencyUnit", currencyUnit);
        body.put("streamingIntlCPMusic", streamingIntlCPMusic);
        body.put("allowLiveRadio", allowLiveRadio);
        
        return body;
    }
    
    @Override
    public void parseJson(JsonObject body) throws JsonException
    {
        // A null body is ignored and leaves every field as it was.
        if (null == body)
        {
            return;
        }
        
        // These locals are shared by the ruleList and extensionInfo loops below, with i reused as
        // the index in both.
        JsonArray ruleInfosListArray;
        
        int i;
        MusicServiceRuleInfo ruleInfo;
        
        // Each key is copied only when present, so an absent key keeps the field's current value
        // instead of clearing it; for example, parsing {"serviceID":"7"} into an instance whose
        // serviceName is "x" leaves serviceName as "x".
        if (body.has("profileDesc"))
        {
            profileDesc = body.getString("profileDesc");
        }
        
        if (body.has("serviceID"))
        {
            serviceID = body.getString("serviceID");
        }
        
        if (body.has("serviceName"))
        {
            serviceName = body.getString("serviceName");
        }
        
        if (body.has("beginTime"))
        {
            beginTime = body.getString("beginTime");
        }
        
        if (body.has("endTime"))
        {
            endTime = body.getString("endTime");
        }
        
        if (body.has("price"))
        {
            price = body.getString("price");
        }
        
        if (body.has("packageType"))
        {
            packageType = body.getString("packageType");
        }
        
        if (body.has("packageCycle"))
        {
            packageCycle = body.getString("packageCycle");
        }
        
        if (body.has("cycleDays"))
        {
            cycleDays = body.getString("cycleDays");
        }
        
        // copyFlag 不解析
        
        if (body.has("packageStyle"))
        {
            packageStyle = body.getString("packageStyle");
        }
        
        if (body.has("creator"))
        {
            creator = body.getString("creator");
        }
        
        if (body.has("ownerType"))
        {
            ownerType = body.getString("ownerType");
        }
        
        if (body.has("efficientType"))
        {
            efficientType = body.getString("efficientType");
        }
        
        if (body.has("autoRegister"))
        {
            autoRegister = body.getString("autoRegister");
        }
        
        if (body.has("relativeTime"))
        {
            relativeTime = body.getString("relativeTime");
        }
        
        if (body.has("relativeUnit"))
        {
            relativeUnit = body.getString("relativeUnit");
        }
        
        if (body.has("orderAgainFlag"))
        {
            orderAgainFlag = body.getString("orderAgainFlag");
        }
        
        if (body.has("preDefaultWay"))
        {
            preDefaultWay = body.getString("preDefaultWay");
        }
        
        if (body.has("postDefaultWay"))
        {
            postDefaultWay = body.getString("postDefaultWay");
        }
        
        if (body.has("reminderType"))
        {
            reminderType = body.getString("reminderType");
        }
        
        if (body.has("reminderTime"))
        {
            reminderTime = body.getString("reminderTime");
        }
        
        if (body.has("createTime"))
        {
            createTime = body.getString("createTime");
        }
        
        if (body.has("description"))
        {
            description = body.getString("description");
        }
        
        if (body.has("subStyle"))
        {
            subStyle = body.getString("subStyle");
        }
        
        if (body.has("dupOrderFlag"))
        {
            dupOrderFlag = body.getString("dupOrderFlag");
        }
        
        // The rule list is rebuilt only when the array is non-null and non-empty; an empty array
        // leaves any earlier ruleList in place.
        if (body.has("ruleList"))
        {
            JsonArray temp = body.getJsonArray("ruleList");
            
            if (null != temp && temp.length() > 0)
            {
                // A new Vector replaces the old one rather than being appended to, so parsing
                // twice does not duplicate rules.
                ruleList = new Vector();
                ruleInfosListArray = temp;
                
                for (i = 0; i < ruleInfosListArray.length(); i++)
                {
                    ruleInfo = new MusicServiceRuleInfo();
                    
                    // Each array element becomes a new rule, so the list length equals the array
                    // length. If getJsonObject yields null, the rule's parseJson returns early and
                    // a rule with all fields null is still added.
                    ruleInfo.parseJson(ruleInfosListArray.getJsonObject(i));
                    
                    ruleList.addElement(ruleInfo);
                }
            }
        }
        
        if (body.has("recorderPackageCode"))
        {
            recorderPackageCode = body.getString("recorderPackageCode");
        }
        
        if (body.has("allowOfflineStream"))
        {
            allowOfflineStream = body.getString("allowOfflineStream");
        }
        
        if (body.has("dataPackageCode"))
        {
            dataPackageCode = body.getString("dataPackageCode");
        }
        
        if (body.has("dataPackageSize"))
        {
            dataPackageSize = body.getString("dataPackageSize");
        }
        
        if (body.has("dataPackageServiceID"))
        {
            dataPackageServiceID = body.getString("dataPackageServiceID");
        }
        
        if (body.has("sdpServiceID"))
        {
            sdpServiceID = body.getString("sdpServiceID");
        }
        
        if (body.has("sdpProductID"))
        {
            sdpProductID = body.getString("sdpProductID");
        }
        
        if (body.has("giftDefRBT"))
        {
            giftDefRBT = body.getString("giftDefRBT");
        }
        
        if (body.has("contractPackage"))
        {
            contractPackage = body.getString("contractPackage");
        }
        
        if (body.has("rbtFlag"))
        {
            rbtFlag = body.getString("rbtFlag");
        }
        
        if (body.has("disorderNote"))
        {
            disorderNote = body.getString("disorderNote");
        }

        if (body.has("onlineStreaming"))
        {
            // The value is read as a string and turned into an int by StringUtils.parseIntOrZero.
            // This is the only field converted on parse, and it replaces the default of 1 whenever
            // the key is present.
            onlineStreaming = StringUtils.parseIntOrZero(body.getString("onlineStreaming"));
        }
        
        if (body.has("basicMinConversion"))
        {
            basicMinConversion = body.getString("basicMinConversion");
        }
        
        if (body.has("currencyUnit"))
        {
            currencyUnit = body.getString("currencyUnit");
        }

        if (body.has("extensionInfo"))
        {
            JsonArray temp = body.getJsonArray("extensionInfo");
            if (null != temp && temp.length() > 0)
            {
                // A fresh HashMap replaces any earlier map, so entries from a previous parse do
                // not survive; a null or empty array leaves the old map untouched.
                extensionInfo = new HashMap<String, String>();
                for (i = 0; i < temp.length(); i++)
                {
                    JsonObject extensionInfoBody = temp.getJsonObject(i);
                    // An entry without a key is stored under the null key, and one without a value
                    // maps to null; HashMap accepts both.
                    String key = extensionInfoBody.has("key") ? extensionInfoBody.getString("key") : null;
                    String value = extensionInfoBody.has("value") ? extensionInfoBody.getString("value") : null;
                    // Later duplicates overwrite earlier ones:
                    // [{"key":"a","value":"1"},{"key":"a","value":"2"}] yields {"a":"2"}, one
                    // entry for two array items.
                    extensionInfo.put(key, value); 
                }
            }
        }
        
        if (body.has("streamingIntlCPMusic"))
        {
            streamingIntlCPMusic = body.getString("streamingIntlCPMusic");
        }
        
        if (body.has("allowLiveRadio"))
        {
            allowLiveRadio = body.getString("allowLiveRadio");
        }
    }
    
    public void setAllowLiveRadio(String allowLiveRadio) {
        this.allowLiveRadio = allowLiveRadio;
    }

    public void setAllowOfflineStream(String allowOfflineStream)
    {
        this.allowOfflineStream = allowOfflineStream;
    }
    
    public void setAutoRegister(String autoRegister)
    {
        this.autoRegister = autoRegister;
    }
    
    public void setBasicMinConversion(String basicMinConversion)
    {
        this.basicMinConversion = basicMinConversion;
    }
    
    public void setBeginTime(String beginTime)
    {
        this.beginTime = beginTime;
    }
    
    public void setContractPackage(String contractPackage)
    {
        this.contractPackage = contractPackage;
    }
    
    /**
     * This setter is the only way to give copyFlag a value, because parseJson skips that key.
     */
    public void setCopyFlag(String copyFlag)
    {
        this.copyFlag = copyFlag;
    }
    
    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }
    
    public void setCreator(String creator)
    {
        this.creator = creator;
    }
    
    public void setCurrencyUnit(String currencyUnit)
    {
        this.currencyUnit = currencyUnit;
    }
    
    public void setCycleDays(String cycleDays)
    {
        this.cycleDays = cycleDays;
    }
    
    public void setDataPackageCode(String dataPackageCode)
    {
        this.dataPackageCode = dataPackageCode;
    }
    
    public void setDataPackageServiceID(String dataPackageServiceID)
    {
        this.dataPackageServiceID = dataPackageServiceID;
    }
    
    public void setDataPackageSize(String dataPackageSize)
    {
        this.dataPackageSize = dataPackageSize;
    }
    
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    public void setDisorderNote(String disorderNote)
    {
        this.disorderNote = disorderNote;
    }
    
    public void setDupOrderFlag(String dupOrderFlag)
    {
        this.dupOrderFlag = dupOrderFlag;
    }
    
    public void setEfficientType(String efficientType)
    {
        this.efficientType = efficientType;
    }
    
    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }
    
    /**
     * Stores the caller's map by reference, and any Map type is accepted; its iteration order then
     * decides the array order in packJson.
     */
    public void setExtensionInfo(Map<String, String> extensionInfo) {
        this.extensionInfo = extensionInfo;
    }

    public void setGiftDefRBT(String giftDefRBT)
    {
        this.giftDefRBT = giftDefRBT;
    }
    
    /**
     * Overrides the default of 1; packJson emits the value as an int.
     */
    public void setOnlineStreaming(int onlineStreaming)
    {
        this.onlineStreaming = onlineStreaming;
    }
    
    public void setOrderAgainFlag(String orderAgainFlag)
    {
        this.orderAgainFlag = orderAgainFlag;
    }
    
    public void setOwnerType(String ownerType)
    {
        this.ownerType = ownerType;
    }
    
    public void setPackageCycle(String packageCycle)
    {
        this.packageCycle = packageCycle;
    }
    
    public void setPackageStyle(String packageStyle)
    {
        this.packageStyle = packageStyle;
    }
    
    public void setPackageType(String packageType)
    {
        this.packageType = packageType;
    }
    
    public void setPostDefaultWay(String postDefaultWay)
    {
        this.postDefaultWay = postDefaultWay;
    }
    
    public void setPreDefaultWay(String preDefaultWay)
    {
        this.preDefaultWay = preDefaultWay;
    }
    
    public void setPrice(String price)
    {
        this.price = price;
    }
    
    public void setProfileDesc(String profileDesc)
    {
        this.profileDesc = profileDesc;
    }
    
    public void setRbtFlag(String rbtFlag)
    {
        this.rbtFlag = rbtFlag;
    }
    
    public void setRecorderPackageCode(String recorderPackageCode)
    {
        this.recorderPackageCode = recorderPackageCode;
    }
    
    public void setRelativeTime(String relativeTime)
    {
        this.relativeTime = relativeTime;
    }
    
    public void setRelativeUnit(String relativeUnit)
    {
        this.relativeUnit = relativeUnit;
    }
    
    public void setReminderTime(String reminderTime)
    {
        this.reminderTime = reminderTime;
    }
    
    public void setReminderType(String reminderType)
    {
        this.reminderType = reminderType;
    }
    
    /**
     * Stores the caller's Vector by reference; packJson casts every element to
     * MusicServiceRuleInfo, so only such objects may be placed in it.
     */
    public void setRuleList(Vector ruleList)
    {
        this.ruleList = ruleList;
    }
    
    public void setSdpProductID(String sdpProductID)
    {
        this.sdpProductID = sdpProductID;
    }
    
    public void setSdpServiceID(String sdpServiceID)
    {
        this.sdpServiceID = sdpServiceID;
    }
    
    public void setServiceID(String serviceID)
    {
        this.serviceID = serviceID;
    }
    
    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;
    }
    
    public void setStreamingIntlCPMusic(String streamingIntlCPMusic) {
        this.streamingIntlCPMusic = streamingIntlCPMusic;
    }

    public void setSubStyle(String subStyle)
    {
        this.subStyle = subStyle;
    }
    
    @Override
    public String toString()
    {
        // Lists every field by name. ruleList and extensionInfo are rendered through the
        // collections' own toString, which calls MusicServiceRuleInfo.toString for each rule.
        return "MusicServiceInfo [serviceID=" + serviceID
                + ", serviceName=" + serviceName + ", beginTime=" + beginTime
                + ", endTime=" + endTime + ", price=" + price + ", packageType="
                + packageType + ", packageCycle=" + packageCycle
                + ", cycleDays=" + cycleDays + ", copyFlag=" + copyFlag
                + ", packageStyle=" + packageStyle + ", creator=" + creator
                + ", ownerType=" + ownerType + ", efficientType="
                + efficientType + ", autoRegister=" + autoRegister
                + ", relativeTime=" + relativeTime + ", relativeUnit="
                + relativeUnit + ", orderAgainFlag=" + orderAgainFlag
                + ", preDefaultWay=" + preDefaultWay + ", postDefaultWay="
                + postDefaultWay + ", reminderType=" + reminderType
                + ", reminderTime=" + reminderTime + ", createTime="
                + createTime + ", description=" + description + ", subStyle="
                + subStyle + ", dupOrderFlag=" + dupOrderFlag + ", ruleList="
                + ruleList + ", recorderPackageCode=" + recorderPackageCode
                + ", allowOfflineStream=" + allowOfflineStream
                + ", dataPackageCode=" + dataPackageCode + ", dataPackageSize="
                + dataPackageSize + ", dataPackageServiceID="
                + dataPackageServiceID + ", sdpServiceID=" + sdpServiceID
                + ", sdpProductID=" + sdpProductID + ", giftDefRBT="
                + giftDefRBT + ", contractPackage=" + contractPackage
                + ", rbtFlag=" + rbtFlag + ", disorderNote=" + disorderNote
                + ", onlineStreaming=" + onlineStreaming + ", basicMinConversion="
                + basicMinConversion + ", currencyUnit=" + currencyUnit
                + ", profileDesc=" + profileDesc + ", extensionInfo="
                + extensionInfo + ", streamingIntlCPMusic=" + streamingIntlCPMusic
                +", allowLiveRadio=" + allowLiveRadio + "]";
    }
    
}
