package com.prilanor.fancykey.controller;

import android.content.Context;

// SKELETON: to be written (issue 4)
public enum ThemeManager {
    INSTANCE;

    public void initWithoutRefresh(Context context) {
    }

    public int getColor(String key) {
        return 0xFF000000;
    }
}
