/*
 * Prepares the JVM process, lets the real application start, then replaces its image pipeline. The
 * native switches and the Parse reset must come before super.onCreate, which does the app's own
 * setup of both libraries. Fresco is set up only after it, so this configuration is the last one
 * Fresco receives. Parse is reached through reflection because its isInitialized and destroy
 * methods are not visible from here.
 */
package com.prilanor.fancykey;

import android.graphics.BitmapFactory;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.soloader.SoLoader;
import com.parse.Parse;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Host stand-in: Robolectric starts this in place of FancyKeyApplication for every test. The JVM
 * has no native library folder for SoLoader to scan, so its loading is switched off before the
 * app sets up Fresco; and Parse, whose state outlives one test, is reset so the app can set it up
 * again. libGDX's natives (none for this JVM) are not loaded either. Fresco is set up again without
 * native code (heap buffers) and decodes with plain BitmapFactory (the JVM ignores inBitmap).
 */
public class TestFancyKeyApplication extends FancyKeyApplication {
    @Override
    public void onCreate() {
        // Must precede super.onCreate, or Fresco's setup there would try to load native libraries.
        SoLoader.setInTestMode();
        GdxNativesLoader.disableNativesLoading = true;
        try {
            Method isInitialized = Parse.class.getDeclaredMethod("isInitialized");
            Method destroy = Parse.class.getDeclaredMethod("destroy");
            isInitialized.setAccessible(true);
            destroy.setAccessible(true);
            // In the first test Parse is not set up yet, so nothing is torn down.
            if ((Boolean) isInitialized.invoke(null)) {
                // The offline command queue of the last test has lost its context; drop it.
                Field queue = Parse.class.getDeclaredField("eventuallyQueue");
                queue.setAccessible(true);
                queue.set(null, null);
                destroy.invoke(null);
            }
        } catch (ReflectiveOperationException e) {
            // A missing Parse member stops the test at start-up instead of running on with stale
            // state.
            throw new IllegalStateException(e);
        }
        super.onCreate();
        // Each decode wraps the BitmapFactory result with a no-op releaser and rotation 0, so
        // closing the reference never recycles the bitmap.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true)
                .setImageDecoder((image, length, quality, options) -> new CloseableStaticBitmap(
                        BitmapFactory.decodeStream(image.getInputStream()), bitmap -> { }, quality, 0)).build());
    }
}
