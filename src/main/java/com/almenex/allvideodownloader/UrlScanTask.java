package com.almenex.allvideodownloader;

import android.content.Context;

import c.a.a.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the owning activity and the normalized URL it was created for. Both are fixed at
 * construction.
 */
public class UrlScanTask extends c_2 {

    public final Mahavidyayai_MainActivity_TT owner;
    public final String url;

    public UrlScanTask(Mahavidyayai_MainActivity_TT owner, Context context, String url) {
        super(context);
        this.owner = owner;
        this.url = url;
    }

    /**
     * Ends the extraction that extractVideoUrl started: the spinner goes, then the owner lists the
     * streams, or shows its no-media dialog when there are none.
     */
    @Override
    public void onExtractionComplete(List<Stream> streams, String title) {
        owner.progressDialog.dismiss();
        if (streams.isEmpty()) {
            owner.showFacebookErrorDialog();
            return;
        }
        final List<String> labels = new ArrayList<>();
        final List<String> urls = new ArrayList<>();
        final List<String> extensions = new ArrayList<>();
        for (Stream stream : streams) {
            // "video/mp4; codecs=..." gives "mp4".
            final String extension = stream.mimeType.split(";")[0].substring(stream.mimeType.indexOf('/') + 1).trim();
            labels.add(extension + " (itag " + stream.itag + ")");
            urls.add(stream.url);
            extensions.add(extension);
        }
        owner.showDownloadChoices(labels, urls, extensions, title);
    }
}
