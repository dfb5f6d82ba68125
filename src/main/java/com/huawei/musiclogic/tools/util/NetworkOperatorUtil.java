/*
 * Reads operator, SIM and network details from the Android TelephonyManager into a
 * NetworkOperatorInfo holder, and uses them to decide whether the device is roaming.
 * isNetworkRoaming first checks connectivity and the configured mobilecountrycode. It then calls
 * getOperatorInfo to get the current network operator code and treats the device as roaming when
 * that code does not start with the configured value. getNetworkTypeName turns the telephony
 * network type constant into a short label for the holder.
 */
package com.huawei.musiclogic.tools.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.network.NetworkUtils;
import com.huawei.musiclogic.tools.config.ConfigManager;

/**
 * 
 * NetworkOperatorUtil
 */
public final class NetworkOperatorUtil {

    /**
     * NetworkOperatorInfo
     */
    public static class NetworkOperatorInfo {
        /**
         * The fields hold the strings TelephonyManager returned, with networkType holding the
         * label from getNetworkTypeName; only networkOperator has a getter, so the other fields
         * can only be read through toString.
         */
        private String networkOperatorName;
        private String networkOperator;
        private String networkCountryIso;
        private String deviceId;
        private String simOperatorName;
        private String simOperator;
        private String simCountryIso;
        private String networkType;

        public void setNetworkOperatorName(String networkOperatorName) {
            this.networkOperatorName = networkOperatorName;
        }

        public String getNetworkOperator() {
            return networkOperator;
        }

        public void setNetworkOperator(String networkOperator) {
            this.networkOperator = networkOperator;
        }

        public void setNetworkCountryIso(String networkCountryIso) {
            this.networkCountryIso = networkCountryIso;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setSimOperatorName(String simOperatorName) {
            this.simOperatorName = simOperatorName;
        }

        public void setSimOperator(String simOperator) {
            this.simOperator = simOperator;
        }

        public void setSimCountryIso(String simCountryIso) {
            this.simCountryIso = simCountryIso;
        }

        public void setNetworkType(String networkType) {
            this.networkType = networkType;
        }

        /**
         * All fields except deviceId are printed. getOperatorInfo writes this text to the
         * debug log.
         */
        @Override
        public String toString() {
            return "NetworkOperatorInfo [networkOperatorName=" + networkOperatorName + ", networkOperator="
                + networkOperator + ", networkCountryIso=" + networkCountryIso
                + ", simOperatorName=" + simOperatorName + ", simOperator=" + simOperator + ", simCountryIso="
                + simCountryIso + ", networkType=" + networkType + "]";
        }

    }

    /**
     * Get the information of the operator.
     * 
     * @param context android.content.Context
     * @return NetworkOperatorInfo
     */
    public static NetworkOperatorInfo getOperatorInfo(Context context) {
        NetworkOperatorInfo operatorInfo = new NetworkOperatorInfo();
        // Every field is read from this one TelephonyManager. getDeviceId requires the
        // READ_PHONE_STATE permission on Android, and a SecurityException from it would propagate
        // out of this method.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        operatorInfo.setNetworkOperatorName(telephonyManager.getNetworkOperatorName()); // 运营商名字
                                                                                        // if
                                                                                        // available
        operatorInfo.setDeviceId(telephonyManager.getDeviceId()); // IMEI
                                                                  // if
                                                                  // GSM else
                                                                  // MEID or
                                                                  // ESN
                                                                  // if
                                                                  // CDMA
        operatorInfo.setNetworkCountryIso(telephonyManager.getNetworkCountryIso()); // 国家码
                                                                                    // if
                                                                                    // available
        operatorInfo.setNetworkOperator(telephonyManager.getNetworkOperator()); // 移动国家码/移动网号
                                                                                // if
                                                                                // available
        operatorInfo.setNetworkType(getNetworkTypeName(telephonyManager.getNetworkType())); // 网络制式
        operatorInfo.setSimCountryIso(telephonyManager.getSimCountryIso()); // SIM卡国家码
        operatorInfo.setSimOperator(telephonyManager.getSimOperator()); // SIM卡移动国家码/移动网号
        operatorInfo.setSimOperatorName(telephonyManager.getSimOperatorName()); // SIM卡运营商名字
        // The info, without deviceId, is logged, so this runs on every isNetworkRoaming call.
        Logger2.logDebug("NetworkOperatorUtil", "networkOperatorInfo:" + operatorInfo);
        return operatorInfo;
    }

    /**
     * Determine if the operator network roaming.
     * 
     * @param context android.content.Context
     * @return true if roaming, false otherwise
     */
    public static boolean isNetworkRoaming(Context context) {
        // Each of the three checks below returns false, so having no connection, no configured
        // code or no operator code all count as not roaming.
        Logger2.logDebug("NetworkOperatorUtil", "isNetworkRoaming");
        // 是否无网络
        if (!NetworkUtils.isNetworkConnected(context)) {
            return false;
        }
        // 当前配置是否为空
        String mobileCountryCode = ConfigManager.getInstance().getString("mobilecountrycode");
        if (com.huawei.ambp.ability.utils.strings.StringUtils.isEmpty(mobileCountryCode)) {
            return false;
        }
        // 当前网络是否无卡
        String currentCode = getOperatorInfo(context).getNetworkOperator();
        if (com.huawei.ambp.ability.utils.strings.StringUtils.isEmpty(currentCode)) {
            return false;
        }
        // 当前网络制式码是否与国家码一致
        if (!currentCode.startsWith(mobileCountryCode)) {
            return true;
        }
        return false;
    }

    /**
     * getNetworkTypeName.
     * 
     * @param type int
     * @return String
     */
    private static String getNetworkTypeName(int type) {
        // The label starts as UNKNOWN, so NETWORK_TYPE_UNKNOWN and any constant without a case,
        // such as NETWORK_TYPE_LTE, keep that label.
        String strNetworkType = "UNKNOWN";
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                strNetworkType = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                strNetworkType = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                strNetworkType = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                strNetworkType = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                strNetworkType = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                strNetworkType = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                strNetworkType = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                strNetworkType = "EVDO_0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                strNetworkType = "EVDO_A";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                strNetworkType = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                strNetworkType = "IDEN";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                break;
        }
        return strNetworkType;
    }

}
