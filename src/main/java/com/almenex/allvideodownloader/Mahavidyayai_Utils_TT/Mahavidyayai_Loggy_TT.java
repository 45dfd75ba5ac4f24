/*
 * Stores itself in a static field on create, so getInstance returns null before that. The Volley
 * queue is created only on the first addToRequestQueue. Each request is tagged before it is
 * queued, so callers can cancel by tag.
 */
package com.almenex.allvideodownloader.Mahavidyayai_Utils_TT;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The application: holds the app's Volley request queue. */
public class Mahavidyayai_Loggy_TT extends Application {
    public static Mahavidyayai_Loggy_TT instance;
    public RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized Mahavidyayai_Loggy_TT getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        request.setTag(tag);
        requestQueue.add(request);
    }
}
