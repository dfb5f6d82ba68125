/*
 * Packs app, device and session statistics into one JSON body for the log-management
 * reportAppStatistic action. Callers fill the string fields through the setters, and genHttpBody
 * then reads them all at once. It also adds the current user from getCurUserID when one is
 * returned, and it logs rather than throws if packing fails. Seventeen fields are put into the
 * body whether set or not. Nine, from osType to IMSI, are put only when StringUtils.isEmpty says
 * they are not empty. ReportAppStatisticRsp reads nothing from the reply.
 */
package com.huawei.musicsdk.request.sysconf.reportappstatistic;

import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

public class ReportAppStatisticReq extends BaseRequest {
    private static final String TAG = "ReportAppStatisticReq";
    /**
     * IMEI and IMSI are the last two optional keys; each is sent under its upper-case name and
     * only when non-empty.
     */
    private String IMEI;
    private String IMSI;
    private String appChannelID;
    private String appLaunchTime;
    private String appVersion;
    private String boardName;
    private String brandName;
    private String buildID;
    private String cpuAbi;
    private String cpuSerial;
    private String dataKey;
    private String deviceBrand;
    private String deviceName;
    private String deviceUniqueID;
    private String deviceVersion;
    private String display;
    private String installTime;
    /**
     * Passed through as a string; no check of its content is made.
     */
    private String isFirstTimeActivate;
    private String macAddress;
    private String manufacture;
    private String osType;
    private String osVersion;
    private String packageName;
    private String sessionDuration;
    private String tags;
    /**
     * Sent under the body key clientUUID rather than uuid; getUuid and setUuid keep the field's
     * own name.
     */
    private String uuid;

    public ReportAppStatisticReq(Object aContext, BaseCallback aCallback) {
        super(aContext, aCallback);
    }

    @Override // com.huawei.musicsdk.ability.http.data.BaseRequest
    protected BaseResponse genActualResponse() {
        return new ReportAppStatisticRsp();
    }

    @Override // com.huawei.musicsdk.ability.http.data.BaseRequest
    protected String genHttpParam() {
        return null;
    }

