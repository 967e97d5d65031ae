/*
 * Stand-in for com.deb.jump's Hm_slideShow (the banner library is not served by any registry
 * here): a plain view that layouts can hold; BannerView keeps it hidden.
 */
package com.deb.jump;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Hm_slideShow extends View {

    public Hm_slideShow(Context context) {
        super(context);
    }

    public Hm_slideShow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
