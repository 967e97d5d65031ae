/*
 * Stand-in for com.deb.jump's BannerView (the banner library is not served by any registry here):
 * an ad banner is not rebuilt, so no ad is shown and the slideshow it would fill stays hidden.
 */
package com.deb.jump;

import android.content.Context;
import android.view.View;

public class BannerView {

    public BannerView(Context context, Hm_slideShow slideShow) {
        if (slideShow != null) {
            slideShow.setVisibility(View.GONE);
        }
    }
}
