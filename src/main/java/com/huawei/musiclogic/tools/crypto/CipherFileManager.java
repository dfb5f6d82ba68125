/*
 * Wraps streams in AES ciphers keyed from a stored value, builds a per-device header byte string,
 * and identifies encrypted file versions by their first three bytes. The cipher methods share one
 * key path: getKey reads the stored string and pads it, initCipher builds an AES Cipher in the
 * requested mode, and the wrapper methods hand that Cipher to CipherInputStream. The version
 * checks are independent of the cipher path and only open, sniff and close the file. One eagerly
 * created instance serves all callers.
 */
package com.huawei.musiclogic.tools.crypto;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.crypto.AesCrypt;
import com.huawei.ambp.ability.utils.file.FileUtils2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.localserver.local.AESFileReader;
import com.huawei.musiclogic.tools.crypto.rc4.EncryptRc4Task;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CipherFileManager {

    // Constant
    private static CipherFileManager INSTANCE = new CipherFileManager();

    // Constructor
    private CipherFileManager() {

    }

    public static CipherFileManager getInstance() {
        return INSTANCE;
    }

    public CipherInputStream createCipherInputStream(InputStream is){
        Logger2.logInfo("MusicFileMgr", "createCiperInputStream begin");
        InputStream isRc4 = is;
        // Mode 1 is Cipher.ENCRYPT_MODE, so bytes read through the returned stream come out
        // encrypted.
        Cipher obj = initCipher(getKey(), 1);

        if(obj == null){
            Logger2.logError("MusicFileMgr", "createCiperInputStream error");
        }
        return new CipherInputStream(isRc4, obj);
    }

    // Reads back what createCipherInputStream wrote.
    public CipherInputStream createDecipherInputStream(InputStream is) {
        return new CipherInputStream(is, initCipher(getKey(), Cipher.DECRYPT_MODE));
    }

    /**
     * Despite its name, vector is the Cipher mode constant passed to init; on any of the three
     * caught exceptions only a warning is logged and null is returned, or a Cipher that was
     * created but not initialised if init itself threw.
     */
    private Cipher initCipher(byte[] encodeFormat,int vector) {
        SecretKeySpec secretKeySpec = null;
        Cipher localCipher=null;
        try{
            secretKeySpec = new SecretKeySpec(encodeFormat,"AES");
            // The bare "AES" transformation leaves mode and padding to the provider's default, so
            // both wrapper methods must use this same call to stay compatible.
            localCipher=Cipher.getInstance("AES");
            localCipher.init(vector, secretKeySpec);
        } catch (NoSuchPaddingException e) {
            Logger2.logWarnWithThrowable("MusicFileMgr", "initAESCipher error",e);
        } catch (NoSuchAlgorithmException e) {
            Logger2.logWarnWithThrowable("MusicFileMgr", "initAESCipher error",e);
        } catch (InvalidKeyException e) {
            Logger2.logWarnWithThrowable("MusicFileMgr", "initAESCipher error",e);
        }
        return localCipher;
    }

    // The key is derived from the stored phone number.
    private byte[] getKey() {
        GlobalDataStore gds = GlobalDataStore.getInstance();
        // The key is looked up on every call, so a change to the stored value affects the next
        // stream created.
        String sKeyAll = gds.getString("key_phonenum", true, true, false);
        String sKey = AesCrypt.padKey(sKeyAll);

        try {
            return sKey.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger2.logError("MusicFileMgr", e.getMessage());
            // The empty array is returned only if UTF-8 is unsupported.
            return new byte[0];
        }
    }

    public byte[] getHeaderBytes(int headVersion) {
        // Only versions 0 and 2 yield bytes; for example, version 1 returns null without reading
        // device identifiers.
        if (headVersion != 0 && headVersion != 2) {
            return null;
        }

        // The header is the device id immediately followed by the Android id, with no separator,
        // encoded as UTF-8.
        StringBuffer sb = new StringBuffer();
        sb.append(SystemUtil.getDeviceId());
        sb.append(SystemUtil.getAndroidId());

        try {
            return sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger2.logError("MusicFileMgr", e.getMessage());
        }
        return null;
    }

    // Version 1 files start with the two-byte RC4 header prefix followed by version byte 1
    public boolean isVersion1File(String path) {
        boolean bret = false;
        if (StringUtils.isEmpty(path)) {
            return bret;
        }

        File f = new File(path);
        if (!f.exists()) {
            return bret;
        }

        InputStream is = null;
        try {
            is = new FileInputStream(f);
            byte[] buffer = new byte[20];

            // A single read of up to 20 bytes is enough because only the first three are compared;
            // an empty file returns -1 and counts as not version 1.
            if (is.read(buffer) < 0) {
                return false;
            }
            // For example, bytes matching both prefix bytes followed by 2 give false here;
            // isVersion2File checks for that version byte against a different header.
            if (buffer[0] == EncryptRc4Task.HEADER_PREFIX[0] && buffer[1] == EncryptRc4Task.HEADER_PREFIX[1] && buffer[2] == 1) {
                bret = true;
            }
        } catch (IOException e) {
            Logger2.logInfoWithThrowable("MusicFileMgr", "read file failed.", e);
        } finally {
            FileUtils2.closeQuietly(is);
        }

        return bret;
    }

    // Version 2 files start with the two-byte MC header followed by version byte 2
    public boolean isVersion2File(String path) {
        boolean bret = false;
        if (StringUtils.isEmpty(path)) {
            return bret;
        }

        File f = new File(path);
        if (!f.exists()) {
            return bret;
        }

        InputStream is = null;
        try {
            is = new FileInputStream(f);
            byte[] buffer = new byte[20];
            // Returning inside the try still runs the finally block, so the stream is closed on
            // this path too.
            if (is.read(buffer)<0) {
                return false;
            }
            if (buffer[0] == AESFileReader.MC_HEADER[0] && buffer[1] == AESFileReader.MC_HEADER[1] && buffer[2] == 2) {
                bret = true;
            }
        } catch (IOException e) {
            Logger2.logInfoWithThrowable("MusicFileMgr", "read file failed.", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger2.logInfoWithThrowable("MusicFileMgr", "read file failed.", e);
                }
            }
        }

        return bret;
    }

    /**
     * Progress reports size out of total for a file title, and the result reports whether the work
     * finished, with errInfo carrying any error text.
     */
    public static interface Listener {
        public abstract void onProgress(long size, long total, String fileTitle, String errInfo);
        public abstract void onResult(boolean finished, String fileTitle, String errInfo);
    }
}
