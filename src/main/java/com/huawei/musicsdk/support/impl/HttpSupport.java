/*
 * Supplies the Android side of TextStore: a user agent built from device build fields, AES
 * encryption of text into hex strings, and an MD5 hex digest used as a cache key. Encryption uses
 * either a stored shared secret or a key derived with SHA-256. Each method catches its own
 * exceptions, logs them and returns an empty string instead of throwing.
 */
package com.huawei.musicsdk.support.impl;

import android.os.Build;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.ambp.ability.utils.crypto.Sha256;
import com.elrotec.framework.utils.FileUtil;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.storage.TextStore;

import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Http 后台实现
 */
public class HttpSupport extends TextStore {

    private static final String TAG = "Android HttpSupport";


    /**
     * @return user agent
     */
    @Override
    public String getUserAgent() {
            // The result has the form model#release#10; model "X" on release "12" gives "X#12#10".
            // An empty model becomes "Android", and an empty release leaves nothing between the
            // first two separators.
            String osUserAgent = Build.MODEL;
        if (StringUtils.isEmpty(osUserAgent)) {
            osUserAgent = "Android";
        }
        String osVer = Build.VERSION.RELEASE;
        if (StringUtils.isEmpty(osVer)) {
            osVer = "";
        }
        StringBuffer sbHwUserAgent = new StringBuffer(osUserAgent);
        sbHwUserAgent.append("#");
        sbHwUserAgent.append(osVer);
        sbHwUserAgent.append("#10");
        Logger2.logDebug(TAG, "getUserAgent, hwUserAgent=" + sbHwUserAgent);
        return sbHwUserAgent.toString();
    }

    /**
     * 获取密文.
     * 
     * @param srcTxt
     *            原明文
     * @return 密文
     */
    @Override
    public String encrypt(String srcTxt) {
        if (srcTxt == null) {
            return "";
        }
        String encryptedTxt = "";
        try {
            // The key bytes come straight from the stored secret string, so their length must be a
            // valid AES key size of 16, 24 or 32; otherwise init throws and "" is returned.
            String keySrc = GlobalDataStore.getInstance().getString("key_publicsharedsecret", true, false);
            Key key = new SecretKeySpec(keySrc.getBytes(), 0, keySrc.length(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] src = srcTxt.getBytes();
            // PKCS5 padding always adds 1 to 16 bytes, so the output is the input length rounded
            // down to a multiple of 16, plus 16: 20 bytes give 32, and exactly 16 bytes also give
            // 32.
            byte[] dst = new byte[(src.length / 16) * 16 + 16];
            cipher.doFinal(src, 0, src.length, dst, 0);
            encryptedTxt = FileUtil.bytes2Hex(dst);
        } catch (Exception ex) {
            Logger2.logVerboseWithThrowable(TAG, "encryptPsw exception,", ex);
        }
        return encryptedTxt;
    }

    /**
     * Authorization认证时的鉴权头信息密文.
     * 
     * @param srcTxt
     *            原文
     * @param keySrc
     *            原密钥
     * @return Authorization头信息密文
     */
    @Override
    public String encryptWithKey(String srcTxt, String keySrc) {
        String encryptedTxt = "";
        try {
            String keyEncoded = Sha256.hash(keySrc);
            if (StringUtils.isEmpty(keyEncoded) || keyEncoded.length() != 64) {
                Logger2.logDebug(TAG, "getHeadOfAuthorization, SHA256 error");
                return "";
            }
            // The hex SHA-256 digest is 64 characters, and characters 24 to 39 give 16 ASCII
            // bytes, which is an AES-128 key.
            keySrc = keyEncoded.substring(24, 40);
            Key key = new SecretKeySpec(keySrc.getBytes(), 0, keySrc.length(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // A null srcTxt throws here; the exception is caught below and "" is returned.
            byte[] src = srcTxt.getBytes();
            byte[] dst = new byte[(src.length / 16) * 16 + 16];
            cipher.doFinal(src, 0, src.length, dst, 0);
            encryptedTxt = FileUtil.bytes2Hex(dst);
        } catch (Exception ex) {
            Logger2.logVerboseWithThrowable(TAG, "getHeadOfAuthorization exception,", ex);
        }
        return encryptedTxt;
    }

    /**
     * get cache key from real url.
     * 
     * @param realUrl
     *            real url
     * @return cache key
     */
    @Override
    public String digest(String realUrl) {
        String key = "";
        if (realUrl == null) {
            return key;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] oldStr = realUrl.getBytes();
            System.out.println(realUrl.length() + ", " + oldStr.length);
            md5.update(oldStr, 0, oldStr.length);
            // MD5 output is always 16 bytes, which the loop below renders as 32 lowercase hex
            // characters.
            byte[] bytes = new byte[16];
            md5.digest(bytes, 0, bytes.length);
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < bytes.length; offset++) {
                int num = bytes[offset];
                // Bytes are signed, so -1 becomes 255 ("ff"). Values under 16 get a leading zero,
                // so 10 becomes "0a" and every byte takes exactly two characters.
                if (num < 0)
                    num += 256;
                if (num < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(num));
            }
            key = buf.toString();
        } catch (Exception e) {
            Logger2.logVerboseWithThrowable(TAG, "getCacheKey, exception occurs", e);
        }
        return key;
    }
}
