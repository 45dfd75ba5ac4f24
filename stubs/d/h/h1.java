/* Stand-in for the push notification SDK (not served here): nothing registers offline. */
package d.h;

import android.content.Context;

public class h1 {
    /** Initialises the push SDK with the config server's keys; the stand-in does nothing. */
    public static void a(Context context, String sdkKey, String appId, Object handler) {
    }
}
