/*
 * Sends named app events through the Facebook SDK. Each call builds a fresh logger from the SDK's
 * application context, so the SDK must already be initialized.
 */
package com.prilanor.fancykey.controller;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

/**
 * Logs the app's own events through the Facebook SDK's app events.
 */
public enum LogEventManager {
    INSTANCE;

    public void clickActive() {
        logEvent("clickActive");
    }

    public void clickOtherSlave() {
        logEvent("clickOtherSlave");
    }

    private void logEvent(String name) {
        AppEventsLogger.newLogger(FacebookSdk.getApplicationContext()).logEvent(name);
    }
}
