/*
 * Builds the start screen: onCreate inflates the layout, fills the banner slot through
 * loadBannerAds, wires the four buttons to this activity's onClick and then fills the native slot
 * through loadNativeAd. Each ad slot runs a chain of fallbacks driven by error callbacks. A
 * Facebook ad is tried first, and only its onError adds and loads the next ad view into the same
 * container. The views these chains create are kept in fields so that onDestroy can release
 * whichever of them exist.
 */
package com.almenex.allvideodownloader;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdRequest;
import com.almenex.allvideodownloader.Aparnayai_SafeVidDwn_JJ.Upendra_activity_Vd.Upendra_SplashActivity_Vd;

import app.video.downloader.ads.AdConfig;
import app.video.downloader.ads.AdsHelper;

/** Start screen with four buttons, a banner slot and a native ad slot. */
public class Mahavidyayai_MainFirstActivity_TT extends Activity implements View.OnClickListener {
    /**
     * These buttons are bound in onCreate. Each one passes its clicks to onClick, which branches
     * on the view id.
     */
    public Button videoDownloadButton;
    public Button browserDownloadButton;
    public Button rateAppButton;
    public Button moreAppsButton;

    /**
     * This is set only inside the Facebook banner's onError, so it stays null unless that fallback
     * ran. This is why onDestroy checks it for null.
     */
    public com.google.android.gms.ads.AdView admobBannerView;
    public RelativeLayout bannerContainer;
    /**
     * loadBannerAds creates this on every onCreate, so onDestroy releases it without a null check.
     */
    public AdView facebookBannerView;
    /**
     * This refers to the same R.id.adssss container as bannerContainer, so the AdMob view is added
     * beside the Facebook view rather than in place of it.
     */
    public RelativeLayout admobBannerContainer;
    public LinearLayout nativeFallbackContainer;
    /**
     * This is non-null only after the Facebook native ad has reported an error.
     */
    public AdView nativeFallbackBannerView;

