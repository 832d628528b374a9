/*
 * Prepares the process before any activity runs. It loads the saved settings, connects Parse with
 * the app id and server taken from resources, and then starts Fresco and the Facebook SDK.
 */
package com.prilanor.fancykey;

import android.app.Application;

import com.emoji.keyboard.fancykey.streetbasketball.R;
import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.parse.Parse;
import com.prilanor.fancykey.controller.SharedPreferenceManager;

/**
 * Sets up what the activities read: the saved settings, Parse (its address is a resource, this
 * machine's by default), Fresco and the Facebook SDK.
 */
public class FancyKeyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferenceManager.INSTANCE.init(this);
        // Parse must be set up before ParseManager is first used, because that enum's field reads
        // the cached config as soon as the enum loads.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .server(getString(R.string.parse_server_url))
                .build());
        Fresco.initialize(this);
        FacebookSdk.sdkInitialize(this);
    }
}
