/*
 * Sends a caught throwable to Crashlytics as a logged non-fatal exception.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.common;

import com.crashlytics.android.Crashlytics;

public class CrashReporter {

    public static void log(Throwable e) {
        Crashlytics.logException(e);
    }

}
