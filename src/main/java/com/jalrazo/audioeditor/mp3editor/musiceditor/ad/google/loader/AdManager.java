package com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.AdPreparingActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that rotates a list of interstitial units. An ad shows only while enabled is true and
 * adOpened is false.
 */
public class AdManager {

    private Context context;
    private List<InterstitialAd> ads = new ArrayList<>();
    private List<InterstitialAd> pendingAds = new ArrayList<>();
    private boolean enabled = false;
    private boolean adOpened = false;

    private AdManager() {
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    private static AdManager instance;

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    /**
     * Call once with the application. Each activity start then tries a load and a show one second
     * later. Showing stays off until enable() is called.
     */
    public AdManager initialize(Application app) {
        enabled = false;
        context = app.getApplicationContext();

        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextAd(false);
                        showAdIfLoaded();
                    }
                }, 1000);
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        return this;
    }

    /**
     * Must follow initialize, since the InterstitialAd is built from the stored context. Units are
     * tried in the order they are added.
     */
    public AdManager addAdUnit(String unitId) {
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(unitId);

        // onAdClosed(), onAdLeftApplication() and onAdOpened() all clear enabled, so a later show
        // needs a fresh enable(). onAdClosed() also forces a new load.
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                adOpened = false;
                enabled = false;
                loadNextAd(true);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Moves on to the next waiting unit. Once pendingAds is empty, nothing loads until
                // the next activity start or onAdClosed().
                loadFromQueue();
            }

            @Override
            public void onAdLeftApplication() {
                enabled = false;
            }

            @Override
            public void onAdOpened() {
                adOpened = true;
                enabled = false;
            }

            // Drops the units still waiting, then tries to show at once.
            @Override
            public void onAdLoaded() {
                pendingAds.clear();
                showAdIfLoaded();
            }
        });
        ads.add(ad);
        return this;
    }

    /**
     * Returns false without loading when any unit reports isLoading(), or when any unit reports isLoaded() and
     * force is not set. With no units added, remove(0) throws on the empty list.
     */
    private boolean loadNextAd(boolean force) {
        if (isAnyLoading()) {
            return false;
        }

        if (!force) {
            for (InterstitialAd ad : ads) {
                if (ad.isLoaded()) {
                    return false;
                }
            }
        }

        // Units are tried in order; the rest wait here in case the first one fails.
        pendingAds.clear();
        pendingAds.addAll(ads);

        pendingAds.remove(0).loadAd(new AdRequest.Builder().build());
        return true;
    }

    private boolean isAnyLoading() {
        boolean loading = false;
        for (InterstitialAd ad : ads) {
            if (ad.isLoading()) {
                loading = true;
            }
        }
        return loading;
    }

    private boolean hasLoadedAd() {
        boolean loaded = false;
        for (InterstitialAd ad : ads) {
            if (ad.isLoaded()) {
                loaded = true;
            }
        }
        return loaded;
    }

    /**
     * Launches the preparing screen at most once until onAdClosed() resets adOpened. Does nothing while
     * disabled.
     */
    public void showAdIfLoaded() {
        if (!enabled) {
            return;
        }
        if (!adOpened && hasLoadedAd()) {
            adOpened = true;
            AdPreparingActivity.launch(context);
        }
    }

    public void showAd() {
        showLoadedAd();
    }

    /**
     * Calls show() on every unit that reports isLoaded(), so more than one unit may be asked to show.
     */
    private boolean showLoadedAd() {
        boolean shown = false;
        for (InterstitialAd ad : ads) {
            if (ad.isLoaded()) {
                ad.show();
                shown = true;
            }
        }
        return shown;
    }

    /**
     * Exceptions from loadAd are printed and swallowed; the units after it stay queued.
     */
    private void loadFromQueue() {
        if (!pendingAds.isEmpty()) {
            try {
                pendingAds.remove(0).loadAd(new AdRequest.Builder().build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
