/*
 * Stand-in for Google Mobile Ads' NativeAdOptions (play-services-ads is not served by any registry
 * here): no native ad ever loads, so the options are not kept.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {

    public static class Builder {

        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
