/*
 * Logs the creations screen being opened as one Firebase event with an empty Bundle.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.analytics;

import android.os.Bundle;

public class CreationEvents {

    public static void logCreated() {
        FirebaseLogger.logEvent("CREATION_CREATED", new Bundle());
    }
}
