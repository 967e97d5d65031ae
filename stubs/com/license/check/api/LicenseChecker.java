/*
 * Stand-in for the licence checker's LicenseChecker (not served by any registry here): a licence
 * server is not rebuilt, so every check is refused: onFailed, then onFinished.
 */
package com.license.check.api;

import android.content.Context;

public class LicenseChecker {

    private static final LicenseChecker INSTANCE = new LicenseChecker();

    public static LicenseChecker getInstance(Context context) {
        return INSTANCE;
    }

    public void check(LicenseCallback callback) {
        callback.onFailed();
        callback.onFinished();
    }
}
