/* Stand-in for the Facebook Audience Network SDK (not served here): offline, no ad fills. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public enum Type {
        HEIGHT_300
    }

    /** A plain view in place of the rendered ad. */
    public static View render(Context context, NativeAd nativeAd, Type type) {
        final View view = new View(context);
        AdSettings.size(view, 300);
        return view;
    }
}
