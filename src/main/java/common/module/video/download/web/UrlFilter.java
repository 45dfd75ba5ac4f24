/*
 * Decides by host whether a URL is an ad request, and makes an empty text response to return in
 * its place.
 */
package common.module.video.download.web;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;

/** Tells ad requests apart by their host, and answers them with nothing. */
public class UrlFilter {
    public static final String[] adHosts = {
            "doubleclick.net", "googlesyndication.com", "googleadservices.com", "adservice.google.com",
            "googletagservices.com", "an.facebook.com", "adnxs.com", "popads.net", "propellerads.com"
    };

    public static boolean isAd(String url) {
        final String host = Uri.parse(url).getHost();
        // URLs with no host, such as data: URLs, are never treated as ads.
        if (host == null) {
            return false;
        }
        for (String adHost : adHosts) {
            // Matches the host or any subdomain, so ads.doubleclick.net matches but
            // notdoubleclick.net does not.
            if (host.equals(adHost) || host.endsWith("." + adHost)) {
                return true;
            }
        }
        return false;
    }

    public static WebResourceResponse emptyResponse() {
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
    }
}
