package org.openintents.filemanager.ad.google.loader;

import com.google.android.gms.ads.c;
import com.google.android.gms.ads.formats.h;
import com.google.android.gms.ads.k;

import org.openintents.filemanager.AppContext;
import org.openintents.filemanager.ad.google.constant.AdConstants;

/**
 * Requests an ad from adUnitId and then tries fallbackAdUnitId when the first request reports an
 * errorCode. The first ad received is kept and passed to the current listener.
 */
public class NativeAdLoader {

    public interface OnAdLoadedListener {
        void onAdLoaded(h adView);
    }

    private String adUnitId;
    private String fallbackAdUnitId;
    private AdConstants.LoadStatus loadStatus;
    private h adView;
    private OnAdLoadedListener listener;

    public NativeAdLoader(String adUnitId, String fallbackAdUnitId) {
        this.adUnitId = adUnitId;
        this.fallbackAdUnitId = fallbackAdUnitId;
        this.loadStatus = AdConstants.LoadStatus.DEFAULT;
    }

    /**
     * Status becomes LOADING first so that deliverAd does not start a second load meanwhile. Any
     * ad already held is released before the new request.
     */
    public void load() {
        loadStatus = AdConstants.LoadStatus.LOADING;

        release();

        requestPrimaryAd();
    }

    public void release() {
        if (adView != null) {
            adView.k();
            adView = null;
        }
    }

    private void requestPrimaryAd() {
        com.google.android.gms.ads.b.a_2 builder = new com.google.android.gms.ads.b.a_2(AppContext.getContext(), adUnitId);

        k videoOptions = new k.a_2()
                .a(true)
                .a();

        builder.a(new com.google.android.gms.ads.formats.b.a_2().a(videoOptions).a());

        builder.a(new h.a_2() {
            @Override
            public void a(h adView) {
                // Only the first ad is kept, and later arrivals are ignored while adView is held.
                // Exceptions from the listener are swallowed inside the callback.
                if (NativeAdLoader.this.adView != null) {
                    return;
                }

                NativeAdLoader.this.adView = adView;
                try {
                    if (listener != null) {
                        listener.onAdLoaded(NativeAdLoader.this.adView);
                    }
                } catch (Exception e) {

                }
            }
        });
        builder.a(new com.google.android.gms.ads.a_2() {

            @Override
            public void a(int errorCode) {
                // After a primary error the fallback unit is tried, and the status stays LOADING
                // until that request reports.
                requestFallbackAd();
            }

            @Override
            public void d() {
                loadStatus = AdConstants.LoadStatus.SUCCESS;
            }
        });
        builder.a().a(new c.a_2().a());
    }

    private void requestFallbackAd() {
        com.google.android.gms.ads.b.a_2 builder = new com.google.android.gms.ads.b.a_2(AppContext.getContext(),
            fallbackAdUnitId);
        k videoOptions = new k.a_2()
            .a(true)
            .a();

        builder.a(new com.google.android.gms.ads.formats.b.a_2().a(videoOptions).a());

        builder.a(new h.a_2() {
            @Override
            public void a(h adView) {
                if (NativeAdLoader.this.adView != null) {
                    return;
                }

                NativeAdLoader.this.adView = adView;
                try {
                    if (listener != null) {
                        listener.onAdLoaded(NativeAdLoader.this.adView);
                    }
                } catch (Exception e) {

                }
            }
        });
        builder.a(new com.google.android.gms.ads.a_2() {
            @Override
            public void a(int errorCode) {
                // Only the fallback's error sets FAILURE, which lets a later deliverAd retry.
                loadStatus = AdConstants.LoadStatus.FAILURE;
            }

            @Override
            public void d() {
                loadStatus = AdConstants.LoadStatus.SUCCESS;
            }
        });
        builder.a().a(new c.a_2().a());
    }

    /**
     * With no listener nothing happens. A held ad goes straight to the listener. Otherwise a load
     * starts unless the status is LOADING, so DEFAULT, SUCCESS and FAILURE all trigger one.
     */
    public void deliverAd() {
        try {
            if (listener != null) {
                if (adView != null) {
                    listener.onAdLoaded(adView);
                } else {
                    if (AdConstants.LoadStatus.LOADING != loadStatus) {
                        load();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Only one listener is held, and setting a new one replaces the previous.
     */
    public void setListener(OnAdLoadedListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }
}
