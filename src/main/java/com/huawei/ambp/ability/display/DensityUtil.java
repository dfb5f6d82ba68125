/*
 * Converts density-independent pixels to physical pixels using the density of the context's
 * display.
 */
package com.huawei.ambp.ability.display;

import android.content.Context;

/**
 * dp to pixel conversion with the display density.
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    /** Rounded pixels for dp: 10 dp at density 1.5 gives 15. */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive values; the cast alone
        // would truncate 14.9 to 14.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
