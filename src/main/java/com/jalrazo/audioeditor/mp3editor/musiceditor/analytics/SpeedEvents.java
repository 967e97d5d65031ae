/*
 * Static helpers that log the speed screen's creation and the stages of a save, from the click
 * through its start to success or failure. Each sends a fixed name with an empty Bundle through
 * FirebaseLogger.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.analytics;

import android.os.Bundle;

public class SpeedEvents {

    public static void logCreated() {
        FirebaseLogger.logEvent("SPEED_CREATED", new Bundle());
    }

    public static void logSaveClicked() {
        FirebaseLogger.logEvent("SPEED_SAVE_CLICKED", new Bundle());
    }

    public static void logSaveStart() {
        FirebaseLogger.logEvent("SPEED_SAVE_START", new Bundle());
    }

    public static void logSaveSuccess() {
        FirebaseLogger.logEvent("SPEED_SAVE_SUCCESS", new Bundle());
    }

    public static void logSaveFailure() {
        FirebaseLogger.logEvent("SPEED_SAVE_FAILURE", new Bundle());
    }
}
