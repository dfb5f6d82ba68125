/*
 * Static helpers that read storage, app, device and network details for the rest of the program.
 * The storage methods multiply StatFs block size by a block count, and the two "internal" methods
 * return the external-storage figure instead whenever it is usable. App, telephony and settings
 * lookups all take the shared Context from GlobalConfig, and most return an empty string when the
 * lookup throws. A client id is created once, kept in GlobalDataStore, and reused on later calls,
 * including by the hash-code method. The remaining methods walk a directory tree, copy a URL to a
 * file, read a MAC address or CPU serial, or return Build fields.
 */
package com.huawei.musiclogic.tools.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.softclient.common.audioplayer.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Device, storage and app information helpers.
 */
public final class SystemUtil {

    /**
     * Log tag passed to every Logger2 call in this class.
     */
    private static final String TAG = "SystemUtil";

    /**
     * Returned by getMacAddress when no interface address is read or a SocketException occurs.
     */
    private static final String MAC_ADDRESS = "000000000000";

    /**
     * Returned by getCpuSerial when no "Serial" line is found or reading fails.
     */
    private static final String CPU_SERIAL = "0000000000000000";

    /**
     * Key under which getClientId stores and later finds the generated id in GlobalDataStore;
     * changing it makes every device generate a new id.
     */
    private static final String GENERATE_CLIENT_ID = "generateClientId";

    /**
     * get total storage size, the external storage size is preferred when it is available
     *
     * @return total storage size
     */
    public static long getInternalTotalSize() {
        // The data-directory figures are read before the external check but are used only when the
        // external total is not positive.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long blockCount = statFs.getBlockCount();

        long externalTotalSize = getExternalTotalSize();
        // getExternalTotalSize returns -1 when external storage is unavailable, so the test "> 0"
        // falls through to the data directory; e.g. 4096-byte blocks times 1000 blocks gives
        // 4,096,000.
        if (externalTotalSize > 0) {
            return externalTotalSize;
        }

        return blockSize * blockCount;
    }

