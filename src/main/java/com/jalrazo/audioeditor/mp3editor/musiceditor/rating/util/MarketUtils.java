package com.jalrazo.audioeditor.mp3editor.musiceditor.rating.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;

public class MarketUtils {

    /**
     * Opens the app's page in the store app, or in the browser when no store app is installed.
     */
    public static void openMarket(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException e2) {
                CrashReporter.log(e2);
            }
        }
    }

}
