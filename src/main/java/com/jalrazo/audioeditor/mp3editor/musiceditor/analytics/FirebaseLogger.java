/*
 * Forwards named events and their parameters to Firebase Analytics for every event helper in this
 * package.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.analytics;

import android.os.Bundle;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseLogger {

    /**
     * Reads the static application context, so it fails if called before the application attaches
     * its base context.
     */
    public static void logEvent(String event, Bundle params) {
        FirebaseAnalytics.getInstance(MusicEditorApplication.getAppContext()).logEvent(event, params);
    }
}
