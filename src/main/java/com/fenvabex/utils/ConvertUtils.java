/*
 * Converts dp to whole pixels with the system density, adding 0.5 so the result rounds.
 */
package com.fenvabex.utils;

import android.content.res.Resources;

public class ConvertUtils {

    /**
     * dp转px
     */
    public static int dip2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
