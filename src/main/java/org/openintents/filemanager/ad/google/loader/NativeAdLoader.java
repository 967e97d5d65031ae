/*
 * Fetches one Google Mobile Ads unified native ad at a time and hands it to a single listener.
 * load releases the held ad and requests from the main unit; if that request fails, one request
 * goes to the backup unit. SDK callbacks store the first ad received and update loadStatus.
 * deliverAd hands over a held ad at once, or starts a load when none is held and none is running.
 */
package org.openintents.filemanager.ad.google.loader;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.openintents.filemanager.AppContext;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.state.AdStates;

public class NativeAdLoader {

    public interface OnAdLoadedListener {
        void onAdLoaded(UnifiedNativeAd ad);
    }

    private String adUnitId;
    private String fallbackAdUnitId;
    /**
     * DEFAULT before the first load, LOADING from load() until success or until the backup request
     * fails, then SUCCESS or FAILURE.
     */
    private AdStates.LoadState loadStatus;
    private UnifiedNativeAd nativeAd;
    private OnAdLoadedListener listener;

    public NativeAdLoader(String adUnitId, String fallbackAdUnitId) {
        this.adUnitId = adUnitId;
        this.fallbackAdUnitId = fallbackAdUnitId;
        this.loadStatus = AdStates.LoadState.DEFAULT;
    }

    public void load() {
        // Set before the request so that a deliverAd call arriving meanwhile does not start a
        // second load.
        loadStatus = AdStates.LoadState.LOADING;

        release();

        requestPrimaryAd();
    }

    /**
     * Destroys the held ad through the SDK and clears the field, which lets the next loaded ad be
     * stored.
     */
    public void release() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    private void requestPrimaryAd() {
        // Reads the Context that AppContext.init stored; video ads start muted.
        AdLoader.Builder builder = new AdLoader.Builder(AppContext.getContext(), adUnitId);

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // Only the first ad is kept, and later arrivals are ignored while an ad is held.
                // Exceptions from the listener are swallowed inside the callback.
                if (nativeAd != null) {
                    return;
                }

                nativeAd = ad;
                try {
                    if (listener != null) {
                        listener.onAdLoaded(nativeAd);
                    }
                } catch (Exception e) {

                }
            }
        });
        builder.withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed primary request triggers exactly one backup request, and loadStatus
                // stays LOADING until that request ends.
                requestFallbackAd();
            }

            @Override
            public void onAdLoaded() {
                loadStatus = AdStates.LoadState.SUCCESS;
            }
        });
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Same setup as requestPrimaryAd but for the backup unit; a failure here ends the chain with
     * FAILURE.
     */
    private void requestFallbackAd() {
        AdLoader.Builder builder = new AdLoader.Builder(AppContext.getContext(),
            fallbackAdUnitId);
        VideoOptions videoOptions = new VideoOptions.Builder()
            .setStartMuted(true)
            .build();

        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                if (nativeAd != null) {
                    return;
                }

                nativeAd = ad;
                try {
                    if (listener != null) {
                        listener.onAdLoaded(nativeAd);
                    }
                } catch (Exception e) {

                }
            }
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadStatus = AdStates.LoadState.FAILURE;
            }

            @Override
            public void onAdLoaded() {
                loadStatus = AdStates.LoadState.SUCCESS;
            }
        });
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Example: with a listener set and no ad held, status DEFAULT, SUCCESS or FAILURE starts
     * load(), while LOADING does nothing and the load callback calls the listener later. Without a
     * listener, nothing happens.
     */
    public void deliverAd() {
        try {
            if (listener != null) {
                if (nativeAd != null) {
                    listener.onAdLoaded(nativeAd);
                } else {
                    if (AdStates.LoadState.LOADING != loadStatus) {
                        load();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Only one listener is held, and setting another replaces it. clearListener stops later
     * deliveries without releasing the held ad.
     */
    public void setListener(OnAdLoadedListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }
}
