/*
 * Static helpers that log the tag screen's creation and the stages of a save, from the click
 * through its start to success or failure, each as a fixed name with an empty Bundle.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.analytics;

import android.os.Bundle;

public class TagEvents {

    public static void logCreated() {
        FirebaseLogger.logEvent("TAG_CREATED", new Bundle());
    }

    public static void logSaveClicked() {
        FirebaseLogger.logEvent("TAG_SAVE_CLICKED", new Bundle());
    }

    public static void logSaveStart() {
        FirebaseLogger.logEvent("TAG_SAVE_START", new Bundle());
    }

    public static void logSaveSuccess() {
        FirebaseLogger.logEvent("TAG_SAVE_SUCCESS", new Bundle());
    }

    public static void logSaveFailure() {
        FirebaseLogger.logEvent("TAG_SAVE_FAILURE", new Bundle());
    }
}
