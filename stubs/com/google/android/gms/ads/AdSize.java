/* Stand-in for the Google Mobile Ads SDK (not served here): offline, no ad fills. */
package com.google.android.gms.ads;

public class AdSize {
    /**
     * This stub fixes the height at 50; the SDK's smart banner height varies with the screen.
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
