package app.video.model;

/** One site of the grid. */
public class MediaItem {
    /**
     * May be null. The grid then shows the url.
     */
    public String name;
    public String url;
}
