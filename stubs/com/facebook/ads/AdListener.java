// Stand-in for the ad network's SDK, which no registry serves: see README.
package com.facebook.ads;

/** Stand-in: load results, and a click on the ad. */
public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
