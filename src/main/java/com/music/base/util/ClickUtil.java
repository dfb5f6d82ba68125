package com.music.base.util;

/**
 * it is used to judge whether is rapid click or not
 *
 */
public final class ClickUtil
{
    /**
     * Shared by all callers, so any two clicks within 1000 ms count as rapid, even on different
     * views; the field is not synchronized.
     */
    private static long lastClickTime;

    /**
     * judge whether is rapid click or not.
     *
     * @return Returns whether is rapid click or not.
     */
    public static boolean isNotRapidClick()
    {
        long currentTime = System.currentTimeMillis();
        // For example, with the last click at 5000 ms, a click at 5800 ms is rejected and one at
        // 6000 ms is accepted.
        if (currentTime - lastClickTime < 1000)
        {
            // If the clock moved backward, the stored time is reset and the click is allowed, so
            // it cannot block clicks indefinitely.
            if (lastClickTime > currentTime)
            {
                lastClickTime = currentTime;
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            lastClickTime = currentTime;
            return true;
        }
    }
}
