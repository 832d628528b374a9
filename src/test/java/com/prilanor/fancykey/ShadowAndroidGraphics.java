// Host stand-in for the missing GPU: libGDX's Android graphics without a GL check or GL-thread waits.
package com.prilanor.fancykey;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The JVM has no EGL, so the GL check passes, and as no surface ever appears the GL thread never
 * answers: pause and destroy return at once instead of waiting for it.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        // Every path guarded by this check takes the GL 2.0 branch, though no context exists.
        return true;
    }

    /**
     * The whole real body is replaced, so anything else it does besides waiting is skipped as
     * well.
     */
    @Implementation
    protected void pause() {
    }

    /**
     * Same as pause: nothing of the real teardown runs.
     */
    @Implementation
    protected void destroy() {
    }
}
