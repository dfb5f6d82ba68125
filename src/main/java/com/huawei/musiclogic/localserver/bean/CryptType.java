/*
 * Encryption types keyed by the string codes "0", "1" and "2"; parse maps a code back to its
 * constant, and FileReaderFactory turns each constant into its reader.
 */
package com.huawei.musiclogic.localserver.bean;

/**
 * 加密方式 枚举 * <br/>
 */
public enum CryptType {
    /**
     * RC4
     */
    rc4("0"),
    /**
     * DRM
     */
    drm("1"),
    /**
     * AES
     */
    aes("2");

    /**
     * 取值
     */
    private String value;

    private CryptType(String value) {
        this.value = value;
    }

    /**
     * 解析成CryptType，无法识别时返回null
     */
    public static CryptType parse(String oV) {
        CryptType res = null;
        // Calling equals on the constant's value means a null code gives null instead of throwing.
        if (rc4.value.equals(oV)) {
            res = rc4;
        } else if (drm.value.equals(oV)) {
            res = drm;
        } else if (aes.value.equals(oV)) {
            res = aes;
        }
        return res;
    }

    public String getValue() {
        return value;
    }
}
