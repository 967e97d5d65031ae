/*
 * Static helpers that log the reverse screen's creation and the stages of a save, from the click
 * through its start to success or failure. Each sends a fixed name with an empty Bundle through
 * FirebaseLogger.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.analytics;

import android.os.Bundle;

public class ReverseEvents {

    public static void logCreated() {
        FirebaseLogger.logEvent("REVERSE_CREATED", new Bundle());
    }

    public static void logSaveClicked() {
        FirebaseLogger.logEvent("REVERSE_SAVE_CLICKED", new Bundle());
    }

    public static void logSaveStart() {
        FirebaseLogger.logEvent("REVERSE_SAVE_START", new Bundle());
    }

    public static void logSaveSuccess() {
        FirebaseLogger.logEvent("REVERSE_SAVE_SUCCESS", new Bundle());
    }

    public static void logSaveFailure() {
        FirebaseLogger.logEvent("REVERSE_SAVE_FAILURE", new Bundle());
    }
}
