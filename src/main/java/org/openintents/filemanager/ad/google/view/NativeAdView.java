/*
 * Renders one native ad inside a list row. setNativeAdLoader puts a listener on the loader, and
 * loadAd asks the loader for an ad. Each ad the listener receives replaces the row's children with
 * a newly inflated ad layout, whose video or image, icon, headline and button are filled from that
 * ad. When the row leaves the window it calls the loader's clearListener.
 */
package org.openintents.filemanager.ad.google.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.openintents.filemanager.R;
import org.openintents.filemanager.ad.google.loader.NativeAdLoader;

import java.util.List;

/**
 * A list row that shows the ad its loader delivers, in a freshly inflated layout each time.
 */
public class NativeAdView extends RelativeLayout {

    /**
     * Set through setNativeAdLoader; loadAd reads it, and detaching calls clearListener on it.
     */
    private NativeAdLoader loader;

    /**
     * The row height for the ad layout, in pixels. Zero or less keeps the layout's own height.
     */
    private int height;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * The listener routes each delivered ad into populateAd. A bad ad leaves the row empty.
     */
    public void setNativeAdLoader(NativeAdLoader loader) {
        // A null loader throws inside the try, and the exception is swallowed. The field is still
        // set to null, so loadAd then does nothing.
        try {
            this.loader = loader;
            this.loader.setListener(new NativeAdLoader.OnAdLoadedListener() {
                @Override
                public void onAdLoaded(UnifiedNativeAd nativeAd) {
                    try {
                        populateAd(nativeAd);
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * A held ad is shown at once; otherwise the loader starts a load unless one is running.
     */
    public void loadAd() {
        if (loader != null) {
            loader.deliverAd();
        }
    }

    private void populateAd(UnifiedNativeAd nativeAd) {
        if (nativeAd == null) {
            return;
        }

        // The old children go first, so a second ad replaces the first one rather than stacking
        // under it.
        removeAllViews();
        // The inflate uses this view as the parent for its layout params but does not attach, so
        // the addView below decides the height.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(getContext())
                .inflate(R.layout.google_unified_native_ad, this, false);
        if (height > 0) {
            addView(adView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            addView(adView);
        }

        VideoController vc = nativeAd.getVideoController();

        ImageView imageView = (ImageView) adView.findViewById(R.id.unified_image_view);
        MediaView mediaView = (MediaView) adView.findViewById(R.id.unified_media_view);

        // A video ad plays in the MediaView; otherwise the first image with a drawable is shown.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            imageView.setVisibility(GONE);
        } else {
            adView.setImageView(imageView);
            mediaView.setVisibility(GONE);
            List<NativeAd.Image> images = nativeAd.getImages();
            if (images != null) {
                for (NativeAd.Image image : images) {
                    if (image != null && image.getDrawable() != null) {
                        imageView.setImageDrawable(image.getDrawable());
                        break;
                    }
                }
            }
        }

        // The icon, headline and button are registered as asset views whether or not the ad fills
        // them.
        adView.setIconView(adView.findViewById(R.id.unified_app_icon_view));
        adView.setHeadlineView(adView.findViewById(R.id.unified_headline_view));
        adView.setCallToActionView(adView.findViewById(R.id.unified_call_to_action_view));

        NativeAd.Image icon = nativeAd.getIcon();
        // If there is no icon, or the icon has no drawable, the icon view is hidden instead of
        // left empty.
        Drawable iconDrawable = icon == null ? null : icon.getDrawable();
        if (iconDrawable != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(iconDrawable);
        } else {
            adView.getIconView().setVisibility(GONE);
        }

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Called last, once every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Calls the loader's clearListener when the row leaves the window, letting go of the
        // listener set in setNativeAdLoader.
        if (loader != null) {
            loader.clearListener();
        }
    }
}
