/*
 * Holds the Parse config that answers the app's switches. The field starts from the cached config.
 * initConfig replaces it after a successful fetch, while a failed fetch leaves it unchanged and is
 * only logged.
 */
package com.prilanor.fancykey.controller;

import com.parse.ConfigCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;
import com.prilanor.fancykey.FkLog;

/**
 * Reads the app's switches from the Parse config. Until it is fetched, the last fetched config
 * (or none) answers.
 */
public enum ParseManager {
    INSTANCE;

    private ParseConfig config = ParseConfig.getCurrentConfig();

    /** Fetches the config in the background, then calls the listener on the main thread. */
    public void initConfig(final PermissionGrantListener listener) {
        ParseConfig.getInBackground(new ConfigCallback() {
            @Override
            public void done(ParseConfig parseConfig, ParseException e) {
                if (e == null) {
                    config = parseConfig;
                } else {
                    FkLog.error("ParseManager : config fetch failed. " + e.getLocalizedMessage());
                }
                // The listener is called after both outcomes, so work that waits on it starts even
                // without a fresh config.
                listener.onReady();
            }
        });
    }

    public boolean isUseSlave() {
        // A key missing from the config reads as false.
        return config.getBoolean("useSlave", false);
    }

    public boolean isDefaultNativeAdInSlaveShow() {
        return config.getBoolean("defaultNativeAdInSlaveShow", false);
    }
}
