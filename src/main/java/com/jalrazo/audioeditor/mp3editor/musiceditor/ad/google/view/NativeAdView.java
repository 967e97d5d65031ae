/*
 * Shows a Google unified native ad inside a RelativeLayout. A caller hands in an AdLoader through
 * setNativeAdLoader, which registers a listener on it. Each time the loader reports a loaded ad,
 * populateAd replaces this view's children with a newly inflated ad layout. It then binds the
 * video or image, icon, headline and call-to-action, and fires the optional AdCallback. refresh
 * asks the loader to show again, and detaching from the window clears the loader's listener. The
 * height and margin setters only matter at the next populateAd call, where they are read to build
 * the layout params.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdLoader;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.qipai.longmenqp1.R;

import java.util.List;

public class NativeAdView extends RelativeLayout {

    /**
     * Set by setNativeAdLoader; while it is null, refresh and detaching skip it.
     */
    private AdLoader loader;
    private AdCallback callback;

    /**
     * Height in pixels for the ad slot; zero or less means addView uses the inflated layout's own
     * params and the margins below are ignored.
     */
    private int height;
    /**
     * The four margins are copied into the RelativeLayout.LayoutParams only when height is
     * positive.
     */
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    /**
     * Notified at the end of each populateAd that binds an ad, after setNativeAd.
     */
    public interface AdCallback {
        void onAdShown();
    }

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Asks the loader to show an ad; a loaded ad then comes back through the listener into
     * populateAd. Exceptions are reported rather than thrown, and the current children stay in
     * place because only populateAd removes them.
     */
    public void refresh() {
        try {
            if (loader != null) {
                loader.show();
            }
        } catch (Exception e) {
            CrashReporter.log(e);
        }
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    /**
     * Stores the loader, then subscribes to its loaded-ad events. A null loader makes setListener
     * throw a NullPointerException, which is caught and reported, and the loader field stays null.
     */
    public void setNativeAdLoader(AdLoader loader) {
        try {
            this.loader = loader;
            this.loader.setListener(new AdLoader.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(UnifiedNativeAd nativeAd) {
                    try {
                        // Binding errors are reported here so they do not propagate into the
                        // loader's callback.
                        populateAd(nativeAd);
                    } catch (Exception e) {
                        CrashReporter.log(e);
                    }
                }
            });
        } catch (Exception e) {
            CrashReporter.log(e);
        }

    }

    /**
     * Returns without change for a null ad. Otherwise it builds a fresh layout on every call, so a
     * second ad fully replaces the first instead of reusing views.
     */
    private void populateAd(UnifiedNativeAd nativeAd) {

        if (nativeAd == null) {
            return;
        }

        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Inflated with attachToRoot false so the addView calls below decide which layout params
        // it gets.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater
                .inflate(R.layout.google_unified_native_ad, this, false);

        // Example: height 300 and marginTop 8 give a MATCH_PARENT by 300 px slot, offset 8 px from
        // the top.
        if (height > 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.leftMargin = marginLeft;
            params.topMargin = marginTop;
            params.rightMargin = marginRight;
            params.bottomMargin = marginBottom;
            addView(adView, params);
        } else {
            addView(adView);
        }

        VideoController vc = nativeAd.getVideoController();

        ImageView imageView = (ImageView) adView.findViewById(R.id.unified_image_view);
        MediaView mediaView = (MediaView) adView.findViewById(R.id.unified_media_view);

        // When vc.hasVideoContent() is true the MediaView is registered and the ImageView hidden. Otherwise the
        // reverse happens and an image from the list is shown instead.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            imageView.setVisibility(GONE);
        } else {
            adView.setImageView(imageView);
            mediaView.setVisibility(GONE);
            // Takes the first image whose drawable is non-null. If the list is null, empty or has
            // no usable drawable, no drawable is set on the ImageView here.
            List<NativeAd.Image> images = nativeAd.getImages();
            if (images != null && images.size() > 0) {
                for (int i = 0; i < images.size(); i++) {
                    NativeAd.Image image = images.get(i);
                    if (image != null) {
                        Drawable drawable = image.getDrawable();
                        if (drawable != null) {
                            imageView.setImageDrawable(drawable);
                            break;
                        }
                    }
                }
            }
        }

        // These asset views are registered with the ad view before setNativeAd is called further
        // down.
        adView.setIconView(adView.findViewById(R.id.unified_app_icon_view));
        adView.setHeadlineView(adView.findViewById(R.id.unified_headline_view));
        adView.setCallToActionView(adView.findViewById(R.id.unified_call_to_action_view));


        // The icon slot is hidden when the ad has no icon or the icon has no drawable, so no empty
        // image shows.
        NativeAd.Image nativeAdIcon = nativeAd.getIcon();
        if (nativeAdIcon != null) {
            Drawable iconDrawable = nativeAdIcon.getDrawable();
            if (iconDrawable != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(iconDrawable);
            } else {
                adView.getIconView().setVisibility(GONE);
            }
        } else {
            adView.getIconView().setVisibility(GONE);
        }

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Handed to the SDK view only after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);

        if (callback != null) {
            callback.onAdShown();
        }
    }

    /**
     * Drops the loader's listener so an ad loaded later is not bound into a view that has left the
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (loader != null) {
                loader.clearListener();
            }
        } catch (Exception e) {
            CrashReporter.log(e);
        }
    }

    /**
     * May be null; populateAd then skips the notification.
     */
    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

}
