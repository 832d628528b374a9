/*
 * Builds every path the theme uses from one root on external storage: a FancyKey folder, then a
 * folder named after the package of R. The unpacked package supplies the source paths (the density
 * folder and the temp subfolders), and each part has a working path that it is copied to.
 * dpiFolder and fontName are process-wide state. setDpiFolder changes which density folder
 * getThemeSourcePath points at, and setFontName changes what getFontFilePath returns.
 */
package com.prilanor.fancykey.controller;

import android.content.res.Resources;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.emoji.keyboard.fancykey.streetbasketball.R;

import java.io.File;

/**
 * Where the bundled theme package is unpacked and where each part of it lives afterwards. The
 * package unzips into the resource folder: a density folder holding the theme images, and a
 * temporary folder holding the layouts, fonts, text keys and images, which are copied into their
 * working folders and then deleted.
 */
public class EffectStorage {
    /** The bundled theme package in the app's assets. */
    public static final String assetName = "theme.zip";
    /** The folder of the package that is deleted once its parts are copied. */
    public static final String tempDirName = "temp";
    /** The folder a density folder holds the theme in. */
    public static final String expectedDirName = "theme";
    /** The name of a stored tap effect, without its ".p". */
    public static final String effectName = "effect";

    /**
     * Chosen from the screen density when the class loads; setDpiFolder replaces it.
     */
    private static String dpiFolder = defaultDpiFolder();
    /**
     * Empty until setFontName runs, so until then getFontFilePath ends in a bare separator.
     */
    private static String fontName = "";

    private static String defaultDpiFolder() {
        // Each bound is the upper limit of a density bucket, checked from the lowest up. A
        // densityDpi of 420 passes 320 (xhigh) and stops at 480, giving "xxhdpi"; anything above
        // 480 falls through to xxxhdpi.
        int dpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        if (dpi <= DisplayMetrics.DENSITY_LOW) return "ldpi";
        if (dpi <= DisplayMetrics.DENSITY_MEDIUM) return "mdpi";
        if (dpi <= DisplayMetrics.DENSITY_HIGH) return "hdpi";
        if (dpi <= DisplayMetrics.DENSITY_XHIGH) return "xhdpi";
        if (dpi <= DisplayMetrics.DENSITY_XXHIGH) return "xxhdpi";
        return "xxxhdpi";
    }

    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "FancyKey";
    }

    public static String getResourcePath() {
        // The folder is named after R's package, so the result is <external
        // storage>/FancyKey/com.emoji.keyboard.fancykey.streetbasketball.
        return getRootPath() + File.separator + R.class.getPackage().getName();
    }

    /** The copy of the bundled package that is unzipped in place. */
    public static String getExtractPath() {
        return getResourcePath() + File.separator + assetName;
    }

    public static void setDpiFolder(String name) {
        dpiFolder = name;
    }

    public static String getThemeSourcePath() {
        // The source of the theme images inside the unpacked package; getThemePath is the folder
        // they are used from afterwards.
        return getResourcePath() + File.separator + dpiFolder + File.separator + expectedDirName;
    }

    public static String getThemePath() {
        return getResourcePath() + File.separator + "theme";
    }

    private static String getTempPath(String name) {
        // Builds <resource>/temp/<name>; the layout, font, text key and image sources all resolve
        // here.
        return getResourcePath() + File.separator + tempDirName + File.separator + name;
    }

    public static String getLayoutSourcePath() {
        return getTempPath("layout");
    }

    public static String getLayoutPath() {
        return getResourcePath() + File.separator + "layout";
    }

    public static String getFontSourcePath() {
        return getTempPath("font");
    }

    public static String getFontPath() {
        return getResourcePath() + File.separator + "font";
    }

    public static String getTextKeySourcePath() {
        return getTempPath("textkey");
    }

    public static String getTextKeyPath() {
        return getResourcePath() + File.separator + "textkey";
    }

    public static String getImageSourcePath() {
        return getTempPath("image");
    }

    public static String getImagePath() {
        return getResourcePath() + File.separator + "image";
    }

    public static void setFontName(String name) {
        fontName = name;
    }

    public static String getFontName() {
        return fontName;
    }

    public static String getFontFilePath() {
        // For example, after setFontName("a.ttf") this is <resource>/font/a.ttf.
        return getFontPath() + File.separator + fontName;
    }

    /** A tap effect stored beside the theme; the bundled one is used while it is absent. */
    public static String getEffectDirectory() {
        return getResourcePath() + File.separator + "effect";
    }
}
