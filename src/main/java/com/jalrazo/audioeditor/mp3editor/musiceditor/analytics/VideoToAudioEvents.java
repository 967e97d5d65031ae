/*
 * Static helpers that log the video-to-audio screen's creation and the stages of a save, from the
 * click through its start to success or failure. Each sends a fixed name with an empty Bundle
 * through FirebaseLogger.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.analytics;

import android.os.Bundle;

public class VideoToAudioEvents {

    public static void logCreated() {
        FirebaseLogger.logEvent("VIDEO_TO_AUDIO_CREATED", new Bundle());
    }

    public static void logSaveClicked() {
        FirebaseLogger.logEvent("VIDEO_TO_AUDIO_SAVE_CLICKED", new Bundle());
    }

    public static void logSaveStart() {
        FirebaseLogger.logEvent("VIDEO_TO_AUDIO_SAVE_START", new Bundle());
    }

    public static void logSaveSuccess() {
        FirebaseLogger.logEvent("VIDEO_TO_AUDIO_SAVE_SUCCESS", new Bundle());
    }

    public static void logSaveFailure() {
        FirebaseLogger.logEvent("VIDEO_TO_AUDIO_SAVE_FAILURE", new Bundle());
    }
}
