package common.module.video.download.web;

/** The second browser's word and host lists. */
public class UrlPatterns {
    /** A video URL holding one of these is not downloaded. */
    public static final String[] blockedWords = {"porn", "xxx", "sex", "nude"};
    /** Links to these are handed to the app that owns them. */
    public static final String[] specialHosts = {"play.google.com", "market://", "whatsapp.com", "maps.google.com"};
    public static final String[] excludedHosts = {"accounts.google.com", "facebook.com/login"};
    /** The media types the page's loads are recorded under; a recorded file ending in one is downloaded. */
    public static final String[] videoExtensions = {".mp4", ".3gp", ".mkv", ".webm", ".mov", ".flv", ".flac", ".wmv", ".mpg", ".swf", ".mp3", ".m4a", ".wav"};

    /** The last path segment of the URL, without its query or fragment. */
    public static String fileNameFromUrl(String url) {
        final String path = url.split("[?#]")[0];
        // Without any slash, lastIndexOf returns -1 and the whole string is returned. A URL that
        // ends in / gives an empty name.
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
