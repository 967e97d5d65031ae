/*
 * Static helpers that log the main screen's creation and which feature button the user taps, each
 * sending a fixed event name with an empty Bundle through FirebaseLogger. Only the created event
 * carries a MAIN_ prefix; the click names share one flat namespace with the click events in
 * MoreEvents.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.analytics;

import android.os.Bundle;

public class MainEvents {

    public static void logCreated() {
        FirebaseLogger.logEvent("MAIN_CREATED", new Bundle());
    }

    public static void logTrimClicked() {
        FirebaseLogger.logEvent("TRIM_CLICKED", new Bundle());
    }

    public static void logMergeClicked() {
        FirebaseLogger.logEvent("MERGE_CLICKED", new Bundle());
    }

    public static void logConvertClicked() {
        FirebaseLogger.logEvent("CONVERT_CLICKED", new Bundle());
    }

    public static void logVideoToAudioClicked() {
        FirebaseLogger.logEvent("VIDEO_TO_AUDIO_CLICKED", new Bundle());
    }

    public static void logMyCreationsClicked() {
        FirebaseLogger.logEvent("MY_CREATIONS_CLICKED", new Bundle());
    }

    public static void logMoreClicked() {
        FirebaseLogger.logEvent("MORE_CLICKED", new Bundle());
    }
}
