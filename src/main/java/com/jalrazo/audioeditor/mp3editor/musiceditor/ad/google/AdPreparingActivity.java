/*
 * Shows a holding screen for about one second, then closes itself and asks the AdManager singleton
 * to show its loaded interstitial.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdManager;
import com.qipai.longmenqp1.R;

public class AdPreparingActivity extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_preparing);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                AdManager.getInstance().showAd();
            }
        }, 1000);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, AdPreparingActivity.class);
        // Needed because callers may pass a non-activity Context, such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Empty so Back can't close the screen before the delayed ad call.
     */
    @Override
    public void onBackPressed() {
    }
}
