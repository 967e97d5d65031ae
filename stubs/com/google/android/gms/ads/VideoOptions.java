/*
 * Stand-in for Google Mobile Ads' VideoOptions (play-services-ads is not served by any registry
 * here): no ad carries video, so the options are not kept.
 */
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
