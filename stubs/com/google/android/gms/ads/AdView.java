/* Stand-in for the Google Mobile Ads SDK (not served here): offline, no ad fills. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** A banner slot: a plain view that holds no ad. */
public class AdView extends View {
    public String adUnitId;
    public AdSize adSize;
    public AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        com.facebook.ads.AdSettings.size(this, adSize.height);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Reports no fill on the main thread. */
    public void loadAd(AdRequest request) {
        // This never fills, even with fillForTests set; the SDK loads over the network.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    /** A destroyed slot reports nothing more. */
    public void destroy() {
        listener = null;
    }
}
