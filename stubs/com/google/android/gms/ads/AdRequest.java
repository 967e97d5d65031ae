/*
 * Stand-in for Google Mobile Ads' AdRequest (play-services-ads is not served by any registry here):
 * a request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The code every load reports: no ad was returned. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
