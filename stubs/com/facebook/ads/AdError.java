// Stand-in for the ad network's SDK, which no registry serves: see README.
package com.facebook.ads;

/** Stand-in: why an ad failed. */
public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    /**
     * Holds only a message; the SDK's AdError also has an error code.
     */
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
