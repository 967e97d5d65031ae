/*
 * Static helpers that log the advanced trim screen's creation and the stages of a save, from the
 * click through its start to success or failure. Names use a TRIM_ADVANCED_ prefix, so they stay
 * apart from TrimEvents.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.analytics;

import android.os.Bundle;

public class TrimAdvancedEvents {

    public static void logCreated() {
        FirebaseLogger.logEvent("TRIM_ADVANCED_CREATED", new Bundle());
    }

    public static void logSaveClicked() {
        FirebaseLogger.logEvent("TRIM_ADVANCED_SAVE_CLICKED", new Bundle());
    }

    public static void logSaveStart() {
        FirebaseLogger.logEvent("TRIM_ADVANCED_SAVE_START", new Bundle());
    }

    public static void logSaveSuccess() {
        FirebaseLogger.logEvent("TRIM_ADVANCED_SAVE_SUCCESS", new Bundle());
    }

    public static void logSaveFailure() {
        FirebaseLogger.logEvent("TRIM_ADVANCED_SAVE_FAILURE", new Bundle());
    }
}
