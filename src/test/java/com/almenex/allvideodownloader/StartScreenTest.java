/*
 * Drives the start screen, Mahavidyayai_MainFirstActivity_TT, in Robolectric: its ad slots, its
 * feature buttons, the exit dialog and the interstitial ad flow. AdSettings.fillForTests decides
 * whether the ad views get a fill, and AdConfig.disabledFeatures hides features. These, together
 * with AdsHelper.interstitialAd, are static, so `tearDown` resets them after each test. `start`
 * builds the screen and idles the main looper so that posted ad callbacks have run before the
 * slots are inspected.
 */
package com.almenex.allvideodownloader;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.almenex.allvideodownloader.Aparnayai_SafeVidDwn_JJ.Upendra_activity_Vd.Upendra_SplashActivity_Vd;
import com.facebook.ads.AdSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.video.downloader.ads.AdConfig;
import app.video.downloader.ads.AdsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @After
    public void tearDown() {
        AdSettings.fillForTests = false;
        AdConfig.disabledFeatures.clear();
        AdsHelper.interstitialAd = null;
    }

    private Mahavidyayai_MainFirstActivity_TT start() {
        Mahavidyayai_MainFirstActivity_TT activity = Robolectric.buildActivity(Mahavidyayai_MainFirstActivity_TT.class).setup().get();
        // Runs posted ad callbacks so that each slot is in its final state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String slot(ViewGroup slot) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < slot.getChildCount(); i++) {
            // Child class names joined with spaces, in child order.
            names.append(slot.getChildAt(i).getClass().getName()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void unfilledAdSlotsEndHoldingTheFallbacks() {
        Mahavidyayai_MainFirstActivity_TT activity = start();
        for (int id : new int[]{R.id.vdownload, R.id.vdtwo, R.id.vrate, R.id.vmore}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // With no fill, the banner slot holds both banner views, one after the other.
        assertEquals("com.facebook.ads.AdView com.google.android.gms.ads.AdView", slot(activity.findViewById(R.id.adssss)));
        ViewGroup nativeSlot = activity.findViewById(R.id.native_ad_container);
        assertEquals("com.facebook.ads.AdView com.google.android.gms.ads.AdView", slot(nativeSlot));
        // The second native-slot view is a medium-rectangle banner.
        assertEquals(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE, ((com.google.android.gms.ads.AdView) nativeSlot.getChildAt(1)).adSize);
    }

    @Test
    public void filledNativeAdIsRenderedAlone() {
        AdSettings.fillForTests = true;
        Mahavidyayai_MainFirstActivity_TT activity = start();
        ViewGroup nativeSlot = activity.findViewById(R.id.native_ad_container);
        // A filled native ad replaces the slot's contents with a single rendered view.
        assertEquals("android.view.View", slot(nativeSlot));
        // A filled first banner is kept alone, without the fallback.
        assertEquals("com.facebook.ads.AdView", slot(activity.findViewById(R.id.adssss)));
    }

    @Test
    public void disabledDownloadFeatureHidesItsButton() {
        AdConfig.disabledFeatures.add(AdConfig.downloadFeatureKey);
        assertEquals(View.GONE, start().findViewById(R.id.vdownload).getVisibility());
    }

    @Test
    public void buttonsStartTheirScreens() {
        Mahavidyayai_MainFirstActivity_TT activity = start();
        activity.findViewById(R.id.vdownload).performClick();
        assertEquals(Mahavidyayai_MainActivity_TT.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.vdtwo).performClick();
        assertEquals(Upendra_SplashActivity_Vd.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        String store = "details?id=" + activity.getPackageName();
        activity.findViewById(R.id.vrate).performClick();
        // Rate opens the market: URI for this package.
        assertEquals("market://" + store, shadowOf(activity).getNextStartedActivity().getDataString());
        // Without a store app the http page opens.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + store));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checkActivities on, starting an intent that nothing resolves throws. Only the http
        // intent has a resolver here, so More ends up on the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.vmore).performClick();
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksBeforeExiting() {
        Mahavidyayai_MainFirstActivity_TT activity = start();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to Exit?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dismissal run before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void filledInterstitialShowsOverTheSpinnerThatClosesOnItsSecondResume() {
        start();
        AdsHelper.showAd(RuntimeEnvironment.getApplication());
        // Without a fill there is no loaded ad, so showAd starts nothing.
        assertNull("no fill, nothing shown", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AdSettings.fillForTests = true;
        AdsHelper.initialize(RuntimeEnvironment.getApplication());
        // initialize loads an ad that is filled once the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        AdsHelper.showAd(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Mahavidyayai_ShowAds_TT.class.getName(), intent.getComponent().getClassName());
        ActivityController<Mahavidyayai_ShowAds_TT> spinner = Robolectric.buildActivity(Mahavidyayai_ShowAds_TT.class, intent).setup();
        assertFalse(spinner.get().isFinishing());
        spinner.pause().resume();
        // setup already resumed the spinner once; the second resume finishes it.
        assertTrue(spinner.get().isFinishing());
    }
}
