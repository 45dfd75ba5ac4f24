package app.video.downloader.ads;

import android.content.Context;
import android.content.Intent;

import com.almenex.allvideodownloader.Mahavidyayai_ShowAds_TT;
import com.facebook.ads.InterstitialAd;

/** Loads the interstitial and shows it over the full-screen spinner screen. */
public class AdsHelper {
    public static InterstitialAd interstitialAd;

    public static void initialize(Context context) {
        interstitialAd = new InterstitialAd(context, AdConfig.facebookInterstitialId);
        interstitialAd.loadAd();
    }

    /**
     * With a loaded interstitial, starts the spinner screen and shows the ad over it; the spinner
     * closes its task when it resumes after the ad. Without one nothing is shown.
     */
    public static void showAd(Context context) {
        // Before initialize, or while an ad is still loading, nothing is shown.
        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
            return;
        }
        // NEW_TASK lets a context that is not an activity start the screen.
        context.startActivity(new Intent(context, Mahavidyayai_ShowAds_TT.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        interstitialAd.show();
        // Loads the next ad at once, so a later call may find one ready.
        interstitialAd.loadAd();
    }
}
