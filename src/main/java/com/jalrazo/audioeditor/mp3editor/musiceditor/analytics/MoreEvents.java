/*
 * Static helpers that log the secondary feature menu's creation and which feature the user picks
 * there, each sending a fixed event name with an empty Bundle through FirebaseLogger. The click
 * names carry no MORE_ prefix, only the created event does.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.analytics;

import android.os.Bundle;

public class MoreEvents {

    public static void logCreated() {
        FirebaseLogger.logEvent("MORE_CREATED", new Bundle());
    }

    /**
     * Each click name starts with its feature's prefix, matching that feature class's own events,
     * for example MIX_CLICKED here and MIX_CREATED in MixEvents, so a pick and the screen it opens
     * share a prefix.
     */
    public static void logMixClicked() {
        FirebaseLogger.logEvent("MIX_CLICKED", new Bundle());
    }

    public static void logCompressClicked() {
        FirebaseLogger.logEvent("COMPRESS_CLICKED", new Bundle());
    }

    public static void logTagClicked() {
        FirebaseLogger.logEvent("TAG_CLICKED", new Bundle());
    }

    public static void logSplitClicked() {
        FirebaseLogger.logEvent("SPLIT_CLICKED", new Bundle());
    }

    public static void logReverseClicked() {
        FirebaseLogger.logEvent("REVERSE_CLICKED", new Bundle());
    }

    public static void logSpeedClicked() {
        FirebaseLogger.logEvent("SPEED_CLICKED", new Bundle());
    }

    public static void logRemoveClicked() {
        FirebaseLogger.logEvent("REMOVE_CLICKED", new Bundle());
    }

    public static void logMuteClicked() {
        FirebaseLogger.logEvent("MUTE_CLICKED", new Bundle());
    }

    public static void logVolumeClicked() {
        FirebaseLogger.logEvent("VOLUME_CLICKED", new Bundle());
    }
}
