// Stand-in for the ad network's SDK, which no registry serves: see README.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for a native ad. There is no ad server, so every load ends in onError with no fill,
 * on the main thread; the ad never loads, so it has no images.
 */
public class NativeAd implements Ad {
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void loadAd() {
        // The SDK requests an ad from the network here. This stub only posts a no-fill error,
        // which runs once the main looper does.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /** Whether the ad has loaded. */
    public boolean isAdLoaded() {
        return false;
    }

    /** The ad's cover image. */
    public Image getAdCoverImage() {
        return null;
    }

    /** The ad's icon. */
    public Image getAdIcon() {
        return null;
    }

    /** Lets the ad take clicks on the view. */
    public void registerViewForInteraction(View view) {
    }

    /** Destroys the ad. */
    public void destroy() {
        listener = null;
    }

    /** An ad image. */
    public static class Image {
        public String getUrl() {
            return null;
        }
    }
}
