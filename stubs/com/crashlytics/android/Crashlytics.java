/*
 * Stand-in for Crashlytics (not served by any registry here): a crash-reporting service is not
 * rebuilt, so logged exceptions go to the Android log.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "non-fatal", throwable);
    }
}
