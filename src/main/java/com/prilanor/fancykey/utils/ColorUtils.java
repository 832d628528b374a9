/*
 * Formats a packed colour int as uppercase hex text.
 */
package com.prilanor.fancykey.utils;

public class ColorUtils {
    /**
     * Writes a colour as eight hex digits in AARRGGBB order, for example 0xFFE65100 as "FFE65100".
     */
    public static String toRgba(int color) {
        // %08X pads to eight digits, so 0x00FF0000 gives "00FF0000" with the zero alpha kept.
        return String.format("%08X", color);
    }
}
