package com.prilanor.fancykey.utils;

import android.content.Context;

// SKELETON: to be written (issue 8)
public class SocialShareUtils {
    private final Context context;

    private SocialShareUtils(Context context) {
        this.context = context;
    }

    public static SocialShareUtils getInstance(Context context) {
        return new SocialShareUtils(context);
    }

    public void openPage(int index, String pageId) {
    }
}
