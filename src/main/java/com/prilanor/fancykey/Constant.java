package com.prilanor.fancykey;

/**
 * Values this theme app shares with the FancyKey keyboard.
 */
public class Constant {
    /** The theme id of this package in FancyKey's theme store. */
    public static final String OFFICIAL_THEME_ID = "streetbasketball";
    /** How far, in pixels, the long-press popup sits above the key it belongs to. */
    public static float popupVerticalOffset = 0;
    /** The theme's main colour, 0xAARRGGBB. */
    public static int skinColor = 0xFFE65100;
    /** The folder under assets/data holding the swipe effect. */
    public static final String swipeAssetDir = "swipe";
}
