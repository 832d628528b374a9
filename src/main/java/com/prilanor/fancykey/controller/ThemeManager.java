/*
 * Loads the extracted theme's colour file into a Properties table and converts its entries to ARGB
 * ints on request. initWithoutRefresh must run before getColor, or every key yields the default.
 */
package com.prilanor.fancykey.controller;

import android.content.Context;

import com.prilanor.fancykey.Constant;
import com.prilanor.fancykey.FkLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The colours of the extracted theme, read from its colour file: lines of "key=AARRGGBB".
 */
public enum ThemeManager {
    INSTANCE;

    /** The colour file in the theme folder. */
    static final String colorFileName = "colors.properties";
    /** The colour of a key the theme lacks or writes wrongly: opaque black. */
    static final int defaultColor = 0xFF000000;

    private final Properties colors = new Properties();

    /**
     * Reads the theme's colours, replacing those read before, and sets the skin colour when the
     * theme has one. A missing file is logged and leaves every key at the default.
     */
    public void initWithoutRefresh(Context context) {
        // Clearing first keeps the colours of an earlier theme from surviving into a theme that
        // lacks them.
        colors.clear();
        try (InputStream in = new FileInputStream(new File(EffectStorage.getThemePath(), colorFileName))) {
            colors.load(in);
        } catch (IOException e) {
            FkLog.error("ThemeManager : can not read theme colours. " + e);
        }
        if (colors.containsKey("Skin_Color_Key")) {
            Constant.skinColor = getColor("Skin_Color_Key");
        }
    }

    public int getColor(String key) {
        try {
            // A missing key gives null, which parseLong rejects with NumberFormatException, so
            // that case also returns black. Parsing as a long lets "FF336699" exceed the int
            // range; the cast keeps the low 32 bits, giving the int for 0xFF336699.
            return (int) Long.parseLong(colors.getProperty(key), 16);
        } catch (NumberFormatException e) {
            return defaultColor;
        }
    }
}
