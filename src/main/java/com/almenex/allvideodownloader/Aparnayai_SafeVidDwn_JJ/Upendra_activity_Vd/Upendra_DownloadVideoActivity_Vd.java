/*
 * Lists the plain files in the external-storage folder named after app_name, sorted by path, and
 * opens the player with the tapped file's path. onResume reloads only when
 * DownloadState.needsReload is set, and loadVideos clears that flag before scanning. The videos
 * list and the adapter's names are built in the same order, so a tap position indexes both.
 */
package com.almenex.allvideodownloader.Aparnayai_SafeVidDwn_JJ.Upendra_activity_Vd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.almenex.allvideodownloader.R;

import common.module.video.download.web.DownloadState;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The videos in the save dialog's download folder; a tap plays one. */
public class Upendra_DownloadVideoActivity_Vd extends Activity {
    public ListView listView;
    public final List<File> videos = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upendra_downloadvideo_vd);
        listView = findViewById(R.id.lvVideos);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Upendra_DownloadVideoActivity_Vd.this, Upendra_VideoPlayActivity_Vd.class);
                // The "position" extra carries a file path, not an index; the player reads it as a
                // path.
                intent.putExtra("position", videos.get(position).getPath());
                startActivity(intent);
            }
        });
        loadVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DownloadState.needsReload) {
            loadVideos();
        }
    }

    public void loadVideos() {
        DownloadState.needsReload = false;
        videos.clear();
        // The same folder that the second browser's save dialog writes to.
        File[] files = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name)).listFiles();
        // listFiles gives null when the folder is missing or unreadable, and the list then stays
        // empty.
        if (files != null) {
            // File order compares path strings, which on Android is case-sensitive, so "B.mp4"
            // comes before "a.mp4".
            Arrays.sort(files);
            for (File file : files) {
                // The engine's part folders (.<name>.parts) are not videos.
                if (file.isFile()) {
                    videos.add(file);
                }
            }
        }
        List<String> names = new ArrayList<>();
        for (File file : videos) {
            names.add(file.getName());
        }
        // Each load builds a new adapter from the current names, replacing the old list view
        // contents.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
