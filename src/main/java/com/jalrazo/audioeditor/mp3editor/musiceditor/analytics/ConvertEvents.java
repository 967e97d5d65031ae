/*
 * Static helpers that log the convert screen's creation and the stages of a save: click, start,
 * then success or failure. Each sends a fixed COMPRESS-style name with an empty Bundle through
 * FirebaseLogger.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.analytics;

import android.os.Bundle;

public class ConvertEvents {

    public static void logCreated() {
        FirebaseLogger.logEvent("CONVERT_CREATED", new Bundle());
    }

    public static void logSaveClicked() {
        FirebaseLogger.logEvent("CONVERT_SAVE_CLICKED", new Bundle());
    }

    public static void logSaveStart() {
        FirebaseLogger.logEvent("CONVERT_SAVE_START", new Bundle());
    }

    public static void logSaveSuccess() {
        FirebaseLogger.logEvent("CONVERT_SAVE_SUCCESS", new Bundle());
    }

    public static void logSaveFailure() {
        FirebaseLogger.logEvent("CONVERT_SAVE_FAILURE", new Bundle());
    }
}
