/* Stand-in for the Facebook Audience Network SDK (not served here): offline, no ad fills. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner slot: a plain view that holds no ad. */
public class AdView extends View implements Ad {
    public AdListener listener;

    /**
     * The placement id is ignored here; the SDK requests ads for it.
     */
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        AdSettings.size(this, size.height);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdSettings.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdLoaded(AdView.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(AdView.this, AdError.NO_FILL);
            }
        });
    }

    /** A destroyed slot reports nothing more. */
    public void destroy() {
        listener = null;
    }
}