    @Override
    public void onBackPressed() {
        // The dialog is not cancelable, so a tap outside it or another back press leaves it open.
        // Only Yes or No closes it.
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setCancelable(false);
        adb.setMessage("Do you want to Exit?");
        adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finishing the activity leads to onDestroy, which releases the ad views.
                finish();
            }
        });

        adb.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No only closes the dialog, and the activity stays open.
                dialog.cancel();
            }
        });

        adb.create().show();

    }

    /**
     * Adds a 50dp-high Facebook banner to R.id.adssss and starts loading it. If loading fails, the
     * listener adds an AdMob smart banner to the same container and loads that instead. onCreate
     * calls this before it binds the buttons.
     */
    public void loadBannerAds() {
        bannerContainer = findViewById(R.id.adssss);
        facebookBannerView = new AdView(getApplicationContext(), AdConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(facebookBannerView);
        facebookBannerView.loadAd();

        // On a Facebook banner error, fall back to an AdMob banner
        facebookBannerView.setAdListener(new com.facebook.ads.AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                // This looks up the container again instead of reusing bannerContainer, but both
                // resolve to the same view.
                admobBannerContainer = findViewById(R.id.adssss);
                admobBannerView = new com.google.android.gms.ads.AdView(getApplicationContext());
                admobBannerView.setAdUnitId(AdConfig.admobBannerId);
                admobBannerView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                admobBannerContainer.addView(admobBannerView);
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

                // These AdMob callbacks do nothing beyond the base class, so a failure here ends
                // the chain and leaves the slot without an ad.
                admobBannerView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();

                    }

                    @Override
                    public void onAdLoaded() {

                    }
                });
                admobBannerView.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad arg0) {

            }

            @Override
            public void onAdClicked(Ad arg0) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });

        AdsHelper.initialize(getApplicationContext());

    }

    /**
     * Fallback chain in native_ad_container: Facebook native, then a Facebook banner, then an
     * AdMob medium rectangle. The fallbacks look up views on this activity, not on
     * the one passed in.
     */
    @SuppressWarnings("deprecation")
    public void loadNativeAd(final Activity activity) {
        // The success path uses this container from the passed activity. onCreate passes this, so
        // the success path and the fallbacks use the same container.
        final LinearLayout nativeAdContainer = activity
                .findViewById(R.id.native_ad_container);
        final NativeAd nativeAd = new NativeAd(activity,
                AdConfig.facebookNativeId);

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // This is the second step of the chain: a 50dp Facebook banner goes into the
                // native container.
                nativeFallbackContainer = findViewById(R.id.native_ad_container);
                nativeFallbackBannerView = new AdView(getApplicationContext(), AdConfig.facebookBannerId,
                        AdSize.BANNER_HEIGHT_50);
                nativeFallbackContainer.addView(nativeFallbackBannerView);
                nativeFallbackBannerView.loadAd();

                // If the Facebook banner fails too, fall back to an AdMob rectangle
                nativeFallbackBannerView.setAdListener(new com.facebook.ads.AdListener() {

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // This is the third step: a 300x250dp AdMob medium rectangle. The local
                        // variable hides the outer nativeAdContainer and is looked up on this
                        // activity.
                        LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);
                        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(getApplicationContext());
                        adView.setAdUnitId(AdConfig.admobBannerId);
                        adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                        nativeAdContainer.addView(adView);
                        AdRequest adRequest = new AdRequest.Builder()
                                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

                        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdClosed() {
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {

                            }

                            @Override
                            public void onAdLeftApplication() {
                            }

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();

                            }

                            @Override
                            public void onAdLoaded() {

                            }
                        });
                        adView.loadAd(adRequest);
                    }

                    @Override
                    public void onAdLoaded(Ad arg0) {

                    }

                    @Override
                    public void onAdClicked(Ad arg0) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                });
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Callbacks for any ad other than the one created here are ignored, so only this
                // request's ad is rendered.
                if (ad != nativeAd) {
                    return;
                }

                // Only this success path changes the container's visibility. The fallback paths
                // leave it as the layout defines it.
                nativeAdContainer.setVisibility(View.VISIBLE);

                // The SDK's built-in template renders the ad at the HEIGHT_300 type, using the
                // passed activity as the context.
                View adView = NativeAdView.render(activity, nativeAd, NativeAdView.Type.HEIGHT_300);

                // Clearing first leaves the container holding only the rendered ad.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(adView);
            }

            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // This starts the request, and the listener above decides which of the three ads ends up
        // in the container.
        nativeAd.loadAd();
    }


    @Override
    public void onClick(View v) {
        // Each case starts one screen. Clicks from any other view match no case and do nothing.
        switch (v.getId()) {
            case R.id.vdownload: {

                // The video download button reaches this case only when it is shown, because
                // onCreate hides it if the download feature is disabled.
                Intent intent = new Intent(this, Mahavidyayai_MainActivity_TT.class);
                startActivity(intent);
                break;
            }
            case R.id.vdtwo: {
                Intent intent = new Intent(this, Upendra_SplashActivity_Vd.class);
                startActivity(intent);
                break;
            }

            case R.id.vrate: {
                Uri uri = Uri.parse("market://details?id="
                        + this.getApplicationContext().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen out of the back stack once the user leaves it.
                // MULTIPLE_TASK together with NEW_DOCUMENT opens it as a separate document task
                // instead of inside this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // The http intent carries none of the flags above, and it is not wrapped in a
                    // try, so an ActivityNotFoundException here propagates.
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + this.getApplicationContext()
                                    .getPackageName())));
                }
                break;
            }
            case R.id.vmore: {
                // This builds the same URI as the rate case, so both buttons open this app's own
                // details page.
                Uri uri = Uri.parse("market://details?id="
                        + this.getApplicationContext().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + this.getApplicationContext()
                                    .getPackageName())));
                }
                break;

            }

        }
    }

    @Override
    public void onDestroy() {
        // loadBannerAds assigns this field during every onCreate, so no null check is used here.
        facebookBannerView.destroy();
        // The two fallback fields are non-null only if their error callbacks ran.
        if (admobBannerView != null) {
            admobBannerView.destroy();
        }
        if (nativeFallbackBannerView != null) {
            nativeFallbackBannerView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before loadBannerAds and the findViewById calls, because they all
        // look up views in it.
        setContentView(R.layout.mahavidyayai_activityfirst);

        loadBannerAds();
        videoDownloadButton = findViewById(R.id.vdownload);
        videoDownloadButton.setOnClickListener(this);
        browserDownloadButton = findViewById(R.id.vdtwo);
        browserDownloadButton.setOnClickListener(this);
        rateAppButton = findViewById(R.id.vrate);
        rateAppButton.setOnClickListener(this);
        moreAppsButton = findViewById(R.id.vmore);
        moreAppsButton.setOnClickListener(this);

        // Only the download button depends on this check. The other three buttons always stay
        // visible.
        if (AdConfig.disabledFeatures.contains(AdConfig.downloadFeatureKey))
            videoDownloadButton.setVisibility(View.GONE);

        // Passing this makes the lookup on the passed activity and the lookups on this activity in
        // the fallbacks resolve in the same layout.
        loadNativeAd(this);
    }
}
