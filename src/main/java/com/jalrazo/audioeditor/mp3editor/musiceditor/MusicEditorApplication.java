/*
 * Application subclass that stores itself in a static field as soon as its base context is
 * attached, so static helpers such as the analytics logger can reach the application context
 * without being passed one. On creation it starts JPush with debug output on, then runs the
 * license check, file manager setup, Flurry setup and ad setup in that order. Each setup step
 * catches and reports its own exceptions, so one failing step does not skip the later ones.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.license.check.api.LicenseCallback;
import com.license.check.api.LicenseChecker;
import com.license.check.api.error.LicenseCheckException;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdManager;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdRegistry;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.google.android.gms.ads.MobileAds;
import com.qipai.longmenqp1.R;

public class MusicEditorApplication extends Application {

    /**
     * Set in attachBaseContext, which runs before onCreate, so getAppContext works for code called
     * from onCreate onward.
     */
    private static MusicEditorApplication instance;

    /**
     * Before attachBaseContext has run, instance is still null and this call throws
     * NullPointerException.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        JPushInterface.init(this);
        JPushInterface.setDebugMode(true);

        initServices();
    }

    private void initServices() {
        checkLicense();
        initFileManager();
        initFlurry();
        initAds();
    }

    private void checkLicense() {
        try {
            // keeps the checked exception catchable
            if (false) {
                throw (LicenseCheckException) null;
            }

            // the check may change the flags, so they are restored afterwards
            int flags = this.getApplicationInfo().flags;
            // Startup does not wait on or depend on the outcome: only onFailed acts, and it just
            // reports a new RuntimeException to the crash reporter.
            LicenseChecker.getInstance(this).check(new LicenseCallback() {
                @Override
                public void onPassed() {

                }

                @Override
                public void onFailed() {
                    CrashReporter.log(new RuntimeException());
                }

                @Override
                public void onError() {

                }

                @Override
                public void onFinished() {

                }
            });
            // This runs right after check returns, so it restores the flags read above regardless
            // of the callback results.
            this.getApplicationInfo().flags = flags;
        } catch (LicenseCheckException e) {
            CrashReporter.log(e);
        }
    }

    private void initFileManager() {
        try {
            org.openintents.filemanager.AppContext.init(this);
        } catch (Exception e) {
            CrashReporter.log(e);
        }
    }

    private void initFlurry() {
        try {
            new com.flurry.android.FlurryAgent.Builder().withLogEnabled(false).build(this, "YOUR_FLURRY_API_KEY");
        } catch (Exception e) {
            CrashReporter.log(e);
        }
    }

    private void initAds() {
        try {
            MobileAds.initialize(this, getString(R.string.google_ad_app_id));
            AdRegistry.getInstance().initialize(this);
            // The ad unit ids are registered only after MobileAds and the registry are
            // initialized; addAdUnit returns the manager, which lets the three calls chain.
            AdManager.getInstance().initialize(this)
                    .addAdUnit("YOUR_AD_UNIT_ID_1")
                    .addAdUnit("YOUR_AD_UNIT_ID_2")
                    .addAdUnit("YOUR_AD_UNIT_ID_3");
        } catch (Exception e) {
            CrashReporter.log(e);
        }
    }
}
