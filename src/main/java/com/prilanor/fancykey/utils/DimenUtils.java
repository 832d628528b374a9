/*
 * Converts dp to pixels using the system display density, rounded to the nearest pixel. For
 * example, at density 2.0, 1.3 dp gives 3.
 */
package com.prilanor.fancykey.utils;

import android.content.res.Resources;

public class DimenUtils {
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
