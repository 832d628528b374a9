package com.prilanor.fancykey;

import com.facebook.soloader.SoLoader;

/**
 * Host stand-in: Robolectric starts this in place of FancyKeyApplication. The JVM has no native
 * library folder for SoLoader to scan, so its loading is switched off before the app sets up
 * Fresco.
 */
public class TestFancyKeyApplication extends FancyKeyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
