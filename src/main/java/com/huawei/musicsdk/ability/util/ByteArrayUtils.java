/*
 * Byte array helpers that accept null: null counts as empty with length 0, and wipe overwrites
 * each element with zero in place but does nothing for null.
 */
package com.huawei.musicsdk.ability.util;

public final class ByteArrayUtils {

    public static boolean isEmpty(byte[] originalString) {
        if(null == originalString || originalString.length == 0)
        {
            return true;
        }
        return false;
    }

    public static byte[] emptyArray()
    {
        // Returns a new zero-length array on each call.
        return new byte[0];
    }

    public static int length(byte[] text)
    {
        return null != text ? text.length : 0;
    }

    public static void wipe(byte[] array)
    {
        if (null == array)
        {
            return;
        }

        for (int i = 0; i < array.length; i++)
        {
            array[i] = 0;
        }
    }
}
