package com.huawei.musiclogic.tools.util;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.musiclogic.R;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musicsdk.ability.config.GlobalConfig;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * pinyin util
 *
 */
public final class PinyinUtil
{

    private static final String TAG = "PinyinUtil";

    /**
     * the pinyin table contains the pinyin of all chinese characters
     */
    private static List<String> pinyinTable = new ArrayList<String>();

    /**
     * if the pinyin table be init before
     */
    private static volatile boolean inited = false;

    /**
     * if a loader thread is running now
     */
    private static final AtomicBoolean loading = new AtomicBoolean(false);

    private static boolean needPinyin = true;
    static
    {
        // Read once when the class loads; when false, init() returns at once, the table stays
        // empty and every lookup falls back to '#'.
        needPinyin = ConfigManager.getInstance().getBoolean("need_pinyin", true);
        Logger2.logDebug(TAG, "isNeedPinyin:" + needPinyin);
    }

    /**
     * get the pinyin of the characters in the parameter, if get error, returns
     * '#'
     * 
     * @param str
     *            the chinese characters string needs transfer to pinyin
     * @return the pinyin of the characters in the parameter
     */
    public static String getPinyin(String str)
    {
        // Loading runs on a background thread, so lookups made before it finishes find an empty or
        // partly filled table and yield '#' for Chinese characters.
        ensureInit();

        if (null == str)
        {
            return null;
        }

        StringBuilder result = new StringBuilder();
        int chineseCharIndexInTable;
        char[] charArray = str.toCharArray();

        for (int i = 0; i < charArray.length; i++)
        {
            char c = charArray[i];
            // Unlike getFirstLetter, 0x80 itself takes this branch and ends the scan.
            if (c <= 0x80)
            {
                // if char is not chinese character, and it is a English chat,
                // append the char to result
                if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))
                {
                    result.append(c);
                }
                else
                {
                    // Scanning stops at the first digit, space or symbol, so "ab1cd" gives "ab".
                    break;
                }
            }
            else
            {
                // calculate the character index in table
                chineseCharIndexInTable = Character.codePointAt(charArray, i) - 0x4e00;

                // 0x51A6 rows cover U+4E00 to U+9FA5; anything outside also ends the scan.
                if (chineseCharIndexInTable >= 0 && chineseCharIndexInTable < 0x51A6)
                {
                    // get the pinyin from table
                    String pinyin = null;
                    // The size check guards against a table that is shorter than expected or still
                    // loading.
                    if ((chineseCharIndexInTable >= 0) && (chineseCharIndexInTable < pinyinTable.size()))
                    {
                        pinyin = pinyinTable.get(chineseCharIndexInTable);
                    }

                    if (StringUtils.isEmpty(pinyin))
                    {
                        pinyin = String.valueOf('#');
                    }
                    result.append(pinyin);
                }
                else // not a valid chinese char
                {
                    break;
                }
            }
        }
        return result.toString();
    }

    /**
     * get the pinyin of the first characters in the parameter, if get error,
     * returns '#'
     * 
     * @param str
     *            the chinese characters string needs transfer to pinyin
     * @return the first character pinyin of the characters in the parameter
     */
    public static char getFirstLetter(String str)
    {

        if (null == str || str.isEmpty())
        {
            return '#';
        }

        char[] charArray = str.toCharArray();
        char firstChar = charArray[0];
        ensureInit();

        // Here 0x80 falls through to the table lookup, where a negative index returns '#'.
        if (firstChar < 0x80)
        {
            // if char is not chinese character, and it is a English chat,
            // return the char
            if ((firstChar >= 'A' && firstChar <= 'Z') || (firstChar >= 'a' && firstChar <= 'z'))
            {
                return firstChar;
            }
            else // not eng
            {
                return '#';
            }
        }

        // calculate the character index in table
        int chineseCharIndexInTable = Character.codePointAt(charArray, 0) - 0x4e00;

        if (chineseCharIndexInTable < 0 || chineseCharIndexInTable >= 0x51A6)
        {
            return '#';
        }

        // get the pinyin from table
        String pinyin = "";
        if ((chineseCharIndexInTable >= 0) && (chineseCharIndexInTable < pinyinTable.size()))
        {
            pinyin = pinyinTable.get(chineseCharIndexInTable);
        }

        if (StringUtils.isEmpty(pinyin))
        {
            return '#';
        }
        else
        {
            // Only the first letter of the table entry is returned, not the whole syllable.
            return pinyin.charAt(0);
        }

    }

    /**
     * starts loading the pinyin table if it has not been loaded yet
     */
    private static void ensureInit()
    {
        // inited is set only after a full load, so a call before then, including after a failed
        // load, starts a loader thread unless one is already running.
        if (!inited)
        {
            init();
        }
    }

    /**
     * loads the pinyin table on a background thread
     */
    public static void init()
    {
        // pinyin disabled by config
        if (!needPinyin)
        {
            return;
        }
        if (!loading.compareAndSet(false, true))
        {
            return;
        }
        // start init thread.
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                // A second check, because an earlier loader may have finished after this one was
                // requested.
                if (inited)
                {
                    Logger2.logDebug(TAG, "inited");
                    loading.set(false);
                    return;
                }
                long startTime = System.currentTimeMillis();

                // Clearing throws away rows left by a failed earlier attempt so indexes stay
                // aligned with code points. The list is not synchronized while readers run.
                pinyinTable.clear();

                InputStream pinyinResourcesIn = null;
                BufferedReader br = null;

                try
                {
                    Context ctx = GlobalConfig.getInstance().getContext();

                    pinyinResourcesIn = ctx.getResources().openRawResource(R.raw.pinyin);
                    br = new BufferedReader(new InputStreamReader(pinyinResourcesIn, "UTF-8"));

                    String lineTxt = null;
                    int indexTag = -1;
                    while ((lineTxt = br.readLine()) != null)
                    {
                        indexTag = lineTxt.indexOf(',');
                        // Only the text before the first comma is kept. A line that starts with a
                        // comma is stored whole, and a blank line still takes a row so later rows
                        // keep their index.
                        if (indexTag > 0)
                        {
                            lineTxt = lineTxt.substring(0, indexTag);
                        }
                        pinyinTable.add(lineTxt);
                    }

                    // Set only after every line has been read; an IOException leaves this false so
                    // a later call retries.
                    inited = true;
                    Logger2.logDebug(TAG, "inite cost time: " + (System.currentTimeMillis() - startTime));
                }
                catch (FileNotFoundException e)
                {
                    Logger2.logWarnWithThrowable(TAG, "pinyin res file not found", e);
                }
                catch (IOException e)
                {
                    Logger2.logWarnWithThrowable(TAG, "init error", e);
                }
                finally
                {
                    try
                    {
                        if (null != br)
                        {
                            br.close();
                        }
                        if (null != pinyinResourcesIn)
                        {
                            pinyinResourcesIn.close();
                        }
                    }
                    catch (IOException e)
                    {
                        Logger2.logWarnWithThrowable(TAG, "init error", e);
                    }
                    loading.set(false);
                }
            }
        }).start();

    }
}
