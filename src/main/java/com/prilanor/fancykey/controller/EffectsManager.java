/*
 * Holds the tap effect colour. It is opaque white until init copies the theme's Tap_Fx_Color_Key,
 * and opaque black if the theme lacks that key.
 */
package com.prilanor.fancykey.controller;

import android.content.Context;

/**
 * The colours of the touch effects, taken from the theme.
 */
public enum EffectsManager {
    INSTANCE;

    private int tapFxColor = 0xFFFFFFFF;

    /** Takes the tap effect colour from the theme, so ThemeManager must have read it before. */
    public void init(Context context) {
        tapFxColor = ThemeManager.INSTANCE.getColor("Tap_Fx_Color_Key");
    }

    public int getCurrentTapFxColor() {
        return tapFxColor;
    }
}
