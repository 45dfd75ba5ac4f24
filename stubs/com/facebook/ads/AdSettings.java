/* Stand-in for the Facebook Audience Network SDK (not served here): offline, no ad fills. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class AdSettings {
    /** Only a test sets this: then every request fills. */
    public static boolean fillForTests;

    /** Gives a slot view its height in dp, and a grey that shows where it is. */
    public static void size(View view, int heightDp) {
        view.setBackgroundColor(0xFFE0E0E0);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(heightDp * view.getResources().getDisplayMetrics().density)));
    }

    /** Answers a request on the main thread, as the SDK does, with the listener set by then. */
    static void answer(final Runnable onLoaded, final Runnable onError) {
        new Handler(Looper.getMainLooper()).post(fillForTests ? onLoaded : onError);
    }
}
