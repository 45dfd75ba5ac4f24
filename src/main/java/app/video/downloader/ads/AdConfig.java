package app.video.downloader.ads;

import java.util.HashSet;
import java.util.Set;

/** Ad unit ids and the features that the app's configuration turns off. */
public class AdConfig {
    public static String facebookBannerId = "YOUR_FACEBOOK_BANNER_ID";
    public static String facebookNativeId = "YOUR_FACEBOOK_NATIVE_ID";
    public static String facebookInterstitialId = "YOUR_FACEBOOK_INTERSTITIAL_ID";
    public static String admobBannerId = "YOUR_ADMOB_BANNER_ID";
    /** The start screen hides its download button when this key is in disabledFeatures. */
    public static final String downloadFeatureKey = "download";
    /**
     * Empty until the configuration fills it, so no feature is off by default.
     */
    public static final Set<String> disabledFeatures = new HashSet<>();
}
