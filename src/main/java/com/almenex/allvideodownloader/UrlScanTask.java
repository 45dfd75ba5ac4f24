package com.almenex.allvideodownloader;

import android.content.Context;

import c.a.a.c_2;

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
}
