/* Stand-in for the Facebook Audience Network SDK (not served here): offline, no ad fills. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdSettings {
    /** Only a test sets this: then every request fills. */
    public static boolean fillForTests;

    /** Answers a request on the main thread, as the SDK does, with the listener set by then. */
    static void answer(final Runnable onLoaded, final Runnable onError) {
        new Handler(Looper.getMainLooper()).post(fillForTests ? onLoaded : onError);
    }
}
