/*
 * Static helpers that log the compress screen's creation and each stage of a save, from the click
 * through its start to success or failure. Every call sends a fixed event name with an empty
 * Bundle through FirebaseLogger, so no parameters are attached.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.analytics;

import android.os.Bundle;

public class CompressEvents {

    public static void logCreated() {
        FirebaseLogger.logEvent("COMPRESS_CREATED", new Bundle());
    }

    public static void logSaveClicked() {
        FirebaseLogger.logEvent("COMPRESS_SAVE_CLICKED", new Bundle());
    }

    public static void logSaveStart() {
        FirebaseLogger.logEvent("COMPRESS_SAVE_START", new Bundle());
    }

    public static void logSaveSuccess() {
        FirebaseLogger.logEvent("COMPRESS_SAVE_SUCCESS", new Bundle());
    }

    public static void logSaveFailure() {
        FirebaseLogger.logEvent("COMPRESS_SAVE_FAILURE", new Bundle());
    }
}
