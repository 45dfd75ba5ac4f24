/*
 * Plays, with an on-screen media controller, the file whose path arrives in the "position" extra.
 * Playback starts as soon as the screen is created, without waiting for any user action.
 */
package com.almenex.allvideodownloader.Aparnayai_SafeVidDwn_JJ.Upendra_activity_Vd;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.almenex.allvideodownloader.R;

/** Plays the video file whose path is the extra "position". */
public class Upendra_VideoPlayActivity_Vd extends Activity {
    public VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upendra_videoplay_vd);
        videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("position"));
        videoView.start();
    }
}
