/*
 * Drives the site-grid screen, Mahavidyayai_MainActivity_TT, against a local config server started
 * from a stub JSON file. `setUp` points the "adsserver" preference url_client_config at that
 * server and grants storage permission, and `grid` waits until the adapter is filled. The tests
 * cover how the grid fills from the server or from the cached "clientConfigv3" JSON, error dialogs
 * with retry, site browsing with Back, the menu, and DownloadManager requests for page media.
 * `youtubeDownload` serves a watch page from a MockWebServer and waits for the stream lookup to
 * end; the stream tests then read the dialog that follows.
 */
package com.almenex.allvideodownloader;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import configserver.ConfigServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The site grid with the stand-in config server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class SiteGridTest {
    private HttpServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back from getAddress.
        server = ConfigServer.start(0, "stubs/configserver/client_config.json");
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("adsserver", Context.MODE_PRIVATE);
        // commit writes synchronously, so the URL is stored before the activity reads it.
        prefs.edit().putString("url_client_config", "http://127.0.0.1:" + server.getAddress().getPort() + "/config").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Mahavidyayai_MainActivity_TT grid() throws Exception {
        final Mahavidyayai_MainActivity_TT activity = Robolectric.buildActivity(Mahavidyayai_MainActivity_TT.class).setup().get();
        // The grid is filled from a network reply, so this blocks until an adapter exists.
        Wait.until(() -> activity.gridView.getAdapter() != null);
        return activity;
    }

    private static String latestMessage() {
        // Reads the message text of the most recent dialog, as AlertDialog lays it out.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A page at url has loaded, then the resource (null for none). */
    private static void page(WebView web, String url, String resource) {
        // Loads the URL and then fires onPageFinished, because the shadow WebView does not call
        // the client by itself.
        web.loadUrl(url);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, url);
        if (resource != null) {
            client.onLoadResource(web, resource);
        }
    }

    @Test
    public void gridFillsFromTheServerThenFromTheCache() throws Exception {
        Mahavidyayai_MainActivity_TT activity = grid();
        // The stub lists four sites, so four tiles appear.
        assertEquals(4, activity.gridView.getAdapter().getCount());
        View tile = activity.gridView.getAdapter().getView(0, null, activity.gridView);
        assertEquals("Dailymotion", ((TextView) tile).getText().toString());
        // A successful fetch also stores the raw JSON under "clientConfigv3".
        assertTrue(prefs.getString("clientConfigv3", "").contains("Dailymotion"));
        server.stop(0);
        Mahavidyayai_MainActivity_TT again = Robolectric.buildActivity(Mahavidyayai_MainActivity_TT.class).setup().get();
        // With the server down, the second screen fills from that cached JSON within a second of
        // main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, again.gridView.getAdapter().getCount());
    }

    @Test
    public void youtubeModeTwoAddsTheYoutubeTile() throws Exception {
        prefs.edit().putString("clientConfigv3", "{\"youtubeMode\":2,\"items\":[{\"name\":\"A\",\"url\":\"https://a.example\"}]}").commit();
        Mahavidyayai_MainActivity_TT activity = Robolectric.buildActivity(Mahavidyayai_MainActivity_TT.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With youtubeMode 2, a tile is added after the single cached item, at index 1.
        assertEquals("https://m.youtube.com", ((TextView) activity.gridView.getAdapter().getView(1, null, activity.gridView)).getText().toString());
    }

    @Test
    public void failedLoadShowsTheDialogWhoseRetryLoads() throws Exception {
        String live = prefs.getString("url_client_config", "");
        server.stop(0);
        // The live URL, which now points at a stopped server, is written back so that the load
        // fails.
        prefs.edit().putString("url_client_config", live).commit();
        final Mahavidyayai_MainActivity_TT activity = Robolectric.buildActivity(Mahavidyayai_MainActivity_TT.class).setup().get();
        // A failed load shows an androidx AlertDialog whose message is the connection error.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertEquals(text(R.string.message_error_connection), latestMessage());
        server = ConfigServer.start(0, "stubs/configserver/client_config.json");
        // The restarted server has a new port, so the preference is updated before Retry is
        // pressed.
        prefs.edit().putString("url_client_config", "http://127.0.0.1:" + server.getAddress().getPort() + "/config").commit();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> activity.gridView.getAdapter() != null);
        // Retry reads the updated preference and fills all four tiles.
        assertEquals(4, activity.gridView.getAdapter().getCount());
    }

    @Test
    public void tapOpensTheSiteAndBackWalksHistoryThenGridThenLeaves() throws Exception {
        Mahavidyayai_MainActivity_TT activity = grid();
        // Tile 1 opens its site: the web view shows, the grid hides and the progress bar runs
        // until the page finishes.
        activity.gridView.performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(View.GONE, activity.gridView.getVisibility());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals("https://vimeo.com", shadowOf(activity.webView).getLastLoadedUrl());
        shadowOf(activity.webView).pushEntryToHistory("https://vimeo.com");
        activity.webView.loadUrl("https://vimeo.com/page2");
        shadowOf(activity.webView).pushEntryToHistory("https://vimeo.com/page2");
        // The first Back walks back through the web history.
        activity.onBackPressed();
        assertEquals("https://vimeo.com", activity.webView.getUrl());
        // At the start of the history, Back returns to the grid instead of closing the screen.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.gridView.getVisibility());
        assertEquals(View.GONE, activity.webView.getVisibility());
        assertFalse(activity.isFinishing());
        // Once about:blank has finished loading, the history is cleared, so the next Back reaches
        // the grid state with nothing to walk.
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, "about:blank");
        assertTrue(shadowOf(activity.webView).wasClearHistoryCalled());
        activity.onBackPressed();
        // Back on the grid with no history finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuReloadsGoesHomeAndOpensTheDownloads() throws Exception {
        Mahavidyayai_MainActivity_TT activity = grid();
        assertNotNull(activity.searchView);
        activity.gridView.performItemClick(null, 0, 0);
        // Home brings back the grid and blanks the page.
        shadowOf(activity).clickMenuItem(R.id.action_home);
        assertEquals(View.VISIBLE, activity.gridView.getVisibility());
        assertEquals("about:blank", shadowOf(activity.webView).getLastLoadedUrl());
        activity.searchView.setQuery("https://m.youtube.com/watch?v=abc", true);
        // While the stub's youtubeMode is in effect, a typed watch URL only shows the not-allowed
        // message and nothing loads.
        assertEquals(text(R.string.message_not_youtube), latestMessage());
        assertEquals(View.VISIBLE, activity.gridView.getVisibility());
        assertEquals("about:blank", shadowOf(activity.webView).getLastLoadedUrl());
        // Mode 2 lets the same query load as a page.
        activity.config.youtubeMode = 2;
        activity.searchView.setQuery("https://m.youtube.com/watch?v=abc", true);
        assertEquals("https://m.youtube.com/watch?v=abc", shadowOf(activity.webView).getLastLoadedUrl());
        activity.searchView.setQuery("https://typed.example/", true);
        assertEquals("https://typed.example/", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        shadowOf(activity).clickMenuItem(R.id.action_folder);
        // The folder item opens the system downloads view instead of an in-app list.
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void pageMediaIsEnqueuedAsUuidMp4() throws Exception {
        Mahavidyayai_MainActivity_TT activity = grid();
        page(activity.webView, "https://site.example/watch", "https://cdn.example/v/clip.mp4?x=1");
        activity.findViewById(R.id.btnDownload).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // The FAB enqueues exactly one DownloadManager request for the last loaded resource, with
        // its query kept.
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals("https://cdn.example/v/clip.mp4?x=1", shadowOf(request).getUri().toString());
        // The file name is a 36-character UUID string plus ".mp4", not the URL's own name.
        assertTrue(shadowOf(request).getDestination().getLastPathSegment().matches("[0-9a-f-]{36}\\.mp4"));
        assertEquals(text(R.string.downloading), ShadowToast.getTextOfLatestToast());
        // The menu's download takes the same path.
        shadowOf(activity).clickMenuItem(R.id.action_download);
        assertEquals(2, downloads.getRequestCount());
    }

    @Test
    public void downloadErrorsAndPermission() throws Exception {
        Mahavidyayai_MainActivity_TT activity = grid();
        View fab = activity.findViewById(R.id.btnDownload);
        fab.performClick();
        // Pressing the FAB before any page has loaded gives the page error.
        assertEquals(text(R.string.error_download_page), latestMessage());
        page(activity.webView, "https://site.example/watch", null);
        fab.performClick();
        // A loaded page with no media resource gives the no-media message.
        assertEquals(text(R.string.message_error_facebook), latestMessage());
        WebView web = activity.webView;
        // Navigation to a watch URL is blocked (returns true) and shows the not-allowed message.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.youtube.com/watch?v=a"));
        assertEquals(text(R.string.message_not_youtube), latestMessage());
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        fab.performClick();
        // With write permission denied, the FAB asks for it instead of downloading.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    private Mahavidyayai_MainActivity_TT youtubeDownload(MockWebServer pages, String body) throws Exception {
        pages.enqueue(new MockResponse().setBody(body));
        pages.start();
        final Mahavidyayai_MainActivity_TT activity = grid();
        // The path contains "youtube.com/watch", so the page counts as a watch page even though it
        // is local.
        page(activity.webView, pages.url("/youtube.com/watch?v=abc&t=5").toString(), null);
        activity.findViewById(R.id.btnDownload).performClick();
        // The spinner is up while the page is fetched and parsed.
        assertTrue(activity.progressDialog.isShowing());
        Wait.until(() -> !activity.progressDialog.isShowing());
        // The fetch drops the "t=5" parameter and keeps only v.
        assertEquals("/youtube.com/watch?v=abc", pages.takeRequest().getPath());
        return activity;
    }

    @Test
    public void youtubeStreamsAreListedAndTheChosenOneEnqueuedAsTitleExt() throws Exception {
        try (MockWebServer pages = new MockWebServer()) {
            Mahavidyayai_MainActivity_TT activity = youtubeDownload(pages, "<script>var ytInitialPlayerResponse = {\"videoDetails\":{\"title\":\"clip\"},"
                    + "\"streamingData\":{\"formats\":[{\"itag\":18,\"mimeType\":\"video/mp4; codecs=\\\"avc1\\\"\",\"url\":\"https://v.example/18\"}],"
                    + "\"adaptiveFormats\":[{\"itag\":251,\"mimeType\":\"audio/webm\",\"signatureCipher\":\"s=1\"},"
                    + "{\"itag\":140,\"mimeType\":\"audio/mp4\",\"url\":\"https://v.example/140\"}]}};</script>");
            ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listViewDownload);
            // So only the two streams that have a url are listed.
            assertEquals(2, list.getAdapter().getCount());
            list.performItemClick(null, 1, 1);
            DownloadManager.Request request = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
            assertEquals("https://v.example/140", shadowOf(request).getUri().toString());
            // Row 1 is the audio/mp4 stream; its name is the title "clip" plus "mp4" taken from
            // the mime type.
            assertEquals("clip.mp4", shadowOf(request).getDestination().getLastPathSegment());
        }
    }

    @Test
    public void pageWithoutStreamsDismissesTheSpinnerAndShowsTheNoMediaDialog() throws Exception {
        try (MockWebServer pages = new MockWebServer()) {
            youtubeDownload(pages, "<html>no player</html>");
            // With no player data in the page, the spinner closes and the no-media message shows.
            assertEquals(text(R.string.message_error_facebook), latestMessage());
        }
    }
}
