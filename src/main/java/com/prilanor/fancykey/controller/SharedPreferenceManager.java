/*
 * Wraps one private preference file with typed getters and setters, each under a fixed key. Every
 * setter uses apply, so the new value can be read at once while the disk write finishes in the
 * background. Calls made before init fail, because the preferences field is still null.
 */
package com.prilanor.fancykey.controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings. The Application class calls init before anything reads them.
 */
public enum SharedPreferenceManager {
    INSTANCE;

    private SharedPreferences preferences;

    public void init(Context context) {
        preferences = context.getSharedPreferences("fancykey_theme", Context.MODE_PRIVATE);
    }

    public String getSavedFontName() {
        return preferences.getString("font_name", "");
    }

    public void setSavedFontName(String name) {
        preferences.edit().putString("font_name", name).apply();
    }

    public String getCurrentLanguage() {
        // Null when nothing is saved; LanguageManager turns that into its first language.
        return preferences.getString("current_language", null);
    }

    public void setCurrentLanguage(String dirName) {
        preferences.edit().putString("current_language", dirName).apply();
    }

    /** The layout chosen for a language's folder, or "" while none is chosen. */
    public String getLayout(String dirName) {
        // The key includes the folder name, for example "layout_es_ES", so each language keeps its
        // own choice.
        return preferences.getString("layout_" + dirName, "");
    }

    public boolean getIsSwipeModeNeedShow() {
        // The swipe flags all default to true until a value is written.
        return preferences.getBoolean("swipe_mode_need_show", true);
    }

    public void setIsSwipeModeNeedShow(boolean show) {
        preferences.edit().putBoolean("swipe_mode_need_show", show).apply();
    }

    public boolean getSwipeEnable() {
        return preferences.getBoolean("swipe_enable", true);
    }

    public void setSwipeEnable(boolean enable) {
        preferences.edit().putBoolean("swipe_enable", enable).apply();
    }

    public boolean getSavedCurrentSwipeMode() {
        return preferences.getBoolean("saved_swipe_mode", true);
    }

    public void setSavedCurrentSwipeMode(boolean enable) {
        preferences.edit().putBoolean("saved_swipe_mode", enable).apply();
    }

    /** The swipe effect follows the swipe mode that updateSwipeMode saves. */
    public boolean getSwipeEffectEnable() {
        // Reads the same "swipe_enable" key as getSwipeEnable, so the two can never differ.
        return getSwipeEnable();
    }

    public void setSelectKeyboard(boolean selected) {
        preferences.edit().putBoolean("select_keyboard", selected).apply();
    }
}
