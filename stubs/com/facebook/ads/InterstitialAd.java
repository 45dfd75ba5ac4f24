/* Stand-in for the Facebook Audience Network SDK (not served here): offline, no ad fills. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * Unlike the SDK, this takes no listener.
     */
    public void loadAd() {
        loaded = false;
        AdSettings.answer(new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        }, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** The real SDK shows the ad in its own screen; this stand-in only uses it up. */
    public boolean show() {
        final boolean shown = loaded;
        loaded = false;
        return shown;
    }
}
