package com.prilanor.fancykey.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.prilanor.fancykey.FkLog;

public class AppInstallUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only a missing package, reported as NameNotFoundException, maps to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when FancyKey is the default input method. */
    public static boolean isKeyboardSelected(Context context) {
        String defaultInput = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        // The setting holds a component name in package/class form, so the prefix test checks only
        // the package part. An unset setting reads as null and counts as not selected.
        return defaultInput != null && defaultInput.startsWith("com.prilanor.fancykey/");
    }

    /** Starts the app when it is installed, else opens its store page. */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        // NEW_TASK lets a context that is not an activity start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FkLog.error("AppInstallUtils : can not open " + packageName);
        }
    }
}
