/*
 * Shows a web page in a WebView, watches each resource the page loads, and remembers the last one
 * whose URL looks like a media file so the user can download it. onCreate sets up the views and
 * WebView, loads the URL passed in the "searchurl" extra, registers the downloader services in
 * ServiceLocator when none are registered yet, and installs a fresh InterceptorConfig.
 * VideoWebViewClient fills videoUrl and vimeoUrl, blocks requests that UrlFilter marks as ads, and
 * hands some links to other apps. The download button checks the captured URL against blocked
 * words and video extensions. showDownloadDialog then builds a DownloadRequest and enqueues it,
 * and a finished download opens the player screen. Back at the start of the history and the
 * downloads button both destroy the WebView and end the screen, resetting the shared
 * DownloadState.
 */
package com.almenex.allvideodownloader.Aparnayai_SafeVidDwn_JJ.Upendra_activity_Vd;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.MailTo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.almenex.allvideodownloader.Mahavidyayai_Utils_TT.Mahavidyayai_Loggy_TT;
import com.almenex.allvideodownloader.R;

import common.core.DownloaderRegistry;
import app.ServiceLocator;
import app.config.ConfigKey;
import app.config.ConfigProvider;
import app.config.InterceptorConfig;
import app.dispatch.DownloadDispatcher;
import app.download.DownloadRequest;
import app.download.http.HttpConnectionImpl;
import app.listener.DownloadService;
import app.listener.ProgressListener;
import app.video.downloader.ads.AdConfig;
import app.video.downloader.ads.AdsHelper;
import common.module.video.download.engine.callback.DownloadCallback;
import common.module.video.download.engine.request.ServiceInterface;
import common.module.video.download.engine.service.ServiceKey;
import common.module.video.download.web.DownloadState;
import common.module.video.download.web.UrlFilter;
import common.module.video.download.web.UrlPatterns;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Upendra_VideoResultActivity_Vd extends AppCompatActivity {
    /**
     * Dialog built by the latest showDownloadDialog call and replaced on each call; the download
     * callbacks dismiss whatever this field holds when they run.
     */
    public Dialog downloadDialog;
    public Context activityContext;
    public String search_url;
    public ProgressBar pageProgressBar;
    public ImageView backbutton, refresh_button, downloadButton;
    public ProgressBar dialogProgressBar;
    public TextView titleText, progressText;
    public FloatingActionButton downloadFab;
    public EditText searchEditText;
    public WebView webView;
    /**
     * Last loaded resource URL that matched a media pattern in onLoadResource; stays empty until
     * such a resource loads, and the download button reads it.
     */
    public String videoUrl = "";
    /**
     * Last resource URL containing the Vimeo player prefix; it is fetched with Volley when the
     * current site is vimeo.
     */
    public String vimeoUrl = "";
    public ProgressBar loadingProgressBar;
    public AdView bannerAdView;
    /**
     * Looked up from the same view id as adContainer, so the fallback banner goes into the same
     * container.
     */
    public RelativeLayout errorAdContainer;
    public com.google.android.gms.ads.AdView googleAdView;
    public RelativeLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upendra_videoresult_vd);
        // initAds uses the application context, so it does not depend on activityContext, which is
        // only set on the next line.
        initAds();
        activityContext = this;
        // Null when the extra is missing; loadSearchUrl then loads nothing.
        search_url = getIntent().getStringExtra("searchurl");
        videoUrl = "";
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Replaces the primary clip with an empty plain-text clip; any failure is swallowed so
            // the screen still opens.
            clipboard.setPrimaryClip(android.content.ClipData.newPlainText("", ""));
        } catch (Exception ignored) {
        }
        backbutton = findViewById(R.id.ivback);
        downloadButton = findViewById(R.id.ivDownlad);
        searchEditText = findViewById(R.id.edt_search);
        refresh_button = findViewById(R.id.iv_refresh);
        webView = findViewById(R.id.mWebView);
        downloadFab = findViewById(R.id.mFabDownlad);
        pageProgressBar = findViewById(R.id.progressBar);
        loadingProgressBar = findViewById(R.id.progressBar1);
        searchEditText.setText(search_url);
        // Every page is requested with this fixed mobile browser user agent.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 4.4; sdk Build/KRT16L) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        // Cached files go under the app's cache directory, and LOAD_DEFAULT lets the WebView use
        // them as the HTTP cache headers allow.
        webView.getSettings().setAppCachePath(activityContext.getCacheDir().getAbsolutePath());
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The client is installed before the first load so onLoadResource and
        // shouldInterceptRequest see every resource of the first page.
        webView.setWebViewClient(new Upendra_VideoResultActivity_Vd.VideoWebViewClient(activityContext));
        webView.requestFocus(View.FOCUS_DOWN);
        loadSearchUrl(search_url);

        // register the downloader services once
        Context context = getApplicationContext();
        // Services are created and registered only while ServiceLocator reports none. Later
        // openings of this screen reuse them. The request service goes under ServiceKey, the
        // progress service under ProgressListener, and the config under ConfigKey, before
        // DownloaderRegistry.initialize runs.
        if (ServiceLocator.registeredCount() == 0) {
            DownloadDispatcher.init(context);
            ServiceInterface requestService = DownloaderRegistry.create(ServiceInterface.class);
            requestService.init(context);
            ServiceLocator.services.put(ServiceKey.class, requestService);
            DownloadService progressService = DownloaderRegistry.create(DownloadService.class);
            progressService.init(context);
            ServiceLocator.services.put(ProgressListener.class, progressService);
            ConfigKey configProvider = DownloaderRegistry.create(ConfigProvider.class);
            ServiceLocator.services.put(ConfigKey.class, configProvider);
            DownloaderRegistry.initialize();
        }
        // Unlike the registration above, this runs on every onCreate and replaces the config's
        // interceptorConfig with maxConnections 2 and bufferSize 4096.
        InterceptorConfig interceptorConfig = new InterceptorConfig(null);
        interceptorConfig.maxConnections = 2;
        interceptorConfig.bufferSize = 4096L;
        interceptorConfig.connectionFactory = new HttpConnectionImpl.Options(DownloaderRegistry.connectionSettings);
        ((ConfigProvider) ServiceLocator.get(ConfigKey.class)).interceptorConfig = interceptorConfig;

        // A 0–100 range matches the progress values the WebChromeClient reports.
        pageProgressBar.setMax(100);
        pageProgressBar.setProgress(1);
        downloadFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ad is requested on every tap, before any of the checks below.
                AdsHelper.showAd(getApplicationContext());
                boolean isIllegal = false;
                // Blocked words are matched against the lowercased URL, so a capitalised form in
                // the page URL still matches.
                String url = videoUrl.toLowerCase();
                // A single blocked-word substring is enough, and the illegal dialog then takes
                // precedence over both the Vimeo fetch and the download.
                for (String mWord : UrlPatterns.blockedWords) {
                    if (url.contains(mWord)) {
                        isIllegal = true;
                        break;
                    }
                }
                if (isIllegal) {
                    showIllegalDialog();
                } else if (DownloadState.currentSite.equalsIgnoreCase("vimeo")) {
                    loadingProgressBar.setVisibility(View.VISIBLE);
                    StringRequest strReq = new StringRequest(com.android.volley.Request.Method.GET,
                            vimeoUrl, new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            loadingProgressBar.setVisibility(View.GONE);
                        }
                    }, new com.android.volley.Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loadingProgressBar.setVisibility(View.GONE);
                        }
                    });

                    // Adding request to volley request queue
                    Mahavidyayai_Loggy_TT.getInstance().addToRequestQueue(strReq, "strreq");

                } else {
                    // A download starts only when videoUrl is non-empty, is not the text "null",
                    // and passes isVideoUrl. Otherwise the user is asked to play the video first
                    // so that a media resource gets captured.
                    if (!TextUtils.isEmpty(videoUrl) && videoUrl != "" && !videoUrl.equalsIgnoreCase("null") && videoUrl != null && isVideoUrl(videoUrl))
                        startDownload(videoUrl);
                    else
                        Toast.makeText(activityContext, "Please first play video", Toast.LENGTH_SHORT).show();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pageProgressBar.setProgress(newProgress);
                // The bar is hidden once loading reaches 100; onPageStarted and onPageFinished
                // also toggle it.
                pageProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        refresh_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WebView is gone once Back or the downloads button has ended the screen.
                if (webView != null) {
                    webView.reload();
                }
            }
        });

        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing through onBackPressed means this button walks the WebView history before
                // leaving the screen.
                onBackPressed();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Loading is stopped and child views are removed before destroy, and the field
                    // is nulled so later handlers see the WebView is gone.
                    webView.stopLoading();
                    webView.removeAllViews();
                    webView.destroy();
                    // The WebView is destroyed and nulled before the next screen opens, so this
                    // screen ends with it. needsReload tells other screens to refresh.
                    webView = null;
                    // With currentSite empty, the vimeo branch is not chosen again until something
                    // sets it.
                    DownloadState.currentSite = "";
                    DownloadState.needsReload = true;
                    startActivity(new Intent(Upendra_VideoResultActivity_Vd.this, Upendra_DownloadVideoActivity_Vd.class));
                    finish();
                } catch (Exception e) {
                    // If any step throws, the trace is printed and the screen stays open.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Inner client, so it writes the activity's videoUrl and vimeoUrl and calls its URL helpers.
     */
    public class VideoWebViewClient extends WebViewClient {
        /**
         * Entries are only ever added here, so the map grows with each distinct URL the page
         * requests.
         */
        public final Map<String, Boolean> urlCache = new ConcurrentHashMap<>();

        @SuppressLint("RestrictedApi")
        @Override
        public void onLoadResource(WebView view, String url) {
            String mType;
            // Player URLs are kept only in vimeoUrl and never become videoUrl.
            if (url.contains("https://player.vimeo.com/video/")) {
                vimeoUrl = url;
                return;
            } else if (url.matches(".*.3gp.*")) {
                mType = ".3gp";
            } else if (url.matches(".*.mp4.*")) {
                mType = ".mp4";
            } else if (url.matches(".*.flac.*")) {
                mType = ".flac";
            } else if (url.matches(".*.wmv.*")) {
                mType = ".wmv";
            } else if (url.matches(".*.mpg.*")) {
                mType = ".mpg";
            } else if (url.matches(".*.flv.*")) {
                mType = ".flv";
            } else if (url.matches(".*.mkv.*")) {
                mType = ".mkv";
            } else if (url.matches(".*.swf.*")) {
                mType = ".swf";
            } else if (url.matches(".*.mov.*")) {
                mType = ".mov";
            } else if (url.matches(".*.mp3.*")) {
                mType = ".mp3";
            } else if (url.matches(".*.m4a.*")) {
                mType = ".m4a";
            } else if (url.matches(".*.wav.*")) {
                mType = ".wav";
            } else {
                mType = "novideo";
            }

            if (!(mType).contains("novideo") || videoUrl.contains(url)) {
                videoUrl = url;
            }
        }

        /**
         * The context argument is not kept; the client reaches the activity's fields through the
         * enclosing instance.
         */
        public VideoWebViewClient(Context mContext) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    // Any link containing "m.youtube.com" is cancelled and nothing else opens it.
                    if (url.contains("youtube.com") && url.contains("m.youtube.com")) {
                        return true;
                    }
                    // Taken together, the checks below load the URL in the WebView unless
                    // isSpecialUrl matches. A special URL is handed to another app instead.
                    boolean special = isSpecialUrl(url);
                    boolean excluded = isExcludedUrl(url);
                    if (!special && !excluded) {
                        return false;
                    }
                    if (!special) {
                        return false;
                    }
                    Context context = Upendra_VideoResultActivity_Vd.this.activityContext;
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Context context = Upendra_VideoResultActivity_Vd.this.activityContext;
            if (url != null && url.startsWith("mailto:")) {
                // Only the recipient is kept in the new mailto URI, and the subject and body are
                // passed as intent extras.
                MailTo mailTo = MailTo.parse(url);
                String to = mailTo.getTo();
                String subject = mailTo.getSubject();
                String body = mailTo.getBody();
                try {
                    Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
                    email.putExtra(Intent.EXTRA_SUBJECT, subject);
                    email.putExtra(Intent.EXTRA_TEXT, body);
                    context.startActivity(email);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url != null && url.startsWith("tel:")) {
                try {
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url != null && url.startsWith("sms:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url != null && url.startsWith("geo:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Any other scheme is left for the WebView to try.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The WebChromeClient also hides the bar at 100, so whichever runs first hides it.
            pageProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            try {
                int errorCode = error.getErrorCode();
                String description = error.getDescription().toString();
                String url = request.getUrl().toString();
            } catch (Exception e) {
                Log.d("=====", "onReceivedError: Exception " + e.getMessage());
                e.printStackTrace();
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            boolean ad;
            // Each URL is checked by UrlFilter only the first time it is seen, and the result is
            // cached for the lifetime of this client. This method runs on several WebView threads
            // at once, so the map is a concurrent one.
            if (!urlCache.containsKey(url)) {
                ad = UrlFilter.isAd(url);
                urlCache.put(url, ad);
            } else {
                ad = urlCache.get(url);
            }
            // Ad URLs get UrlFilter's empty response instead of network content. Other URLs go to
            // the default implementation, which lets the WebView load them normally. Two threads
            // may both miss the cache for the same URL, and each then computes and stores a
            // result.
            return ad ? UrlFilter.emptyResponse() : super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * Plain substring test against each entry, so a host text anywhere in the URL, including the
     * query, counts; it returns at the first hit.
     */
    public boolean isSpecialUrl(String url) {
        for (String t : UrlPatterns.specialHosts) {
            if (url.contains(t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same substring test against excludedHosts; shouldOverrideUrlLoading is the only caller here.
     */
    public boolean isExcludedUrl(String url) {
        for (String t : UrlPatterns.excludedHosts) {
            if (url.contains(t)) {
                return true;
            }
        }
        return false;
    }

    public Boolean isVideoUrl(String url) {
        Boolean isVideo = false;
        String fName = UrlPatterns.fileNameFromUrl(url);
        // Text after the last dot of the file name. With no dot, lastIndexOf is -1 and the whole
        // name is taken, so "video" gives ".video" below. A name ending in "." gives an empty
        // extension and false.
        String ext = fName.substring(fName.lastIndexOf(".") + 1);
        if (ext.isEmpty()) {
            return false;
        }

        ext = "." + ext;
        String[] extensions = UrlPatterns.videoExtensions;
        // An empty extension list rejects every URL.
        if (extensions.length <= 0) {
            return false;
        }
        // Each entry of UrlPatterns.videoExtensions is checked, and contains() also accepts an
        // extension that merely includes it. With videoUrl ending "clip.3gp", ext is ".3gp" and
        // the method returns true.
        for (String videoExtension : extensions) {
            // The loop does not stop at a match, so the result is true when any entry matches.
            if (ext.contains(videoExtension)) {
                isVideo = true;
            }
        }
        return isVideo;
    }

    public void startDownload(String url) {
        // The file name is taken from the URL before the network check, and becomes the default
        // name shown in the dialog.
        String mFileName = UrlPatterns.fileNameFromUrl(url);
        if (isNetworkAvailable()) {
            showDownloadDialog(url, mFileName);
        } else {
            Toast.makeText(activityContext, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
        }

    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Null means no active network; a network that is still connecting counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public void loadSearchUrl(String data) {
        // The URL is stored even when nothing is loaded. With no network or a null URL, nothing
        // loads and no message is shown.
        this.search_url = data;
        if (isNetworkAvailable()) {
            if (this.search_url != null) {
                webView.loadUrl(this.search_url);
            }
        }
    }

    public void initAds() {
        adContainer = findViewById(R.id.adssss);

        // A Facebook banner goes into the container first; the AdMob banner is added only from its
        // onError.
        bannerAdView = new AdView(getApplicationContext(), AdConfig.facebookBannerId,
                AdSize.BANNER_HEIGHT_50);
        adContainer.addView(bannerAdView);
        bannerAdView.loadAd();
        bannerAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // fall back to an AdMob banner when the Facebook banner fails
                errorAdContainer = findViewById(R.id.adssss);
                // The fallback banner is added alongside whatever the container already holds.
                googleAdView = new com.google.android.gms.ads.AdView(getApplicationContext());
                googleAdView.setAdUnitId(AdConfig.admobBannerId);
                googleAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                errorAdContainer.addView(googleAdView);
                com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
                googleAdView.setAdListener(new com.google.android.gms.ads.AdListener() {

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

                googleAdView.loadAd(adRequest);


            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        // An ad is also requested on each download button tap.
        AdsHelper.showAd(getApplicationContext());
    }

    public void showIllegalDialog() {
        // This local dialog shadows the downloadDialog field, so the field is left untouched.
        final Dialog downloadDialog = new Dialog(this);
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadDialog.setContentView(R.layout.upendra_dialog_illegal_vd);
        // Outside touches do not dismiss it, and the cancel button in the layout does.
        downloadDialog.setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the layout's own background visible.
        downloadDialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
        Button btn_cancel = downloadDialog.findViewById(R.id.btncancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadDialog.dismiss();
            }
        });
        downloadDialog.show();
    }

    public void showDownloadDialog(final String url, final String fileName) {
        // Downloads go to a folder named after the app at the root of external storage, created
        // when missing.
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
        if (!folder.exists()) {
            folder.mkdirs();
            folder.mkdir();
        }
        // The folder is stored in the shared DownloaderRegistry.downloadDir, which the Download
        // button reads to build the target path.
        DownloaderRegistry.downloadDir = folder.getAbsolutePath();
        downloadDialog = new Dialog(this);
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadDialog.setContentView(R.layout.upendra_dialog_download_vd);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
        final LinearLayout saveLayout = downloadDialog.findViewById(R.id.lyt_savefile);
        final EditText fetchFileName = downloadDialog.findViewById(R.id.edt_file);
        Button btnCancel = downloadDialog.findViewById(R.id.btnCanc);
        Button btn_Download = downloadDialog.findViewById(R.id.btnDownload);
        final LinearLayout progresslayout = downloadDialog.findViewById(R.id.lyt_dwonload);
        // These fields are reassigned for each new dialog, and onProgress writes to whichever
        // views they hold when it runs.
        titleText = downloadDialog.findViewById(R.id.tvpdtitle);
        progressText = downloadDialog.findViewById(R.id.tvpdprogress);
        dialogProgressBar = downloadDialog.findViewById(R.id.pdprogressbar);
        // The dialog opens in its save state with the name field shown, and switches to the
        // progress layout when Download is pressed.
        saveLayout.setVisibility(View.VISIBLE);
        progresslayout.setVisibility(View.GONE);
        fetchFileName.setText(fileName);
        // The title keeps the URL's file name even if the user edits the field.
        titleText.setText(fileName);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadDialog.dismiss();
            }
        });
        btn_Download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Pauses the WebView through reflection on WebView.onPause; any failure is
                    // ignored and the download still starts.
                    Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webView, (Object[]) null);
                } catch (Exception ignored) {
                }
                saveLayout.setVisibility(View.GONE);
                progresslayout.setVisibility(View.VISIBLE);
                // The target file is the name in the dialog field (the URL's file name unless the
                // user edited it) inside the download folder.
                final File filePath = new File(DownloaderRegistry.downloadDir, fetchFileName.getText().toString());
                // For example, with downloadDir ".../AppName" and the field holding "clip.mp4",
                // the target is ".../AppName/clip.mp4".
                DownloadRequest.Builder builder = new DownloadRequest.Builder(url, filePath.getAbsolutePath());
                // The callback gets the request's key below, and the progress service delivers the
                // completion, failure and progress events to it.
                builder.callback = new DownloadCallback() {
                    @Override
                    public void onComplete() {
                        downloadDialog.dismiss();
                        String filePath = null;
                        // When info.file is null, filePath stays null and new File(null) throws
                        // before the toast is shown.
                        File downloadedFile = info.file;
                        if (downloadedFile != null) {
                            filePath = downloadedFile.getPath();
                        }
                        // The media scanner broadcast makes the new file visible to media apps.
                        getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
                        Toast.makeText(Upendra_VideoResultActivity_Vd.this, "Download finished", Toast.LENGTH_SHORT).show();
                        try {
                            DownloadState.needsReload = true;
                            DownloadState.currentSite = "";
                            // The player receives the file path in the "position" extra and "0" in
                            // "play". DownloadState.playPosition and fromDownload are set before
                            // it starts, and this screen then finishes.
                            Intent intent = new Intent(activityContext, Upendra_VideoPlayActivity_Vd.class);
                            intent.putExtra("position", filePath);
                            intent.putExtra("play", "0");
                            DownloadState.playPosition = "0";
                            DownloadState.fromDownload = "1";
                            activityContext.startActivity(intent);
                            finish();
                        } catch (Exception localException) {
                            localException.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure() {
                        // On failure the dialog closes and the user stays on this screen with the
                        // page.
                        downloadDialog.dismiss();
                        Toast.makeText(Upendra_VideoResultActivity_Vd.this, "Download failed", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onProgress(int progress) {
                        dialogProgressBar.setProgress(progress);
                        // For example, a progress of 42 shows "42%".
                        progressText.setText(progress + "%");
                    }
                };
                // Resume is allowed, with 3 retries, 3 threads and a progress interval of 200.
                builder.allowResume = true;
                builder.retryCount = 3;
                builder.threadCount = 3;
                builder.progressInterval = 200;
                // the key falls back to the url when none was set
                builder.key = TextUtils.isEmpty(builder.key) ? builder.url : builder.key;
                if (builder.retryCount <= 0) {
                    builder.retryCount = 3;
                }
                DownloadCallback callback = builder.callback;
                if (callback != null) {
                    // The callback carries the same key as the request. It is added to the
                    // progress service only when not registered yet, so the same callback is never
                    // added twice.
                    callback.key = builder.key;
                    if (!callback.registered) {
                        ((DownloadService) ServiceLocator.get(ProgressListener.class)).addCallback(callback);
                    }
                }
                // The request service registered under ServiceKey in onCreate takes the request
                // built from this builder.
                Object service = ServiceLocator.get(ServiceKey.class);
                DownloadRequest request = new DownloadRequest(builder);
                ((ServiceInterface) service).enqueue(request);
            }
        });
        // The dialog is shown in its save state; nothing is enqueued until Download is pressed.
        downloadDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history. Only at its start are cookies cleared, the
        // WebView torn down and the screen ended; a later Back finds the screen already ending.
        if (webView == null) {
            return;
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // CookieManager is shared by the whole app, so this clears cookies for every
                // WebView in it, not just this one.
                CookieManager.getInstance().removeAllCookies(null);
            } else {
                CookieManager.getInstance().removeAllCookie();
            }
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
            // The shared state is reset the same way as by the downloads button, so other screens
            // refresh and the vimeo branch is not chosen.
            DownloadState.currentSite = "";
            DownloadState.needsReload = true;
            finish();
        }
    }
}
