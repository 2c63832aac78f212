// Stand-in for the ad SDK's AdSize (no ad SDK is served here): only the size that MainActivity uses.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * This size carries no width or height, unlike the SDK's AdSize, which reports both.
     */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