    @Override // com.huawei.musicsdk.ability.http.data.BaseRequest
    public String genHttpBody() {
        // The append happens only after every key is packed. So if any put or getCurUserID throws,
        // the warning is logged and the buffer is returned empty, and a partial body is never
        // returned.
        StringBuffer aBody = new StringBuffer();
        try {
            JsonObject body = new JsonObject();
            // These seventeen keys are put unconditionally, in this order, whatever the field
            // holds.
            body.put("clientUUID", this.uuid);
            body.put("dataKey", this.dataKey);
            body.put("appLaunchTime", this.appLaunchTime);
            body.put("boardName", this.boardName);
            body.put("cpuAbi", this.cpuAbi);
            body.put("deviceName", this.deviceName);
            body.put("display", this.display);
            body.put("buildID", this.buildID);
            body.put("deviceBrand", this.deviceBrand);
            body.put("manufacture", this.manufacture);
            body.put("tags", this.tags);
            body.put("macAddress", this.macAddress);
            body.put("cpuSerial", this.cpuSerial);
            body.put("deviceUniqueID", this.deviceUniqueID);
            body.put("installTime", this.installTime);
            body.put("appChannelID", this.appChannelID);
            body.put("isFirstTimeActivate", this.isFirstTimeActivate);
            // The user comes from the base request's getCurUserID. When it returns null the userID
            // key is left out; otherwise the packed form from UserID.packJson is nested under it.
            UserID userID = getCurUserID();
            if (userID != null) {
                body.put("userID", userID.packJson());
            }
            // From here on each key appears only when its field is non-empty per
            // StringUtils.isEmpty. An unset osVersion, for example, leaves the key out instead of
            // sending it blank.
            if (!StringUtils.isEmpty(this.osType)) {
                body.put("osType", this.osType);
            }
            if (!StringUtils.isEmpty(this.osVersion)) {
                body.put("osVersion", this.osVersion);
            }
            if (!StringUtils.isEmpty(this.appVersion)) {
                body.put("appVersion", this.appVersion);
            }
            if (!StringUtils.isEmpty(this.deviceVersion)) {
                body.put("deviceVersion", this.deviceVersion);
            }
            if (!StringUtils.isEmpty(this.packageName)) {
                body.put("packageName", this.packageName);
            }
            if (!StringUtils.isEmpty(this.brandName)) {
                body.put("brandName", this.brandName);
            }
            if (!StringUtils.isEmpty(this.sessionDuration)) {
                body.put("sessionDuration", this.sessionDuration);
            }
            if (!StringUtils.isEmpty(this.IMEI)) {
                body.put("IMEI", this.IMEI);
            }
            if (!StringUtils.isEmpty(this.IMSI)) {
                body.put("IMSI", this.IMSI);
            }
            aBody.append(body.toString());
        } catch (Exception e) {
            Logger2.logWarnWithThrowable(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return aBody.toString();
    }

    /**
     * Shares the saes_appserver LogManage path with the tracking-ID request; only the final action
     * differs.
     */
    @Override // com.huawei.musicsdk.ability.http.data.BaseRequest
    protected String getActionName() {
        return "/pe/restservices/saes_appserver/LogManage/reportAppStatistic";
    }

    /**
     * Getters return the stored fields unchanged and play no part in building the body, which
     * reads the fields directly.
     */
    public String getAppChannelID() {
        return this.appChannelID;
    }

    public String getAppLaunchTime() {
        return this.appLaunchTime;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getBoardName() {
        return this.boardName;
    }

    public String getBrandName() {
        return this.brandName;
    }

    public String getBuildID() {
        return this.buildID;
    }

    public String getCpuAbi() {
        return this.cpuAbi;
    }

    public String getCpuSerial() {
        return this.cpuSerial;
    }

    public String getDataKey() {
        return this.dataKey;
    }

    public String getDeviceBrand() {
        return this.deviceBrand;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getDeviceUniqueID() {
        return this.deviceUniqueID;
    }

    public String getDeviceVersion() {
        return this.deviceVersion;
    }

    public String getDisplay() {
        return this.display;
    }

    public String getIMEI() {
        return this.IMEI;
    }

    public String getIMSI() {
        return this.IMSI;
    }

    public String getInstallTime() {
        return this.installTime;
    }

    public String getIsFirstTimeActivate() {
        return this.isFirstTimeActivate;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public String getManufacture() {
        return this.manufacture;
    }

    public String getOsType() {
        return this.osType;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getSessionDuration() {
        return this.sessionDuration;
    }

    public String getTags() {
        return this.tags;
    }

    public String getUuid() {
        return this.uuid;
    }

    /**
     * Setters store the reference as given, with no trimming or validation. Whether a value
     * reaches the body depends on which group its field belongs to.
     */
    public void setAppChannelID(String appChannelID) {
        this.appChannelID = appChannelID;
    }

    public void setAppLaunchTime(String appLaunchTime) {
        this.appLaunchTime = appLaunchTime;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBuildID(String buildID) {
        this.buildID = buildID;
    }

    public void setCpuAbi(String cpuAbi) {
        this.cpuAbi = cpuAbi;
    }

    public void setCpuSerial(String cpuSerial) {
        this.cpuSerial = cpuSerial;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceUniqueID(String deviceUniqueID) {
        this.deviceUniqueID = deviceUniqueID;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    /**
     * The lower-case parameter lands in the upper-case IMEI field; an empty value here means no
     * IMEI key in the body.
     */
    public void setIMEI(String imei) {
        this.IMEI = imei;
    }

    /**
     * Same rule as IMEI: an empty value leaves IMSI out.
     */
    public void setIMSI(String imsi) {
        this.IMSI = imsi;
    }

    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }

    public void setIsFirstTimeActivate(String isFirstTimeActivate) {
        this.isFirstTimeActivate = isFirstTimeActivate;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    /**
     * osType and osVersion are optional: setting either to a value that StringUtils.isEmpty treats
     * as empty drops it from the body.
     */
    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * sessionDuration is stored as a string, so its unit and format are up to the caller; it is
     * optional in the body.
     */
    public void setSessionDuration(String sessionDuration) {
        this.sessionDuration = sessionDuration;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * Set this before the body is packed. An unset uuid is still put under clientUUID, because
     * that key is in the unconditional group.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
