/*
 * Runs a browser-style screen: it shows a grid of sites taken from a server config, opens the
 * chosen site in a WebView, and saves video from it through the system DownloadManager.
 * loadAdsConfig fills the shared config field, either from a JSON copy kept in SharedPreferences
 * or by posting device details with OkHttp, and the grid adapter is built from config.items. While
 * pages load, the WebViewClient keeps the last .mp4 or .3gp resource address in currentMediaUrl,
 * and the download button and menu item enqueue that address directly. YouTube pages go instead to
 * extractVideoUrl, whose UrlScanTask hands its streams back to showDownloadChoices.
 */
package com.almenex.allvideodownloader;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.BaseColumns;
import android.util.Patterns;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter;

import app.video.ShareIconAdapter;
import app.video.downloader.ads.AdConfig;
import app.video.downloader.ads.AdsHelper;
import app.video.model.ConfigResponse;
import app.video.model.MediaItem;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import d.g.a.c_2;
import d.g.a.g_2;
import d.h.h1;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class Mahavidyayai_MainActivity_TT extends AppCompatActivity {
    /**
     * Holds the Facebook banner, and later the Google banner if the Facebook one fails to load.
     */
    public RelativeLayout bannerContainer;
    /**
     * Created in initBannerAd during onCreate, so it is never null by the time onDestroy runs.
     */
    public AdView bannerAd;
    /**
     * Looked up again from the same layout id as bannerContainer, so the fallback banner lands in
     * the same slot.
     */
    public RelativeLayout fallbackBannerContainer;

    public GridView gridView;
    public WebView webView;
    public WebViewClient webViewClient;
    public ProgressBar progressBar;
    /**
     * Stays null unless the Facebook banner reports an error, which is why onDestroy checks it
     * before destroying it.
     */
    public com.google.android.gms.ads.AdView adMobBanner;
    /**
     * Assigned only in onCreateOptionsMenu, which runs before any menu item can be selected.
     */
    public SearchView searchView = null;
    /**
     * Set when the WebView is sent to about:blank, and read by onPageFinished to wipe the back
     * history once that blank page has loaded.
     */
    public boolean clearHistoryPending = false;
    /**
     * Shared spinner: loadAdsConfig and extractVideoUrl show it, and it is dismissed by the config
     * callbacks, showConnectionError and UrlScanTask.
     */
    public ProgressDialog progressDialog;
    /**
     * Written by onLoadResource and reset to null by onPageFinished, so it holds only a media
     * address requested after the latest page finished; the download paths read it.
     */
    public String currentMediaUrl;

    /**
     * Stays empty in this class, so a submitted search never adds suggestion rows.
     */
    public String[] suggestions = new String[0];

    /**
     * Cursor adapter for the search box; each submitted query swaps in a new cursor and closes the
     * old one.
     */
    public SimpleCursorAdapter suggestionsAdapter;
    /**
     * Null until loadAdsConfig has parsed a cached or fetched response; the grid click and the
     * YouTube link check both read it.
     */
    public ConfigResponse config;



    /**
     * searchView is cleared first so the keyboard and the query box give up focus whatever item is
     * chosen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        searchView.clearFocus();
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_reload:
                // Reloading is skipped while the grid is shown, because the WebView then holds
                // only about:blank.
                if (webView.getVisibility() == View.VISIBLE) {
                    webView.reload();
                }
                return true;
            case R.id.action_home:
                // Going home loads a blank page and flags a history wipe, so Back afterwards
                // cannot return to the site that was left.
                webView.loadUrl("about:blank");
                clearHistoryPending = true;
                webView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                return true;
            case R.id.action_folder:
                startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
                return true;
            // Same steps as the floating button's click handler in onCreate, except that this path
            // does not call onDownloadStarted.
            case R.id.action_download:

                // On Android M and later without storage permission this requests it and stops
                // here; the tap has to be made again once the permission is granted.
                if (!checkStoragePermission()) {
                    return true;
                }

                // A WebView that has not loaded anything yet has no URL, so there is nothing to
                // download.
                if (webView.getUrl() == null) {
                    showPageErrorDialog();
                    return true;
                }

                // Any URL containing youtube.com goes to stream extraction rather than to the
                // captured media address.
                if (webView.getUrl().contains("youtube.com")) {
                    extractVideoUrl(webView.getUrl());
                } else if (currentMediaUrl != null) {
                    try {
                        DownloadManager.Request request = null;

                        // A random UUID names the file, so repeated downloads never overwrite each
                        // other; for example a captured address ending in clip.mp4 is saved as the
                        // UUID followed by .mp4.
                        String uuid = UUID.randomUUID().toString();
                        // .mp4 is tested first, so an address that contains both extensions is
                        // saved as .mp4.
                        if (currentMediaUrl.contains(".mp4")) {
                            uuid = uuid + ".mp4";
                        } else if (currentMediaUrl.contains(".3gp")) {
                            uuid = uuid + ".3gp";
                        }

                        request = new DownloadManager.Request(Uri.parse(currentMediaUrl));
                        // The file is written to the public Downloads folder, and
                        // allowScanningByMediaScanner lets the gallery index it.
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                                uuid);
                        request.allowScanningByMediaScanner();
                        // The notification shows while downloading and stays after it completes.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        manager.enqueue(request);

                        Toast.makeText(Mahavidyayai_MainActivity_TT.this, R.string.downloading, Toast.LENGTH_SHORT).show();

                        AdsHelper.showAd(getApplicationContext());

                    } catch (final Exception ignored) {
                        showFacebookErrorDialog();
                    }
                } else {
                    // No media resource was captured since the last page finished, so the no-media
                    // dialog is shown.
                    showFacebookErrorDialog();
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history; when the grid is already showing it ends the
        // activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (webView.getVisibility() == View.GONE) {
            g_2.a();
            finish();
        } else {
            // Otherwise the WebView is on its first page, so Back returns to the grid the same way
            // the home item does.
            webView.loadUrl("about:blank");
            clearHistoryPending = true;
            webView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        bannerAd.destroy();
        // The Google banner exists only after the Facebook banner has failed, hence the null
        // check.
        if (adMobBanner != null) {
            adMobBanner.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mahavidyayai_activitymain);

        // The banner is set up before the other views are looked up; it needs only its own
        // container.
        initBannerAd();

        progressBar = findViewById(R.id.webProgress);
        gridView = findViewById(R.id.gridView);
        webView = findViewById(R.id.webView);

        // JavaScript is on because the sites opened here generally load their video players
        // through script.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient = new WebViewClient() {

            // Called for every sub-resource the page requests; only addresses containing .mp4 or
            // .3gp that also pass isValidUrl are kept, and a later match replaces an earlier one.
            @Override
            public void onLoadResource(WebView view, String url) {
                if (url.contains(".mp4") || url.contains(".3gp")) {
                    if (isValidUrl(url)) {
                        currentMediaUrl = url;
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The flag is consumed on the first finished load after going home, which is the
                // about:blank page, so only the history before it is wiped.
                if (clearHistoryPending) {
                    clearHistoryPending = false;
                    webView.clearHistory();
                }

                // Clearing here drops media addresses captured while the previous page was still
                // loading.
                currentMediaUrl = null;
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true cancels the navigation; when youtubeMode is 0 a YouTube link
                // shows a dialog and the page stays where it was.
                if (url.contains("https://youtube.com") || url.contains("https://m.youtube.com")) {

                    if (config.youtubeMode == 0) {
                        showNotYoutubeDialog();
                        return true;
                    }
                }

                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView webView, int progress) {

                // The bar is shown again whenever a new load reports less than 100.
                if (progress < 100 && progressBar.getVisibility() == ProgressBar.GONE) {
                    progressBar.setVisibility(ProgressBar.VISIBLE);
                }

                progressBar.setProgress(progress);

                // At 100 the bar is reset and hidden; for example 40 shows it at 40 percent, and
                // 100 hides it until the next load.
                if (progress == 100) {
                    progressBar.setProgress(0);
                    progressBar.setVisibility(ProgressBar.GONE);
                }
            }
        });




        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {


                progressBar.setVisibility(ProgressBar.VISIBLE);

                gridView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // The tapped position indexes config.items, the same list the grid adapter was
                // built from, so position and item always match.
                webView.loadUrl(config.items.get(position).url);

            }
        });


        // Built once here and reused for both the config fetch and YouTube extraction.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.dismiss();


        FloatingActionButton fab = findViewById(R.id.btnDownload);
        // Download button: permission check, page check, then YouTube extraction or direct enqueue
        // of the captured media address.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!checkStoragePermission()) {
                    return;
                }

                if (webView.getUrl() == null) {
                    showPageErrorDialog();
                    return;
                }

                if (webView.getUrl().contains("youtube.com")) {
                    extractVideoUrl(webView.getUrl());
                } else if (currentMediaUrl != null) {
                    try {
                        DownloadManager.Request request = null;

                        String uuid = UUID.randomUUID().toString();
                        if (currentMediaUrl.contains(".mp4")) {
                            uuid = uuid + ".mp4";
                        } else if (currentMediaUrl.contains(".3gp")) {
                            uuid = uuid + ".3gp";
                        }

                        request = new DownloadManager.Request(Uri.parse(currentMediaUrl));
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                                uuid);
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        manager.enqueue(request);

                        // This is an empty hook; it marks where the button path differs from the
                        // menu path.
                        onDownloadStarted();

                        Toast.makeText(Mahavidyayai_MainActivity_TT.this, R.string.downloading, Toast.LENGTH_SHORT).show();

                        AdsHelper.showAd(getApplicationContext());

                    } catch (final Exception ignored) {
                        showFacebookErrorDialog();
                    }
                } else {
                    showFacebookErrorDialog();
                }
            }
        });

        // Starts with no cursor; the query text listener supplies one on each submit, taking
        // values from the suggestion column.
        suggestionsAdapter = new SimpleCursorAdapter(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                null,
                new String[] {"suggestion"},
                new int[] {android.R.id.text1},
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER
        );

        // Set up the rating prompt
        g_2.c(this);
        g_2.e = new g_2.a_2(0, 0);

        // Loading the config comes last because its callbacks touch gridView and progressDialog,
        // which are set up above.
        loadAdsConfig();
    }

    /**
     * Two paths fill config. When clientConfigv3 is already stored, it is parsed locally and no
     * request is sent. Otherwise device details are posted to the config URL, and the response is
     * both applied and saved under clientConfigv3 for later launches.
     */
    public final void loadAdsConfig() {
        final SharedPreferences preferences = getSharedPreferences("adsserver", MODE_PRIVATE);

        // Once a response has been saved, every later call takes this cached branch.
        if (preferences.contains("clientConfigv3")) {
            config = new GsonBuilder().create().fromJson(preferences.getString("clientConfigv3", ""), ConfigResponse.class);

            // Randomly enable YouTube for a share of users
            if(config.youtubeMode==0){
                Random rand = new Random();
                int roll = rand.nextInt(100);
                if(roll<config.youtubeChance){
                    config.youtubeMode=2;
                }
            }

            // Mode 2 adds a mobile YouTube tile to the end of the grid; mode 0 instead blocks
            // YouTube links in shouldOverrideUrlLoading.
            if (config.youtubeMode == 2) {
                MediaItem m = new MediaItem();
                m.url = "https://m.youtube.com";
                config.items.add(m);
            }


            // The adapter is set after a one-second delay on the main thread; by then onCreate has
            // returned.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gridView.setAdapter(
                            new ShareIconAdapter(Mahavidyayai_MainActivity_TT.this, config.items)
                    );
                }
            }, 1000);

            return;
        }

        // The spinner stays up until the response callback or showConnectionError dismisses it.
        progressDialog.show();

        final int totalTime = preferences.getInt("totalTime", 0);
        final int countTotalShow = preferences.getInt("countTotalShow", 0);
        int isHideIcon = preferences.getInt("isHideIcon", 0);
        // When no uuid is stored, a fresh value is generated on each call, prefixed with Error.
        String uuid = preferences.getString("uuid", "Error"+ UUID.randomUUID().toString());
        String bundle = preferences.getString("BUNDLE", "");

        // The config endpoint can be overridden by a stored url_client_config; otherwise the
        // string resource is used.
        String urlClientConfig = preferences.getString("url_client_config", getString(R.string.url_client_config));

        final Locale locale;
        // From Android N the configuration holds a list of locales, and the first is the primary
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getResources().getConfiguration().locale;
        }

        boolean hideIcon = isHideIcon == 1;
        String totalTimeLevel = totalTime + "";
        String osLevel = Build.VERSION.SDK_INT + "";
        String os = Build.MANUFACTURER;
        String device = Build.MODEL;
        // The model is prefixed with the manufacturer unless it already starts with it; for
        // example Google with Pixel 4 gives Google Pixel 4. The test is case-sensitive.
        if (!device.startsWith(os)) {
            device = os + " " + device;
        }

        String appid = "YOUR_APP_ID";
        String ipaddress = "1";
        String ipinfo = "";
        String countTotalShowVal = countTotalShow+"";
        String idgame =getApplication().getPackageName();
        String lang = locale.getLanguage().toLowerCase();
        String localc = locale.getCountry().toLowerCase();
        // Sends the text true when isHideIcon is 1 and false for any other stored value.
        String isCreateShortcut = String.valueOf(hideIcon);
        String build;
        Context context = getApplicationContext();
        // versionCode is read from the package's own info; any failure sends build 0.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            build  =info.versionCode+"";
        }
        catch (Throwable e) {
            build = "0";
        }

        // All values go as url-encoded form fields of a POST.
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("appid", appid);
        formBuilder.add("ipaddress", ipaddress);
        formBuilder.add("ipinfo", ipinfo);
        formBuilder.add("countTotalShow", countTotalShowVal);
        formBuilder.add("totalTime", totalTimeLevel);
        formBuilder.add("os", osLevel);
        formBuilder.add("device", device);
        formBuilder.add("id", uuid);
        formBuilder.add("id_game", idgame);
        formBuilder.add("bundle", bundle);
        formBuilder.add("lg", lang);
        formBuilder.add("lc", localc);
        formBuilder.add("isCreateShortcut", isCreateShortcut);
        formBuilder.add("build", build);

        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(urlClientConfig);
        requestBuilder.method("POST", formBuilder.build());
        Call call = client.newCall(requestBuilder.build());
        // OkHttp runs these callbacks on its own worker thread, so any view work below is posted
        // to the UI thread.
        Callback callback = new Callback() {
            //WHEN AN ERROR OCCUR
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure goes to the retry dialog, which calls this method again.
                onConfigLoadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.isSuccessful()){
                    Gson gson = new GsonBuilder().create();

                    // The body can be read only once, so the same string is both parsed and
                    // stored.
                    String json = response.body().string();

                    config = gson.fromJson(json, ConfigResponse.class);

                    SharedPreferences.Editor editor = preferences.edit();

                    // Several fields of the response are copied under their own keys for code that
                    // reads them separately from the full JSON.
                    editor.putString("BUNDLE", config.bundle);
                    editor.putString("AFP", config.afp);
                    editor.putString("APP_MIN_SDK_VERSION", config.appMinSdkVersion);
                    editor.putString("APPBUILD", config.appBuild);
                    editor.putString("APPNAME", config.appName);
                    editor.putString("APPVERS", config.appVersion);
                    editor.putString("ASHAS", config.ashas);
                    editor.putString("INSTALLER", config.installer);
                    editor.putString("UNITY", config.unity);
                    editor.putString("BANNER_ID", config.bannerId);
                    editor.putString("FULL_ID", config.fullId);

                    editor.putString("clientConfigv3", json);
                    // Saving the raw JSON under clientConfigv3 makes the next call take the cached
                    // branch; countTotalShow is reset at the same time.
                    editor.putInt("countTotalShow", 0);
                    editor.putBoolean("isNeedUpdateAdsConfig", false);
                    editor.apply();

                    // Same per-launch roll as the cached branch, applied to the fresh response.
                    if (config.youtubeMode == 0) {
                        Random rand = new Random();
                        int roll = rand.nextInt(100);
                        if(roll<config.youtubeChance){
                            config.youtubeMode=2;
                        }
                    }

                    // The adapter and the spinner belong to the main thread, so they are updated
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            h1.a(getApplicationContext(), config.sdkKey,config.sdkAppId,null);
                            progressDialog.dismiss();

                            if (config.youtubeMode == 2) {
                                MediaItem m = new MediaItem();
                                m.url = "https://m.youtube.com";
                                config.items.add(m);
                            }

                            gridView.setAdapter(
                                    new ShareIconAdapter(Mahavidyayai_MainActivity_TT.this, config.items)
                            );
                        }
                    });
                }else {
                    // A non-2xx reply has its body closed and is handled like a network failure.
                    response.close();
                    onConfigLoadFailed();
                }
            }
        };

        call.enqueue(callback);
    }

    /**
     * Shown when a YouTube link is blocked in mode 0; it is not cancelable, so only the button
     * closes it.
     */
    public final void showNotYoutubeDialog() {
        AlertDialog.Builder alertDialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialog = new AlertDialog.Builder(Mahavidyayai_MainActivity_TT.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            alertDialog = new AlertDialog.Builder(Mahavidyayai_MainActivity_TT.this);
        }

        alertDialog.setTitle(R.string.title_not_youtube);
        alertDialog.setMessage(R.string.message_not_youtube);
        alertDialog.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    public final void onExtractStarted() {
        // Nothing to do when extraction starts
    }

    public final void extractVideoUrl(String url) {
        onExtractStarted();
        progressDialog.show();
        if (url.contains("?list")) {
            if (url.contains("&v=")) {
                url = url.split("&v=")[1];
                if (url.contains("&")) {
                    url = "https://m.youtube.com/watch?v=" + url.split("&")[0];
                } else
                    url = "https://m.youtube.com/watch?v=" + url;
            }
        } else if (url.contains("?v=")) {
            // A plain watch link keeps only the part before the first &; for example
            // watch?v=abc&t=5 becomes watch?v=abc.
            url = url.split("&")[0];
        }

        // The activity is passed both as the owner that gets the result and as the context;
        // UrlScanTask later dismisses progressDialog and calls showDownloadChoices or
        // showFacebookErrorDialog.
        UrlScanTask task = new UrlScanTask(this, this, url);
        task.d_4 = false;
        task.execute(url);
    }

    /**
     * The Facebook banner is tried first; only its onError callback creates and loads a Google
     * banner in the same container.
     */
    public void initBannerAd() {
        bannerContainer = findViewById(R.id.adssss);

        // Uses the application context and the Facebook banner id from AdConfig at 50 dp height.
        bannerAd = new AdView(getApplicationContext(), AdConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(bannerAd);
        bannerAd.loadAd();
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Reached only on a Facebook load error, so at most one Google banner is added per
                // Facebook failure.
                fallbackBannerContainer = findViewById(R.id.adssss);
                adMobBanner = new com.google.android.gms.ads.AdView(getApplicationContext());
                adMobBanner.setAdUnitId(AdConfig.admobBannerId);
                adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                fallbackBannerContainer.addView(adMobBanner);
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .build();
                adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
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
                adMobBanner.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    public final boolean isValidUrl(String url) {
        boolean corrent = true;
        try {
            new URL(url);
            if (!URLUtil.isValidUrl(url) || !Patterns.WEB_URL.matcher(url).matches()) {
                corrent = false;
            }
        } catch (MalformedURLException e) {
            corrent = false;
        }
        return corrent;
    }

    /**
     * The three lists are parallel and indexed by the tapped row: iTagsList gives the label,
     * finalUrlsList the source, and extensionsList the file extension. The two lists read on tap
     * must be at least as long as iTagsList.
     */
    public final void showDownloadChoices(
            final List<String> iTagsList,
            final List<String> finalUrlsList,
            final List<String> extensionsList,
            final String title) {
        // The dialog holds one row per label in iTagsList, and a tap enqueues the matching URL and
        // closes the dialog.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.mahavidyayai_popupdownload);
        ListView list = dialog.findViewById(R.id.listViewDownload);
        ArrayAdapter<String> choicesAdapter = new ArrayAdapter<String>(Mahavidyayai_MainActivity_TT.this, android.R.layout.simple_list_item_1, android.R.id.text1, iTagsList);
        list.setAdapter(choicesAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                dialog.dismiss();

                DownloadManager.Request request = null;

                request = new DownloadManager.Request(Uri.parse(finalUrlsList.get(position)));
                // The saved name is the title plus the chosen extension; for example title Clip
                // with extension mp4 gives Clip.mp4 in Downloads.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title + "." + extensionsList.get(position));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                manager.enqueue(request);

                Toast.makeText(Mahavidyayai_MainActivity_TT.this, R.string.downloading, Toast.LENGTH_SHORT).show();

                // nextInt(100) is below 50 for half of its values, so about half of the downloads
                // go on to the rating checks.
                Random rand = new Random();
                int roll = rand.nextInt(100);
                if (roll < 50) {
                    // Ask for a rating unless opted out or asked too recently
                    boolean shouldAsk = true;
                    if (!g_2.c) {
                        if (g_2.b < g_2.e.c) {
                            long threshold = TimeUnit.DAYS.toMillis(g_2.e.b);
                            if (new Date().getTime() - g_2.a.getTime() < threshold
                                    || new Date().getTime() - g_2.d_4.getTime() < threshold) {
                                shouldAsk = false;
                            }
                        }
                    } else {
                        shouldAsk = false;
                    }
                    if (shouldAsk) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Mahavidyayai_MainActivity_TT.this);
                        WeakReference<AlertDialog> dialogRef = g_2.f;
                        // A new prompt is built only when the stored weak reference is null or its
                        // dialog has been collected, so two prompts are never stacked.
                        if (dialogRef == null || dialogRef.get() == null) {
                            // Each resource id falls back to the default rta string when the
                            // configured one is 0.
                            int titleId = g_2.a_2.a(g_2.e) != 0 ? g_2.a_2.a(g_2.e) : d.g.a.a_2.rta_dialog_title;
                            int messageId = g_2.a_2.b(g_2.e) != 0 ? g_2.a_2.b(g_2.e) : d.g.a.a_2.rta_dialog_message;
                            int cancelId = g_2.a_2.c(g_2.e) != 0 ? g_2.a_2.c(g_2.e) : d.g.a.a_2.rta_dialog_cancel;
                            int noId = g_2.a_2.d(g_2.e) != 0 ? g_2.a_2.d(g_2.e) : d.g.a.a_2.rta_dialog_no;
                            int okId = g_2.a_2.e(g_2.e) != 0 ? g_2.a_2.e(g_2.e) : d.g.a.a_2.rta_dialog_ok;
                            builder.setTitle(titleId);
                            builder.setMessage(messageId);
                            builder.setCancelable(g_2.e.i);
                            builder.setPositiveButton(okId, new d.g.a.b_2(Mahavidyayai_MainActivity_TT.this));
                            builder.setNeutralButton(cancelId, new c_2(Mahavidyayai_MainActivity_TT.this));
                            builder.setNegativeButton(noId, new d.g.a.d_2(Mahavidyayai_MainActivity_TT.this));
                            builder.setOnCancelListener(new d.g.a.e_2(Mahavidyayai_MainActivity_TT.this));
                            builder.setOnDismissListener(new d.g.a.f_2());
                            // The shown dialog is held weakly, so holding it here does not keep it
                            // in memory after it is gone.
                            g_2.f = new WeakReference<>(builder.show());
                        }
                    }
                }

                AdsHelper.showAd(getApplicationContext());
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    public final void onDownloadStarted() {
        // Nothing to do when a download starts
    }

    /**
     * Called from the OkHttp worker thread through onConfigLoadFailed, so all dialog work is
     * posted to the UI thread.
     */
    public final void showConnectionError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismisses the spinner that loadAdsConfig showed before sending the request.
                progressDialog.dismiss();

                AlertDialog.Builder alertDialog;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    alertDialog = new AlertDialog.Builder(Mahavidyayai_MainActivity_TT.this, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    alertDialog = new AlertDialog.Builder(Mahavidyayai_MainActivity_TT.this);
                }

                alertDialog.setTitle(R.string.title_error_connection);
                alertDialog.setMessage(R.string.message_error_connection);
                alertDialog.setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                                // The dialog cannot be cancelled, so this button is the only way
                                // out; it sends the config request again.
                                reloadAdsConfig();
                            }
                        });
                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        });
    }

    /**
     * Shared no-media dialog for the download paths and for UrlScanTask when it finds no streams;
     * unlike the other alerts it stays cancelable.
     */
    public final void showFacebookErrorDialog() {
        AlertDialog.Builder alertDialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialog = new AlertDialog.Builder(Mahavidyayai_MainActivity_TT.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            alertDialog = new AlertDialog.Builder(Mahavidyayai_MainActivity_TT.this);
        }

        alertDialog.setTitle(R.string.title_error_facebook);
        alertDialog.setMessage(R.string.message_error_facebook);
        alertDialog.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.show();
    }

    private void onConfigLoadFailed() {
        showConnectionError();
    }

    private void reloadAdsConfig() {
        loadAdsConfig();
    }

    /**
     * Shown when the WebView has no URL yet, that is, when no page has been opened.
     */
    public final void showPageErrorDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.error_download_title);
        alertDialog.setMessage(R.string.error_download_page);
        alertDialog.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Below Android M, permissions are granted at install, so the method returns true without
     * checking.
     */
    public boolean checkStoragePermission() {
        String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is passed to requestPermissions; this method returns false at once,
            // before the user answers.
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mahavidyayai_menu, menu);

        // The menu must declare action_search with a SearchView action view; if either is absent,
        // searchView stays null and search is not wired.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            // Uses the adapter built in onCreate, so the cursors swapped in on submit show up in
            // the suggestion list.
            searchView.setSuggestionsAdapter(suggestionsAdapter);

            searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                @Override
                public boolean onSuggestionSelect(int i) {
                    // Returning true marks both suggestion events as handled, so SearchView does
                    // not apply its default handling for them.
                    return true;
                }

                @Override
                public boolean onSuggestionClick(int i) {


                    return true;
                }
            });

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {

                    // Each submit builds a fresh cursor with the _ID column that CursorAdapter
                    // requires plus the suggestion column.
                    MatrixCursor cursor = new MatrixCursor(new String[]{BaseColumns._ID, "suggestion"});

                    // With suggestions empty the loop adds no rows, so the suggestion list stays
                    // empty.
                    for (String suggestion : suggestions) {
                        if (suggestion.toLowerCase().contains(s.toLowerCase())) {
                            cursor.addRow(new Object[]{0, suggestions[0]});
                        }
                    }

                    // swapCursor returns the previous cursor without closing it, so it is closed
                    // here to free it.
                    Cursor oldcsr = suggestionsAdapter.swapCursor(cursor);
                    if (oldcsr != null) {
                        oldcsr.close();
                    }

                    // An address typed into the search opens in the WebView, unless the page
                    // client refuses it as it refuses a link (YouTube in mode 0).
                    if (isValidUrl(s) && !webViewClient.shouldOverrideUrlLoading(webView, s)) {
                        showWebPage(s);
                    }

                    // Returning false leaves the default submit handling to SearchView.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    return false;
                }

                // Same three checks as the activity's isValidUrl.
                private boolean isValidUrl(String url) {
                    boolean corrent = true;
                    try {
                        new URL(url);
                        if (!URLUtil.isValidUrl(url) || !Patterns.WEB_URL.matcher(url).matches()) {
                            corrent = false;
                        }
                    } catch (MalformedURLException e) {
                        corrent = false;
                    }
                    return corrent;
                }
            });
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows a typed address the same way a grid tap opens a site: progress bar up, grid hidden,
     * WebView shown and loaded.
     */
    private void showWebPage(String url) {

        progressBar.setVisibility(ProgressBar.VISIBLE);
        gridView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
        // Focus leaves the search field so the loaded page gets the screen.
        searchView.clearFocus();

    }

}
