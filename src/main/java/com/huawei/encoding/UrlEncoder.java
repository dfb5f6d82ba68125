/*
 * Percent-encodes a string for URLs. A static table marks letters, digits, space and "-_.*" as
 * safe. encode copies safe characters as they are and turns space into '+'. Every other character
 * is written through an OutputStreamWriter into a shared byte stream in the requested charset, and
 * each resulting byte is appended as %XY with uppercase hex. If the charset is unsupported, encode
 * falls back to defaultCharset.
 */
package com.huawei.encoding;

import com.huawei.logging.LogWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/**
 * url编码
 */
public class UrlEncoder
{

    /**
     * Indexed by char code, so only characters below 256 can ever count as safe.
     */
    private static boolean[] safeChars = new boolean[256];

    private static String defaultCharset = "UTF-8";

    static
    {
        // a-z
        for (int i = 'a'; i <= 'z'; i++)
        {
            safeChars[i] = true;
        }
        // A-Z
        for (int i = 'A'; i <= 'Z'; i++)
        {
            safeChars[i] = true;
        }

        // 0-9
        for (int i = '0'; i <= '9'; i++)
        {
            safeChars[i] = true;
        }

        // Space is marked safe so it takes the plain-copy branch, where encode replaces it with
        // '+'.
        safeChars['\u0020'] = true;
        safeChars['-'] = true;
        safeChars['_'] = true;
        safeChars['.'] = true;
        safeChars['*'] = true;

        // A non-blank platform property replaces the UTF-8 default; it is used only when the
        // requested charset cannot be opened.
        defaultCharset = System.getProperty("microedition.encoding");
        if ((defaultCharset == null) || (defaultCharset.trim().length() == 0))
        {
            defaultCharset = "UTF-8";
        }
    }

    /**
     * Returns 0 for a value or radix out of range; otherwise, for example, (11, 16) gives 'b'.
     */
    private static char convertDigit(int value, int radix)
    {
        if ((value >= radix) || (value < 0) || (radix < Character.MIN_RADIX) || (radix > Character.MAX_RADIX))
        {
            return 0;
        }

        if(value < 10)
        {
            return (char) ('0' + value);
        }

        return (char) ('a' + value - 10);
    }

    /**
     * 选择utf-8 进行url编码
     * @param source 需要编码的字符源
     * @return 编码后的字符源,源为空时返回空串
     */
    public static String encodeUtf8(String source)
    {
        // Trimming first means an input of only spaces returns "" rather than "+++".
        if(source == null || source.trim().length()==0)
        {
            return "";
        }

        return encode(source, "UTF-8");
    }

    /**
     * UrlEncode a string using a specific encoding.
     *
     * @param source 需要编码的字符源
     * @param charset 编码类型
     * @return 编码后的字符源
     */
    public static String encode(String source, String charset)
    {
        StringBuffer buf = new StringBuffer(source.length());
        java.io.ByteArrayOutputStream bout = new java.io.ByteArrayOutputStream(10);

        OutputStreamWriter tmpOut = null;
        boolean hexExists = false;
        boolean buffered = false;
        try
        {
            tmpOut = new OutputStreamWriter(bout, charset);
        }
        catch (UnsupportedEncodingException e)
        {
            LogWrapper.logException("URLEncoder.encode", "create OutputStreamWriter failed.", e);
            try
            {
                tmpOut = new OutputStreamWriter(bout, defaultCharset);
            }
            catch(UnsupportedEncodingException e2)
            {
                tmpOut = null;
                LogWrapper.logException("URLEncoder.encode", "create OutputStreamWriter failed2.", e);
            }
        }

        for (int idx = 0; idx < source.length(); idx++)
        {
            char key = source.charAt(idx);
            // Characters at or above 256 fail the length test and always go to the encoding
            // branch.
            if ((key < safeChars.length) && safeChars[key])
            {
                if (key == '\u0020') // space
                {
                    key = '+';
                    hexExists = true;
                }

                buf.append(key);
                buffered = true;
            }
            else
            {
                try
                {
                    // convert to external encoding
                    if (buffered)
                    {
                        // After any run of safe characters, a fresh writer is opened over the same
                        // byte stream before the next unsafe character is written.
                        tmpOut = new OutputStreamWriter(bout, charset);
                        buffered = false;
                    }

                    if(tmpOut!=null)
                    {
                        tmpOut.write(key);
                    }

                    // add support for scalar values which partition across
                    // upper and lower surrogates
                    if (((key >= 0xd800) && (key <= 0xdbff)) && ((idx + 1) < source.length()))
                    {
                        // A high surrogate followed by a low surrogate is written as a pair, so
                        // the writer sees the whole code point and the loop skips the second char.
                        int extra = (int) source.charAt(idx + 1);
                        if ((extra >= 0xdc00) && (extra <= 0xdfff))
                        {
                           tmpOut.write(extra);
                           idx++;
                        }
                    }

                    if(tmpOut!=null)
                    {
                        tmpOut.flush();
                    }
                }
                catch (IOException e)
                {
                    // Any partly written bytes are dropped, so the failed character adds nothing
                    // to the result.
                    LogWrapper.logException("URLEncoder.encode", "encode failed2.", e);
                    bout.reset();
                    continue;
                }

                // With UTF-8, 'é' gives bytes C3 A9 and so "%C3%A9". For 0xC3, the high nibble 12
                // becomes 'c', which is uppercased to 'C', and the low nibble 3 becomes '3'.
                byte[] bytesUTF8 = bout.toByteArray();
                for (int b = 0; b < bytesUTF8.length; b++)
                {
                    buf.append('%');

                    char ch = convertDigit((bytesUTF8[b] >> 4) & 0x0f, 16);
                    if (isAlpha(ch))
                    {
                        // Moves 'a'..'f' to 'A'..'F', giving uppercase hex.
                        ch -= 32;
                    }
                    buf.append(ch);
                    ch = convertDigit((bytesUTF8[b] & 0x0f), 16);
                    if (isAlpha(ch))
                    {
                        ch -= 32;
                    }
                    buf.append(ch);
                }

                // Clears the stream so the next unsafe character's bytes start from empty.
                bout.reset();
                hexExists = true;
            }
        }

        // When no space or unsafe character was seen, the built buffer equals the input, so the
        // original string is returned.
        return hexExists ? buf.toString() : source;
    }

    private static boolean isAlpha(char ch)
    {
        return ((ch >= 'a') && (ch <= 'z')) || ((ch >= 'A') && (ch <= 'Z'));
    }
}
