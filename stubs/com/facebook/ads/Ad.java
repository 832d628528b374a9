// Stand-in for the ad network's SDK, which no registry serves: see README.
package com.facebook.ads;

/** Stand-in: an ad the listener's callbacks name. */
public interface Ad {
}
