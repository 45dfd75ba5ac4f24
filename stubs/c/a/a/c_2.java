/*
 * Stand-in for the YouTube extractor library (not served here). It reads the streams that a watch
 * page's player response lists with a plain url; it deciphers no signatures.
 */
package c.a.a;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class c_2 extends AsyncTask<String, Void, List<c_2.Stream>> {
    /** An option of the library's; the stand-in reads no other stream lists either way. */
    public boolean d_4 = true;
    public String title;

    public c_2(Context context) {
    }

    /** Called on the main thread with the streams found, none when the page could not be read. */
    public abstract void onExtractionComplete(List<Stream> streams, String title);

    @Override
    protected List<Stream> doInBackground(String... urls) {
        final List<Stream> streams = new ArrayList<>();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(urls[0]).build()).execute()) {
            final String page = response.body().string();
            final int at = page.indexOf("ytInitialPlayerResponse");
            if (at < 0) {
                return streams;
            }
            final JsonObject player = JsonParser.parseReader(new JsonReader(new StringReader(page.substring(page.indexOf('{', at))))).getAsJsonObject();
            title = player.getAsJsonObject("videoDetails").get("title").getAsString();
            final JsonObject data = player.getAsJsonObject("streamingData");
            for (String list : new String[]{"formats", "adaptiveFormats"}) {
                if (data.has(list)) {
                    for (JsonElement element : data.getAsJsonArray(list)) {
                        final JsonObject format = element.getAsJsonObject();
                        if (format.has("url")) {
                            streams.add(new Stream(format.get("itag").getAsInt(), format.get("mimeType").getAsString(), format.get("url").getAsString()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            streams.clear();
        }
        return streams;
    }

    @Override
    protected void onPostExecute(List<Stream> streams) {
        onExtractionComplete(streams, title);
    }

    public static class Stream {
        public final int itag;
        public final String mimeType;
        public final String url;

        public Stream(int itag, String mimeType, String url) {
            this.itag = itag;
            this.mimeType = mimeType;
            this.url = url;
        }
    }
}
