/*
 * Stand-in for Google Mobile Ads' MobileAds (play-services-ads is not served by any registry here):
 * no ad service is rebuilt, so initialising only logs.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
        Log.i("MobileAds", "ads are not available in this build");
    }
}
