/*
 * Static helpers that log the trim screen's creation and the stages of a save, from the click
 * through its start to success or failure, each as a fixed name with an empty Bundle.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.analytics;

import android.os.Bundle;

public class TrimEvents {

    public static void logCreated() {
        FirebaseLogger.logEvent("TRIM_CREATED", new Bundle());
    }

    public static void logSaveClicked() {
        FirebaseLogger.logEvent("TRIM_SAVE_CLICKED", new Bundle());
    }

    public static void logSaveStart() {
        FirebaseLogger.logEvent("TRIM_SAVE_START", new Bundle());
    }

    public static void logSaveSuccess() {
        FirebaseLogger.logEvent("TRIM_SAVE_SUCCESS", new Bundle());
    }

    public static void logSaveFailure() {
        FirebaseLogger.logEvent("TRIM_SAVE_FAILURE", new Bundle());
    }
}
