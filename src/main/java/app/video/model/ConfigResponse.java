package app.video.model;

import java.util.ArrayList;
import java.util.List;

/** The config server's answer: app settings, the push SDK keys and the sites of the grid. */
public class ConfigResponse {
    public String bundle;
    public String afp;
    public String appMinSdkVersion;
    public String appBuild;
    public String appName;
    public String appVersion;
    public String ashas;
    public String installer;
    public String unity;
    public String bannerId;
    public String fullId;
    public String sdkKey;
    public String sdkAppId;
    /** 0 refuses YouTube, 2 adds the m.youtube.com tile. */
    public int youtubeMode;
    /** Percent of launches on which mode 0 becomes 2. */
    public int youtubeChance;
    /**
     * Starts empty, so a response without sites gives an empty grid.
     */
    public List<MediaItem> items = new ArrayList<>();
}
