package common.module.video.download.web;

/** What the second browser's screens share while the app runs. */
public class DownloadState {
    /** The site the browser is on; "vimeo" sends the download button through the Volley request. */
    public static String currentSite = "";
    /** Set when a download or the browser's end changed the folder; the downloads list reloads. */
    public static boolean needsReload;
    public static String playPosition;
    public static String fromDownload;
}
