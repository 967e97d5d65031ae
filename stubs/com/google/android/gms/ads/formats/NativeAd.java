/*
 * Stand-in for Google Mobile Ads' NativeAd (play-services-ads is not served by any registry here):
 * only the image type the app reads.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
