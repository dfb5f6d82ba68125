/*
 * Wraps one app-private preferences file named "newSharedPreference". getPreferences opens it
 * lazily and caches it in a static field that every accessor shares. When StringUtils.isEmpty
 * reports the key empty, the readers skip the lookup and return a fallback: defValue for booleans,
 * -1 for ints and null for strings. getLoginPhoneNumber decrypts a stored value with AES. Its key
 * is the ivData bytes decoded as UTF-8 and brought to 16 characters by padKey.
 */
package com.huawei.musiclogic.tools.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.crypto.AesCrypto;

import java.io.UnsupportedEncodingException;

/**
 * SharedPreferencesUtil
 *
 */
public final class SharedPreferencesUtil
{


    /**
     * Set by the first getPreferences call; after that, the context argument of every accessor is
     * ignored.
     */
    private static SharedPreferences preferences;

    /**
     * Lock object for init sync
     */
    private static final Object lock = new Object();

    /**
     * getBoolean
     * 
     * @param context
     * @param key
     * @param defValue
     * @return
     */

    public static Boolean getBoolean(final Context context, final String key, final boolean defValue)
    {
        // The preferences are opened before the key check, so even a call with an empty key
        // creates the cached instance.
        SharedPreferences pref = getPreferences(context);
        boolean reVal = defValue;
        if (!StringUtils.isEmpty(key))
        {
            reVal = pref.getBoolean(key, defValue);
        }

        return reVal;
    }

    /**
     * getInt
     * 
     * @param context
     * @param key
     * @return
     */
    public static int getInt(final Context context, final String key)
    {
        int reVal = -1;
        SharedPreferences pref = getPreferences(context);
        if (!StringUtils.isEmpty(key))
        {
            // -1 doubles as the absent marker, so a stored -1 cannot be told apart from a missing
            // key.
            reVal = pref.getInt(key, -1);
        }
        return reVal;
    }

    /**
     * remove
     * 
     * @param context
     * @param key
     */
    public static void remove(final Context context, final String key)
    {
        SharedPreferences pref = getPreferences(context);
        if (!StringUtils.isEmpty(key))
        {
            SharedPreferences.Editor edit = pref.edit();
            edit.remove(key);
            // commit writes synchronously on the calling thread, and its success flag is
            // discarded.
            edit.commit();
        }
    }

    /**
     * getPreferences
     * 
     * @param context
     * @return
     */

    public static SharedPreferences getPreferences(Context context)
    {
        synchronized (lock)
        {
            if (null == preferences)
            {
                // Only the context of the first caller is used to open the file.
                preferences = context.getSharedPreferences("newSharedPreference", Context.MODE_PRIVATE);
            }
            return preferences;
        }
    }

    /**
     * getString.
     * 
     * @param context
     * @param key
     * @return
     */

    public static String getString(final Context context, final String key)
    {
        String reVal = null;
        SharedPreferences pref = getPreferences(context);
        if (!StringUtils.isEmpty(key))
        {
            reVal = pref.getString(key, reVal);
        }

        return reVal;
    }

    /**
     * getLoginPhoneNumber.
     * 
     * @param context
     * @return
     */

    public static String getLoginPhoneNumber(final Context context, byte[] ivData)
    {
        SharedPreferences pref = getPreferences(context);
        String reVal = pref.getString("rbt_login_phone_number", null);
        // A missing or empty stored value returns null without any decryption attempt.
        if (TextUtils.isEmpty(reVal))
        {
            return null;
        }
        try
        {
            // If decryption throws, the error is logged and reVal still holds the stored encrypted
            // text, which is then returned.
            reVal =
                    AesCrypto.decryptAes(reVal, padKey(new String(ivData, "UTF-8")));
        }
        catch (UnsupportedEncodingException e)
        {
            Logger2.logError("SharedPreferencesUtil", e.getMessage());
        }
        catch (Exception e)
        {
            Logger2.logError("SharedPreferencesUtil", e.getMessage());
        }

        return reVal;
    }

    /*
     * 填充密匙到16位
     */
    public static String padKey(final String src)
    {
        StringBuilder sb = new StringBuilder(src);
        int len = sb.length();

        // A key shorter than 16 characters is padded. Its padding character has the code of the
        // missing count: a 10-character key gets 6 copies of char 6, and an empty key gets 16
        // copies of char 16.
        if (len < 16)
        {
            int d = 16 - len;
            for (int i = 0; i < d; i++)
            {
                sb.append((char) d);
            }
        }
        else
        {
            // A key of 16 characters or more is cut to its first 16, so an exact 16-character key
            // comes back unchanged.
            return sb.substring(0, 16);
        }

        String padedKey = sb.toString();
        return padedKey;
    }
}
