package common.core;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** Makes the downloader's services and holds the settings they share. */
public class DownloaderRegistry {
    /** The client that every download connection is made with. */
    public static OkHttpClient connectionSettings;
    /** Folder of the finished downloads, set by the save dialog. */
    public static String downloadDir;

    public static <T> T create(Class<T> type) {
        try {
            // The type needs an accessible no-argument constructor. Otherwise an
            // IllegalArgumentException names the type.
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
    }

    public static void initialize() {
        // Only the first call builds the client, and later calls keep it.
        if (connectionSettings == null) {
            connectionSettings = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
    }
}
