/*
 * Runs the browser screen's download engine end to end against a local MockWebServer. `serve`
 * installs a dispatcher that logs every Range header into `ranges` and either honours it with a
 * throttled 206 slice or ignores it. `download` opens the screen, feeds it a played media URL,
 * fills in the save dialog and returns the target file. The tests then compare that file with
 * `body` and check the logged ranges, the request count, the toast and the player launch. Each
 * test needs `setUp` to have run and either `serve` or its own dispatcher before `download`.
 */
package app;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.almenex.allvideodownloader.Aparnayai_SafeVidDwn_JJ.Upendra_activity_Vd.Upendra_VideoPlayActivity_Vd;
import com.almenex.allvideodownloader.Aparnayai_SafeVidDwn_JJ.Upendra_activity_Vd.Upendra_VideoResultActivity_Vd;
import com.almenex.allvideodownloader.R;
import com.almenex.allvideodownloader.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The download engine, run from the second browser's save dialog against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    /**
     * Filled once per test in setUp, so each run serves the same 300,000 bytes, which a three-way
     * split cuts into 100,000-byte parts.
     */
    private final byte[] body = new byte[300_000];
    /**
     * Logs each request's Range header in arrival order, with null when the header is absent. A
     * CopyOnWriteArrayList is used because MockWebServer calls the dispatcher on its own threads
     * while the test thread reads this list.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    private MockWebServer server;
    private Upendra_VideoResultActivity_Vd activity;

    @Before
    public void setUp() throws Exception {
        // The fixed seed makes the served content the same on every run.
        new Random(7).nextBytes(body);
        // ServiceLocator.services is static, so entries left by another test would otherwise carry
        // over into this one.
        ServiceLocator.services.clear();
        server = new MockWebServer();
        // Binds a free local port; server.url builds the addresses that the test hands to the
        // screen.
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Serves body; with ranges, answers a Range header with 206 and that slice, slowly enough to show progress. */
    private void serve(final boolean ranges) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String range = request.getHeader("Range");
                EngineTest.this.ranges.add(range);
                // Splits a header such as "bytes=100000-199999" into 100000 and 199999. A missing
                // header is matched as "", which never matches the pattern.
                Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
                // With ranges off, or with an unparsable header, the whole body goes back with
                // status 200, so the engine sees a server that ignores ranges.
                if (!ranges || !m.matches()) {
                    return new MockResponse().setBody(new Buffer().write(body));
                }
                int from = Integer.parseInt(m.group(1));
                // An open end means the last byte: "bytes=0-" gives 0..299999. Because copyOfRange
                // excludes its end index, to + 1 is passed.
                int to = m.group(2).isEmpty() ? body.length - 1 : Integer.parseInt(m.group(2));
                // The throttle of 64 KiB per 100 ms means a 100,000-byte part needs at least one
                // pause, which leaves the progress text time to change.
                return new MockResponse().setResponseCode(206).setBody(new Buffer().write(Arrays.copyOfRange(body, from, to + 1)))
                        .throttleBody(64 * 1024, 100, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
        });
    }

    /** Plays url on the page, then the FAB, a name typed into the save dialog and its Download; returns the target file. */
    private File download(String url) throws Exception {
        // The "searchurl" extra is the page the browser screen opens.
        Intent intent = new Intent().putExtra("searchurl", server.url("/page").toString());
        activity = Robolectric.buildActivity(Upendra_VideoResultActivity_Vd.class, intent).setup().get();
        WebView web = activity.webView;
        // Reporting the media URL as a loaded resource is how the screen learns what is playing.
        shadowOf(web).getWebViewClient().onLoadResource(web, url);
        activity.downloadFab.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_file)).setText("saved.mp4");
        dialog.findViewById(R.id.btnDownload).performClick();
        // Blocks until the save dialog has closed, before the caller inspects the file.
        Wait.until(() -> !dialog.isShowing());
        return new File(common.core.DownloaderRegistry.downloadDir, "saved.mp4");
    }

    private void assertPlayerOpened(File file) {
        // Consumes the next recorded start, so each test calls this at most once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Upendra_VideoPlayActivity_Vd.class.getName(), started.getComponent().getClassName());
        assertEquals(file.getPath(), started.getStringExtra("position"));
    }

    @Test
    public void rangedDownloadRunsInThreePartsAndShowsProgress() throws Exception {
        serve(true);
        File file = download(server.url("/clip.mp4").toString());
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        // The first request is the ranged probe; `serve(true)` answers it with 206 and the whole
        // body.
        assertEquals("bytes=0-", ranges.get(0));
        // The parts are fetched concurrently and can arrive in any order, so they are sorted
        // before comparing.
        assertEquals(Arrays.asList("bytes=0-99999", "bytes=100000-199999", "bytes=200000-299999"), sorted(ranges.subList(1, 4)));
        assertTrue(activity.progressText.getText().toString().matches("\\d+%"));
        // The hidden parts folder is deleted once the parts have been joined.
        assertFalse(new File(file.getParentFile(), ".saved.mp4.parts").exists());
        assertPlayerOpened(file);
    }

    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        copy.sort(null);
        return copy;
    }

    @Test
    public void serverIgnoringRangeGivesOneFile() throws Exception {
        serve(false);
        File file = download(server.url("/clip.mp4").toString());
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        // Two requests: the probe, which got the whole body, and one plain download, with no part
        // requests at all.
        assertEquals(2, server.getRequestCount());
        assertPlayerOpened(file);
    }

    @Test
    public void partFilesOfAnInterruptedRunAreResumed() throws Exception {
        serve(true);
        // The folder is named after the app.
        File dir = new File(android.os.Environment.getExternalStorageDirectory() + "/Video Downloader/.saved.mp4.parts");
        // Builds the parts folder the way an interrupted run leaves it.
        dir.mkdirs();
        for (int i = 0; i < 3; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "DOWNLOAD_PART-" + i))) {
                // Each part gets its first 40,000 bytes, taken from offsets 0, 100,000 and
                // 200,000.
                out.write(body, i * 100_000, 40_000);
            }
        }
        File file = download(server.url("/clip.mp4").toString());
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        // Part 1 resumes at 100000 + 40000 = 140000. In string order "140000" sorts before
        // "240000", which sorts before "40000".
        assertEquals(Arrays.asList("bytes=140000-199999", "bytes=240000-299999", "bytes=40000-99999"), sorted(ranges.subList(1, 4)));
    }

    @Test
    public void refusedUrlFailsAfterTheRetries() throws Exception {
        int port = server.getPort();
        // After shutdown nothing listens on the port, so each connection is refused.
        server.shutdown();
        download("http://127.0.0.1:" + port + "/clip.mp4");
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        // A failed download leaves the browser screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void errorStatusFailsAfterTheRetriesAndLeavesNoFile() throws Exception {
        // The ranged probe gets the whole body (one-file path); the download itself gets 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getHeader("Range") != null ? new MockResponse().setBody(new Buffer().write(body)) : new MockResponse().setResponseCode(404);
            }
        });
        File file = download(server.url("/clip.mp4").toString());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        // Eight requests: the one ranged probe plus seven plain requests, each answered with 404.
        assertEquals(8, server.getRequestCount());
        // The failed download leaves no file under the chosen name.
        assertFalse(file.exists());
    }
}
