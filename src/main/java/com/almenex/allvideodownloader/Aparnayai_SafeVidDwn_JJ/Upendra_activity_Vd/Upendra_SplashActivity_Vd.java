/*
 * Opens the result screen with the start_page string under the "searchurl" extra and finishes at
 * once, so Back from that screen does not return here.
 */
package com.almenex.allvideodownloader.Aparnayai_SafeVidDwn_JJ.Upendra_activity_Vd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.almenex.allvideodownloader.R;

/** Entry of the second browser: opens it on the start page. */
public class Upendra_SplashActivity_Vd extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, Upendra_VideoResultActivity_Vd.class);
        intent.putExtra("searchurl", getString(R.string.start_page));
        startActivity(intent);
        finish();
    }
}
