/*
 * Loads one native ad for a screen slot from a primary ad unit and hands it to a registered
 * listener, retrying once with a fallback unit when the primary fails. load() marks the slot
 * LOADING, destroys any held ad and starts the primary request. The SDK callbacks store the first
 * delivered ad, notify the listener, and move state to SUCCESS, or to FAILURE once the fallback
 * also fails. show() passes a held ad to the listener again, or starts a new load when none is
 * held and no load is in progress. Listener exceptions are caught and sent to CrashReporter.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.state.AdStates.LoadState;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    private UnifiedNativeAd nativeAd;
    private String adUnitId;
    private String fallbackAdUnitId;
    /**
     * Starts at DEFAULT and is read only by show(), to avoid starting a second load while one is
     * in flight. It stays LOADING until an onAdLoaded callback or the fallback's failure callback.
     */
    private LoadState state;
    private OnNativeAdLoadedListener listener;

    public AdLoader(String adUnitId, String fallbackAdUnitId) {
        this.adUnitId = adUnitId;
        this.fallbackAdUnitId = fallbackAdUnitId;
        state = LoadState.DEFAULT;
    }

    void load() {
        state = LoadState.LOADING;
        // Destroying first means the loaded callback sees a null field, so it keeps the new ad
        // instead of discarding it.
        destroyNativeAd();
        loadPrimary();
    }

    /**
     * Calls destroy() on the held ad and clears the field; does nothing when no ad is held.
     */
    void destroyNativeAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    private void loadPrimary() {
        // Each request uses the application context, so loads keep no reference to any activity.
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(MusicEditorApplication.getAppContext(), adUnitId);
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // Keeps the first ad delivered. Later ones are destroyed until destroyNativeAd
                // clears the field.
                if (nativeAd != null) {
                    ad.destroy();
                    return;
                }

                nativeAd = ad;
                try {
                    if (listener != null) {
                        listener.onNativeAdLoaded(nativeAd);
                    }
                } catch (Exception e) {
                    CrashReporter.log(e);
                }
            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // State stays LOADING through the fallback attempt, so show() won't start an
                // overlapping load.
                loadFallback();
            }

            @Override
            public void onAdLoaded() {
                state = LoadState.SUCCESS;
            }
        });

        builder.build().loadAd(new AdRequest.Builder().build());
    }

    // Tried once the primary unit fails to load.
    private void loadFallback() {
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(MusicEditorApplication.getAppContext(), fallbackAdUnitId);
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                if (nativeAd != null) {
                    ad.destroy();
                    return;
                }

                nativeAd = ad;
                try {
                    if (listener != null) {
                        listener.onNativeAdLoaded(nativeAd);
                    }
                } catch (Exception e) {
                    CrashReporter.log(e);
                }
            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                state = LoadState.SUCCESS;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // There is no further retry. A later show() may start a fresh load, since state is
                // no longer LOADING.
                state = LoadState.FAILURE;
            }
        });

        builder.build().loadAd(new AdRequest.Builder().build());
    }

    public void show() {
        try {
            if (listener != null) {
                if (nativeAd != null) {
                    listener.onNativeAdLoaded(nativeAd);
                } else {
                    // A held ad is reused without reloading. With no listener set, nothing happens
                    // at all, not even a load.
                    if (LoadState.LOADING != state) load();
                }
            }
        } catch (Exception e) {
            CrashReporter.log(e);
        }
    }


    public void setListener(OnNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * After clearing, ads still load and are kept, but only a later show() with a new listener
     * delivers them.
     */
    public void clearListener() {
        this.listener = null;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(UnifiedNativeAd ad);
    }
}
