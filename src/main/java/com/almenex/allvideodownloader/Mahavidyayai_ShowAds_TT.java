/*
 * Shows a full-screen, title-less activity with a spinning, indeterminate progress dialog and
 * ignores the back button. On its second onResume it closes its whole task.
 */
package com.almenex.allvideodownloader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Mahavidyayai_ShowAds_TT extends Activity {
    /**
     * This is incremented in onResume. The first resume after onCreate brings it to 1, so only a
     * later return to this screen brings it to 2.
     */
    public int resumeCount = 0;
    public static Mahavidyayai_ShowAds_TT Instance;
    public ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any content is set, as requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception ce) {
            if (Instance == null) {
                Instance = this;
            }
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Canceling the dialog here keeps it from staying attached to a destroyed window.
        if(progressDialog != null)
            progressDialog.cancel();
    }

    // Closes the task once the activity is resumed a second time
    @Override
    public void onResume() {
        super.onResume();
        resumeCount++;
        try {
            if (resumeCount < 2) {
                return;
            }
            // finishAndRemoveTask exists only from API 21, so older versions use finishAffinity,
            // which finishes this affinity's activities but keeps the task entry.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                finishAffinity();
            } else {
                finishAndRemoveTask();
            }
        }catch (Throwable t){

        }
    }
}
