package com.prilanor.fancykey.controller;

import android.content.Context;

// SKELETON: to be written (issue 4)
public enum EffectsManager {
    INSTANCE;

    public void init(Context context) {
    }

    public int getCurrentTapFxColor() {
        return 0xFFFFFFFF;
    }
}
