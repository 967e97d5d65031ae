/*
 * Stand-in for Google Mobile Ads' VideoController (play-services-ads is not served by any registry
 * here): no ad carries video.
 */
package com.google.android.gms.ads;

public class VideoController {

    public boolean hasVideoContent() {
        return false;
    }
}
