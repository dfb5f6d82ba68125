/*
 * Checks that an APK file on disk carries an expected certificate. It reads the archive's first
 * signature through the package manager, hashes it with SHA-256, renders the digest as uppercase
 * hex and compares that with the caller's string. The check runs only when the given package name
 * equals the calling context's own package.
 */
package com.huawei.ambp.ability.utils.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class SignatureVerifier {
    private static byte[] getArchiveSignature(Context context, String apkArchive)
            throws IllegalAccessException {
        // A null or empty path, or a file the package manager cannot parse, is reported as
        // IllegalAccessException.
        if (null == apkArchive || apkArchive.length() == 0) {
            throw new IllegalAccessException("Archive Apk not defined");
        }
        PackageInfo sigInfo = context.getPackageManager().getPackageArchiveInfo(
                apkArchive, PackageManager.GET_SIGNATURES);

        if (null == sigInfo) {
            throw new IllegalAccessException("Archive Apk not exist");
        }
        // Only the first signature the archive reports is used.
        Signature sig = sigInfo.signatures[0];
        if (null == sig) {
            throw new IllegalAccessException("signature does not exist");
        }
        return sig.toByteArray();

    }

    private static String getArchiveSha256(Context context, String apkArchive)
            throws IllegalAccessException, NoSuchAlgorithmException {
        byte[] certArchiveSignature = getArchiveSignature(context, apkArchive);
        String certSha256 = null;
        if (certArchiveSignature != null && certArchiveSignature.length > 0) {
            certSha256 = sha256Hex(certArchiveSignature);
        }
        return certSha256;
    }

    private static String sha256Hex(byte[] input) throws NoSuchAlgorithmException {
        MessageDigest msgDgt = MessageDigest.getInstance("SHA-256");
        byte[] msgHash = msgDgt.digest(input);
        return toHex(msgHash);

    }

    private static String toHex(byte[] bytes) {
        if (null == bytes) {
            return null;
        }

        int i = bytes.length;
        StringBuffer sb = new StringBuffer();

        for (int nIndex = 0; nIndex < i; nIndex++) {
            // Values below 16 get a leading zero so every byte yields two digits; for example byte
            // 0x0A gives "a", padded to "0a", and the 32 digest bytes give 64 characters.
            if ((bytes[nIndex] & 0xFF) < 16) {

                sb.append("0").append(Integer.toHexString(bytes[nIndex] & 0xFF));
            } else {
                sb.append(Integer.toHexString(bytes[nIndex] & 0xFF));
            }
        }
        // The digest is returned uppercased in the default locale, so callers must pass sign as
        // uppercase hex for equals to match.
        return sb.toString().toUpperCase(Locale.getDefault());
    }

    public static boolean isSignatureValid(Context context, String sign, String filePath,
                                           String pkgName) throws IllegalAccessException,
            NoSuchAlgorithmException {
        // A missing package name is an error, while a null sign or context simply yields false.
        if (TextUtils.isEmpty(pkgName)) {
            throw new IllegalAccessException("Package Name not defined");
        }
        if (sign == null || context == null) {
            return false;
        }
        String packageName = context.getPackageName();
        if (!TextUtils.isEmpty(packageName) && packageName.equals(pkgName)) {
            String checkSign = getArchiveSha256(context, filePath);
            return sign.equals(checkSign.toUpperCase(Locale.getDefault()));
        } else {
            return false;
        }
    }
}
