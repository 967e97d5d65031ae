/*
 * Stand-in for the licence checker's LicenseCallback (the checker is not served by any registry
 * here): the results a check reports.
 */
package com.license.check.api;

public interface LicenseCallback {

    void onPassed();

    void onFailed();

    void onError();

    void onFinished();
}
