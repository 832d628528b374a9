/*
 * Opens one of three social pages chosen by index. PAGES and APPS are parallel arrays, so the same
 * index picks both the page's string resource and that network app's package. Each getInstance
 * call makes a new object around the given context.
 */
package com.prilanor.fancykey.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.emoji.keyboard.fancykey.streetbasketball.R;
import com.prilanor.fancykey.FkLog;

/**
 * Opens the app's pages on Facebook (0), Instagram (1) and Twitter (2): in the network's own app
 * when it is installed, else in the browser.
 */
public class SocialShareUtils {
    private static final int[] PAGES = {R.string.facebook_page, R.string.instagram_page, R.string.twitter_page};
    private static final String[] APPS = {"com.facebook.katana", "com.instagram.android", "com.twitter.android"};

    private final Context context;

    private SocialShareUtils(Context context) {
        this.context = context;
    }

    public static SocialShareUtils getInstance(Context context) {
        return new SocialShareUtils(context);
    }

    /**
     * Each network's app opens links to its own site, so the page address is given to that app
     * when it is installed. pageId is not read: every caller opens the app's own page (null).
     */
    public void openPage(int index, String pageId) {
        // index must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException before
        // anything opens.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(PAGES[index])));
        if (AppInstallUtils.isAppInstalled(context, APPS[index])) {
            // setPackage limits the intent to that one app. Without it, any app that handles the
            // link may open it.
            intent.setPackage(APPS[index]);
        }
        try {
            // Unlike AppInstallUtils.openApp, no NEW_TASK flag is set on this intent.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FkLog.error("SocialShareUtils : can not open page " + index);
        }
    }
}