    /**
     * get phone external Rom total size if this method didn't work, will return -1
     *
     * @return phone external Rom total size
     */
    public static long getExternalTotalSize() {
        // Availability is decided by FileUtils.checkSDCardavailable; when it is false the caller
        // gets -1 rather than 0, so callers must test the sign.
        if (FileUtils.checkSDCardavailable()) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(sdcardDir.getPath());
            long blockSize = statFs.getBlockSize();
            long blockCount = statFs.getBlockCount();
            // Both factors are long, so the product is computed in 64 bits and large volumes do
            // not overflow int.
            return blockSize * blockCount;
        }
        return -1L;
    }

    /**
     * get available storage size, the external available size is preferred when it is greater than 1
     *
     * @return available storage size
     */
    public static long getInternalAvailableSize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        long externalAvailableSize = getExternalAvailableSize();
        // The threshold here is "> 1", unlike the "> 0" test in getInternalTotalSize, so an
        // external result of 0 or 1 also falls back to the data directory.
        if (externalAvailableSize > 1) {
            return externalAvailableSize;
        }
        // Uses available blocks, which counts only space the app can use, not all free blocks.
        return blockSize * availableBlocks;
    }

    /**
     * get phone external Rom available size if this method didn't work, will return -1
     *
     * @return phone External Rom available size
     */
    public static long getExternalAvailableSize() {
        if (FileUtils.checkSDCardavailable()) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(sdcardDir.getPath());
            long blockSize = statFs.getBlockSize();
            long availableBlocks = statFs.getAvailableBlocks();
            return blockSize * availableBlocks;
        }
        return -1L;
    }

    /**
     * get the directory size
     *
     * @param filePath directory path
     * @return directory size
     */
    public static long getDirectorySize(String filePath) {
        // Null or empty paths give 0 instead of throwing.
        if (StringUtils.isEmpty(filePath)) {
            return 0;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return 0L;
        }
        long dirSize = 0L;
        // listFiles returns null when the path is a plain file or cannot be read, so passing a
        // file path yields 0 rather than its length.
        File[] flist = file.listFiles();
        if (flist == null) {
            return 0L;
        }
        for (File tempFile : flist) {
            if (tempFile.isDirectory()) {
                // Recurses with the absolute path, so the total sums file lengths across all
                // nested levels; e.g. a 10-byte file plus a subfolder holding a 5-byte file gives
                // 15.
                dirSize += getDirectorySize(tempFile.getAbsolutePath());
            } else {
                dirSize += tempFile.length();
            }
        }
        return dirSize;
    }

    /**
     * get clientIdHashCode via clientId
     *
     * @return clientIdHashCode
     */
    public static int getClientIdHashCode() {
        // The id comes from getClientId, which creates and saves one if none is stored, so this
        // call can write to GlobalDataStore.
        String clientId = getClientId();
        if (clientId == null) {
            return 0;
        }
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Logger2.logInfoWithThrowable(TAG, "getUnicodeInt, exception occurs", e);
        }
        // If UTF-8 encoding fails, the digest is taken over this empty array instead of the id
        // bytes.
        byte[] clientIDBytes = new byte[0];
        try {
            clientIDBytes = clientId.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger2.logInfoWithThrowable(TAG, "getUnicodeInt, exception occurs", e);
        }
        if (messageDigest != null) {
            messageDigest.update(clientIDBytes);
            byte[] hashBytes = messageDigest.digest();
            // The 16-byte MD5 digest is reduced to an int by AppTool.bytesToInt, so the same
            // client id always gives the same number.
            return AppTool.bytesToInt(hashBytes);
        }
        return 0;
    }

    /**
     * get app version name
     *
     * @return app version name
     */
    public static String getVersionName() {

        // Stays empty when the package lookup throws NameNotFoundException.
        String versionName = "";
        try {
            Context context = GlobalConfig.getInstance().getContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.logInfoWithThrowable(TAG, "getVersionName, exception occurs", e);
        }
        return versionName;
    }

    /**
     * Get app package name
     *
     * @return package name
     */
    public static String getPackageName() {
        // Needs GlobalConfig to hold a Context already; no null check is made here.
        Context context = GlobalConfig.getInstance().getContext();
        return context.getPackageName();
    }

    /**
     * get phone IMEI
     *
     * @return String phone IMEI
     */
    public static String getDeviceId() {
        // Any Exception, including one raised by a missing permission, is logged and the empty
        // string is returned; otherwise the value is whatever TelephonyManager returns.
        String deviceId = "";
        try {
            Context context = GlobalConfig.getInstance().getContext();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {
            Logger2.logInfoWithThrowable(TAG, "getDeviceId, exception occurs", e);
        }
        return deviceId;
    }

    /**
     * get phone IMSI
     *
     * @return String phone IMSI
     */
    public static String getSubscriberId() {
        // Same pattern as getDeviceId: empty string when the lookup throws, else the
        // TelephonyManager result as is.
        String subscriberId = "";
        try {
            Context context = GlobalConfig.getInstance().getContext();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            subscriberId = telephonyManager.getSubscriberId();
        } catch (Exception e) {
            Logger2.logInfoWithThrowable(TAG, "getSubscriberId, exception occurs", e);
        }
        return subscriberId;
    }

    /**
     * get phone android ID
     *
     * @return String android ID
     */
    public static String getAndroidId() {
        // Reads the ANDROID_ID secure setting through the content resolver; empty string if that
        // throws.
        String androidID = "";
        try {
            Context context = GlobalConfig.getInstance().getContext();
            androidID = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Logger2.logInfoWithThrowable(TAG, "getPhoneId, exception occurs", e);
        }
        return androidID;
    }

    /**
     * get app first install date (local time)
     *
     * @return String app install date
     */
    public static String getInstallDate() {
        String installDate = "";
        try {
            Context context = GlobalConfig.getInstance().getContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            long installTime = packageInfo.firstInstallTime;
            // SimpleDateFormat here uses the default time zone, so the eight-digit date depends on
            // device settings.
            installDate = new SimpleDateFormat("yyyyMMdd").format(new Date(installTime));
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.logInfoWithThrowable(TAG, "getInstallDate, exception occurs", e);
        }
        return installDate;
    }

    /**
     * get app first install date (UTC)
     *
     * @return String install UTC date
     */
    public static String getInstallUtcDate() {
        String installUTCDate = "";
        try {
            Context context = GlobalConfig.getInstance().getContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            long installTime = packageInfo.firstInstallTime;
            // The install time is passed through ClockUtil.toUtcDate before formatting, producing
            // a 14-digit yyyyMMddHHmmss string, or an empty string on lookup failure.
            installUTCDate = new SimpleDateFormat("yyyyMMddHHmmss").format(ClockUtil.toUtcDate(new Date(installTime)));
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.logInfoWithThrowable(TAG, "getInstallDate, exception occurs", e);
        }
        Logger2.logDebug(TAG, "installUTCDate is " + installUTCDate);
        return installUTCDate;
    }

    /**
     * download file
     *
     * @param remoteUrl remote url
     * @param locPath   the path to save the file
     * @return is success
     */
    public static boolean downloadFile(String remoteUrl, String locPath) {
        // An empty URL fails early and leaves any existing file at locPath untouched.
        if (StringUtils.isEmpty(remoteUrl)) {
            Logger2.logError(TAG, "remoteUrl is empty ");
            return false;
        }
        File sFileLoction = new File(locPath);
        // Any existing file is deleted before the connection opens, so a failed download still
        // removes the old copy; the result of delete is only logged.
        if (sFileLoction.exists()) {
            Logger2.logDebug(TAG, "downloadFile, file exists, delete it: " + locPath + ", isSuccess" + sFileLoction.delete());
        }
        boolean bFlag = false;
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            URL url = new URL(remoteUrl);
            URLConnection con = url.openConnection();
            inStream = con.getInputStream();
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            byte[] buff = new byte[1024];
            int iLen = 0;
            outStream = new FileOutputStream(locPath);
            while ((iLen = inStream.read(buff)) != -1) {
                outStream.write(buff, 0, iLen);
            }
            outStream.flush();
            // Set only after the whole stream is written and flushed; any exception leaves it
            // false, and bytes already written stay in the file.
            bFlag = true;
        } catch (FileNotFoundException e) {
            Logger2.logInfoWithThrowable(TAG, "startDownloadFile, Exception ", e);
        } catch (MalformedURLException e) {
            Logger2.logInfoWithThrowable(TAG, "startDownloadFile, Exception ", e);
        } catch (IOException e) {
            Logger2.logInfoWithThrowable(TAG, "startDownloadFile, Exception ", e);
        } finally {
            // Each stream is closed in its own try so a failure closing the input still lets the
            // output close.
            try {
                if (inStream != null) {
                    inStream.close();
                }
            } catch (IOException e) {
                Logger2.logInfoWithThrowable(TAG, "startDownloadFile, Exception ", e);
            }
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                Logger2.logInfoWithThrowable(TAG, "startDownloadFile, Exception ", e);
            }
        }
        return bFlag;
    }

    /**
     * get MacAddress string, if have no mac address, will return MacAddress string is 000000000000
     *
     * @return MacAddress
     */
    public static String getMacAddress() {
        String macStr = MAC_ADDRESS;
        StringBuffer sb = new StringBuffer();
        try {
            // Tries "eth1" first and uses "wlan0" only when no interface has that name.
            NetworkInterface ni = NetworkInterface.getByName("eth1");
            if (ni == null) {
                ni = NetworkInterface.getByName("wlan0");
            }
            byte[] macAddr = ni == null ? null : ni.getHardwareAddress();
            if (macAddr != null) {
                for (byte b : macAddr) {
                    // Each byte becomes two uppercase hex digits plus a colon; %X on a byte
                    // formats it unsigned, so 0xAB gives "AB", not a sign-extended value.
                    sb.append(String.format("%02X:", b));
                }
                if (sb.length() > 0) {
                    // Drops the trailing colon, e.g. "1A:2B:" becomes "1A:2B" before colons are
                    // removed to give "1A2B".
                    sb.deleteCharAt(sb.length() - 1);
                }
                String macString = sb.toString();
                // An interface that reports an empty address array yields an empty string here
                // rather than MAC_ADDRESS.
                macStr = macString.replace(":", "");
            }
        } catch (SocketException e) {
            Logger2.logInfoWithThrowable(TAG, "getMacAddress, Exception ", e);
            macStr = MAC_ADDRESS;
        }
        Logger2.logDebug(TAG, "MacAddress is " + macStr);
        return macStr;
    }

    /**
     * get cpu serial from /proc/cpuinfo, returns 0000000000000000 when it is not found
     *
     * @return cpu serial
     */
    public static String getCpuSerial() {
        String str = "";
        InputStreamReader ir = null;
        LineNumberReader input = null;
        String cpuSerial = CPU_SERIAL;
        try {
            // Reads the file through a spawned "cat" process rather than opening it directly.
            Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            ir = new InputStreamReader(pp.getInputStream(), "UTF-8");
            input = new LineNumberReader(ir);
            // Reads at most 99 lines and stops at the first line containing "Serial".
            for (int i = 1; i < 100; i++) {
                str = input.readLine();
                if (str == null) {
                    break;
                }
                if (str.indexOf("Serial") > -1) {
                    // Keeps the text after the first colon, trimmed; e.g. "Serial : abc" gives
                    // "abc". With no colon, indexOf returns -1, so the whole trimmed line is kept.
                    cpuSerial = str.substring(str.indexOf(":") + 1, str.length()).trim();
                    break;
                }
            }
        } catch (IOException e) {
            Logger2.logDebugThrowable(TAG, e);
        } finally {
            try {
                // The LineNumberReader is closed before the underlying reader; a failure closing
                // the first skips closing the second.
                if (input != null) {
                    input.close();
                }
                if (ir != null) {
                    ir.close();
                }
            } catch (IOException e) {
                Logger2.logInfoWithThrowable(TAG, e.getMessage(), e);
            }
        }
        return cpuSerial;
    }

    /**
     * get phone model
     *
     * @return model
     */
    public static String getModel() {
        // Returns the same field as getBuildModel.
        return Build.MODEL;
    }

    /**
     * get android os version
     *
     * @return version
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * get phone board data
     *
     * @return board
     */
    public static String getBoard() {
        return Build.BOARD;
    }

    /**
     * get phone brand data
     *
     * @return brand
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * get phone cpu abi data
     *
     * @return cpu abi data
     */
    public static String getCpuAbi() {
        // Build.CPU_ABI reports only the primary ABI.
        return Build.CPU_ABI;
    }

    /**
     * get phone device data
     *
     * @return device data
     */
    public static String getDevice() {
        return Build.DEVICE;
    }

    /**
     * get phone display data
     *
     * @return display data
     */
    public static String getDisplay() {
        return Build.DISPLAY;
    }

    /**
     * get build id data
     *
     * @return build id data
     */
    public static String getBuildId() {
        return Build.ID;
    }

    /**
     * get the end-user-visible name for the end product
     *
     * @return build model data
     */
    public static String getBuildModel() {
        // Returns the same value as getModel.
        return Build.MODEL;
    }

    /**
     * get manufacturer data
     *
     * @return manufacturer data
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * get tags data
     *
     * @return tag data
     */
    public static String getTags() {
        return Build.TAGS;
    }

    /**
     * get ClientId, if have cache will use the old
     * @return clientId value
     */
    public static String getClientId() {
        // A stored non-empty value is always reused, so the id stays stable across calls and app
        // restarts while the data store keeps it.
        String clientId = GlobalDataStore.getInstance().getStoredString(GENERATE_CLIENT_ID);
        if (!StringUtils.isEmpty(clientId)) {
            return clientId;
        }
        // A new random UUID, lowercased with Locale.US so the text does not depend on the device
        // locale, is saved before being returned.
        clientId = UUID.randomUUID().toString().toLowerCase(Locale.US);
        GlobalDataStore.getInstance().saveString(GENERATE_CLIENT_ID, clientId);
        return clientId;
    }

    /**
     * get Broadcast permission
     * @return  Broadcast permission
     */
    public static String getBroadcastPermission() {
        // Appends a fixed suffix to the package name, e.g. "com.example.app" gives
        // "com.example.app.permission.broadcast".
        StringBuilder builder = new StringBuilder();
        builder.append(getPackageName());
        builder.append(".permission.broadcast");
        return builder.toString();
    }

}
