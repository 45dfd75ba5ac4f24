/* Stand-in for the Facebook Audience Network SDK (not served here): offline, no ad fills. */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50);

    public final int height;

    AdSize(int height) {
        this.height = height;
    }
}
