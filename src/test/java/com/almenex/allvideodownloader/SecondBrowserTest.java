/*
 * Drives the second browser screen, Upendra_VideoResultActivity_Vd, in Robolectric, feeding it
 * page events through the shadow WebViewClient. The tests cover the splash hand-off, the download
 * button's checks, the "vimeo" route through a request queue, link and ad-host handling, Back, and
 * the downloads list leading to the player. `browser` builds the screen on a given start URL and
 * `play` reports a resource as loaded, which is how the screen learns what media is playing.
 * DownloadState.currentSite, DownloadState.needsReload and ServiceLocator.services are static
 * state shared with the app, so `tearDown` resets two of them after each test.
 */
package com.almenex.allvideodownloader;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;

import com.almenex.allvideodownloader.Aparnayai_SafeVidDwn_JJ.Upendra_activity_Vd.Upendra_DownloadVideoActivity_Vd;
import com.almenex.allvideodownloader.Aparnayai_SafeVidDwn_JJ.Upendra_activity_Vd.Upendra_SplashActivity_Vd;
import com.almenex.allvideodownloader.Aparnayai_SafeVidDwn_JJ.Upendra_activity_Vd.Upendra_VideoPlayActivity_Vd;
import com.almenex.allvideodownloader.Aparnayai_SafeVidDwn_JJ.Upendra_activity_Vd.Upendra_VideoResultActivity_Vd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.ServiceLocator;
import common.module.video.download.web.DownloadState;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecondBrowserTest {

    @After
    public void tearDown() {
        // currentSite is static and one test sets it to "vimeo", so it is put back to "" here.
        DownloadState.currentSite = "";
        ServiceLocator.services.clear();
    }

    private Upendra_VideoResultActivity_Vd browser(String url) {
        return Robolectric.buildActivity(Upendra_VideoResultActivity_Vd.class, new Intent().putExtra("searchurl", url)).setup().get();
    }

    private static void play(Upendra_VideoResultActivity_Vd activity, String url) {
        // Goes through onLoadResource, the same hook the page's player would trigger.
        shadowOf(activity.webView).getWebViewClient().onLoadResource(activity.webView, url);
    }

    @Test
    public void splashOpensTheBrowserOnTheStartPage() {
        Upendra_SplashActivity_Vd splash = Robolectric.buildActivity(Upendra_SplashActivity_Vd.class).setup().get();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Upendra_VideoResultActivity_Vd.class.getName(), intent.getComponent().getClassName());
        // The splash hands over to the browser and closes itself.
        assertTrue(splash.isFinishing());
        String start = splash.getString(R.string.start_page);
        assertEquals(start, intent.getStringExtra("searchurl"));
        Upendra_VideoResultActivity_Vd activity = Robolectric.buildActivity(Upendra_VideoResultActivity_Vd.class, intent).setup().get();
        // The browser loads whatever the "searchurl" extra holds, here the start page string
        // resource.
        assertEquals(start, shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void downloadButtonChecksWordsVideoAndNetwork() {
        Upendra_VideoResultActivity_Vd activity = browser("https://site.example/");
        activity.downloadFab.performClick();
        // Pressing download before any media has played only shows a toast.
        assertEquals("Please first play video", ShadowToast.getTextOfLatestToast());
        play(activity, "https://cdn.example/v/clip.mp4/poster.jpg");
        activity.downloadFab.performClick();
        // A resource with ".mp4" only in the middle of its path gives a second toast instead of a
        // dialog; only the count is checked.
        assertEquals(2, ShadowToast.shownToastCount());
        play(activity, "https://cdn.example/a/song.mp3");
        activity.downloadFab.performClick();
        // The save dialog pre-fills the name from the URL's last path segment: ".../a/song.mp3"
        // gives "song.mp3".
        assertEquals("song.mp3", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_file)).getText().toString());
        play(activity, "https://cdn.example/xxx/clip.mp4");
        activity.downloadFab.performClick();
        // The "xxx" path word opens a different dialog that has a cancel button, and cancelling
        // closes it.
        Dialog illegal = ShadowDialog.getLatestDialog();
        assertNotNull(illegal.findViewById(R.id.btncancel));
        illegal.findViewById(R.id.btncancel).performClick();
        assertFalse(illegal.isShowing());
        play(activity, "https://cdn.example/v/clip.mp4");
        // With no active network, the button reports no connection before any other step.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.downloadFab.performClick();
        assertEquals("Please check your internet connection!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vimeoGoesThroughTheVolleyQueue() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{}"));
            server.start();
            final Upendra_VideoResultActivity_Vd activity = browser("https://vimeo.example/");
            // Set after the screen is built, so only the download path sees the "vimeo" site.
            DownloadState.currentSite = "vimeo";
            play(activity, server.url("/config?of=https://player.vimeo.com/video/1").toString());
            activity.downloadFab.performClick();
            // The loading bar shows while the request is pending and goes away once the server's
            // "{}" reply arrives.
            assertEquals(View.VISIBLE, activity.loadingProgressBar.getVisibility());
            Wait.until(() -> activity.loadingProgressBar.getVisibility() == View.GONE);
            // The played URL is requested as is, with its query kept.
            assertEquals("/config?of=https://player.vimeo.com/video/1", server.takeRequest().getPath());
        }
    }

    @Test
    public void pageLinksAndAdHosts() throws Exception {
        Upendra_VideoResultActivity_Vd activity = browser("https://site.example/");
        WebView web = activity.webView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        // An ad host gets a response whose data is empty (read returns -1), so nothing loads.
        assertEquals(-1, client.shouldInterceptRequest(web, "https://securepubads.g.doubleclick.net/ad.js").getData().read());
        // Other hosts get null, which lets the WebView load them normally.
        assertNull(client.shouldInterceptRequest(web, "https://site.example/app.js"));
        assertFalse(client.shouldOverrideUrlLoading(web, "https://site.example/next"));
        // A mailto link is handed to a SENDTO intent, with the subject taken out of the query and
        // put in EXTRA_SUBJECT.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:a@b.example?subject=Hi"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:a@b.example", mail.getDataString());
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:123"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        // Store links are opened as a view intent outside the page.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://play.google.com/store/apps/details?id=x"));
        assertEquals("https://play.google.com/store/apps/details?id=x", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backWalksHistoryThenClosesThePage() {
        Upendra_VideoResultActivity_Vd activity = browser("https://site.example/");
        shadowOf(activity.webView).pushEntryToHistory("https://site.example/");
        shadowOf(activity.webView).pushEntryToHistory("https://site.example/2");
        // With two history entries, the first Back walks back one page.
        activity.findViewById(R.id.ivback).performClick();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        // With no history left, Back destroys the page: webView becomes null, needsReload is
        // raised for the downloads list, and the screen finishes.
        activity.findViewById(R.id.ivback).performClick();
        assertNull(activity.webView);
        assertTrue(DownloadState.needsReload);
        assertTrue(activity.isFinishing());
        // A second Back while the screen ends finds no page to walk.
        activity.findViewById(R.id.ivback).performClick();
    }

    @Test
    public void downloadsListShowsTheFilesAndPlaysOne() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory() + "/Video Downloader");
        folder.mkdirs();
        new File(folder, "a.mp4").createNewFile();
        // A hidden ".parts" folder sits beside the video so the list can be shown to skip it.
        new File(folder, ".c.mp4.parts").mkdirs();
        Upendra_VideoResultActivity_Vd browser = browser("https://site.example/");
        browser.findViewById(R.id.ivDownlad).performClick();
        // Opening the downloads list also finishes the browser.
        assertTrue(browser.isFinishing());
        // Refresh while the screen ends finds no page to reload.
        browser.findViewById(R.id.iv_refresh).performClick();
        Intent list = shadowOf(browser).getNextStartedActivity();
        ActivityController<Upendra_DownloadVideoActivity_Vd> controller = Robolectric.buildActivity(Upendra_DownloadVideoActivity_Vd.class, list).setup();
        ListView videos = controller.get().listView;
        // Only a.mp4 is listed; the parts folder is not.
        assertEquals(1, videos.getAdapter().getCount());
        new File(folder, "b.mp4").createNewFile();
        DownloadState.needsReload = true;
        // needsReload makes the list rescan on resume, and the rescan picks up b.mp4.
        controller.pause().resume();
        assertEquals(2, controller.get().listView.getAdapter().getCount());
        // Tapping row 1, which holds b.mp4 here, starts the player with that file's path as
        // "position".
        videos.performItemClick(null, 1, 1);
        Intent play = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(new File(folder, "b.mp4").getPath(), play.getStringExtra("position"));
        Upendra_VideoPlayActivity_Vd player = Robolectric.buildActivity(Upendra_VideoPlayActivity_Vd.class, play).setup().get();
        // The player hands the "position" path straight to its VideoView.
        assertEquals(new File(folder, "b.mp4").getPath(), shadowOf(player.videoView).getVideoPath());
    }
}
