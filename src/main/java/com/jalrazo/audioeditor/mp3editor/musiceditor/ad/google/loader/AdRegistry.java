/*
 * Creates one AdLoader per screen slot and drives their loading from the activity lifecycle. Each
 * resume of a known screen starts loads for that screen's slots, and destroying MainActivity
 * destroys the held native ads of every slot. Screens fetch their loader through the getters and
 * register a listener to receive the ad. The getters return null until initialize() runs.
 * Activities not matched in the instanceof chain trigger no loading.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.jalrazo.audioeditor.mp3editor.musiceditor.compress.CompressActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.convert.ConvertActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.main.MainActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.merge.MergeActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.mix.MixActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.mute.MuteActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.remove.RemoveActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.reverse.ReverseActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.speed.SpeedActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.split.SplitActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.tag.TagActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.video.VideoToAudioActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.volume.VolumeActivity;

/**
 * Singleton holding one AdLoader per screen slot, each with a primary and a fallback unit
 * id. Loading follows activity resumes. Held ads are released only when MainActivity is destroyed.
 */
public class AdRegistry {

    /**
     * Seven slots belong to MainActivity, two to SelectActivity and one to each other screen,
     * matching what preloadForActivity loads.
     */
    private AdLoader mainLoader;
    private AdLoader mainSecondLoader;
    private AdLoader mainThirdLoader;
    private AdLoader mainFourthLoader;
    private AdLoader mainFifthLoader;
    private AdLoader mainSixthLoader;
    private AdLoader selectLoader;
    private AdLoader mainSeventhLoader;
    private AdLoader mergeLoader;
    private AdLoader convertLoader;
    private AdLoader videoToAudioLoader;
    private AdLoader mixLoader;
    private AdLoader compressLoader;
    private AdLoader tagLoader;
    private AdLoader splitLoader;
    private AdLoader reverseLoader;
    private AdLoader speedLoader;
    private AdLoader removeLoader;
    private AdLoader muteLoader;
    private AdLoader volumeLoader;
    private AdLoader selectPickLoader;

    /**
     * Private so getInstance is the only way to obtain the registry.
     */
    private AdRegistry() {
    }

    private static AdRegistry instance;

    /**
     * Double-checked: the unlocked check skips the lock once the instance exists. The second check
     * inside the lock stops two threads that both saw null from creating two registries.
     */
    public static AdRegistry getInstance() {
        if (instance == null) {
            synchronized (AdRegistry.class) {
                if (instance == null) {
                    instance = new AdRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Each call builds fresh loaders for all slots and registers another lifecycle callback. Both
     * callbacks read the same fields, so after two calls each resume triggers preloadForActivity
     * twice.
     */
    public void initialize(Application application) {
        // The first id is the primary unit; the second is the fallback tried when the primary
        // fails.
        mainLoader = new AdLoader("YOUR_AD_UNIT_ID_01", "YOUR_AD_UNIT_ID_02");
        mainSecondLoader = new AdLoader("YOUR_AD_UNIT_ID_03","YOUR_AD_UNIT_ID_04");
        mainThirdLoader = new AdLoader("YOUR_AD_UNIT_ID_05","YOUR_AD_UNIT_ID_06");
        mainFourthLoader = new AdLoader("YOUR_AD_UNIT_ID_07","YOUR_AD_UNIT_ID_08");
        mainFifthLoader = new AdLoader("YOUR_AD_UNIT_ID_09","YOUR_AD_UNIT_ID_10");
        mainSixthLoader = new AdLoader("YOUR_AD_UNIT_ID_11","YOUR_AD_UNIT_ID_12");
        selectLoader = new AdLoader("YOUR_AD_UNIT_ID_13", "YOUR_AD_UNIT_ID_14");
        mainSeventhLoader = new AdLoader("YOUR_AD_UNIT_ID_15","YOUR_AD_UNIT_ID_16");
        mergeLoader = new AdLoader("YOUR_AD_UNIT_ID_17",
                "YOUR_AD_UNIT_ID_18");
        convertLoader = new AdLoader("YOUR_AD_UNIT_ID_19", "YOUR_AD_UNIT_ID_20");
        videoToAudioLoader = new AdLoader("YOUR_AD_UNIT_ID_21", "YOUR_AD_UNIT_ID_22");
        mixLoader = new AdLoader("YOUR_AD_UNIT_ID_23", "YOUR_AD_UNIT_ID_24");
        compressLoader = new AdLoader("YOUR_AD_UNIT_ID_25", "YOUR_AD_UNIT_ID_26");
        tagLoader = new AdLoader("YOUR_AD_UNIT_ID_27", "YOUR_AD_UNIT_ID_28");
        splitLoader = new AdLoader("YOUR_AD_UNIT_ID_29", "YOUR_AD_UNIT_ID_30");
        reverseLoader = new AdLoader("YOUR_AD_UNIT_ID_31", "YOUR_AD_UNIT_ID_32");
        speedLoader = new AdLoader("YOUR_AD_UNIT_ID_33", "YOUR_AD_UNIT_ID_34");
        removeLoader = new AdLoader("YOUR_AD_UNIT_ID_35", "YOUR_AD_UNIT_ID_36");
        muteLoader = new AdLoader("YOUR_AD_UNIT_ID_37", "YOUR_AD_UNIT_ID_38");
        volumeLoader = new AdLoader("YOUR_AD_UNIT_ID_39", "YOUR_AD_UNIT_ID_40");
        selectPickLoader = new AdLoader("YOUR_AD_UNIT_ID_41", "YOUR_AD_UNIT_ID_42");

        // Registered on the Application so every activity in the process is seen without each
        // screen doing its own wiring.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Loading on every resume, not just on create, means returning to a screen
                // discards its held ad and fetches a new one, since load() destroys first.
                preloadForActivity(activity);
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
                // Every destroyed activity passes through here; only MainActivity causes any
                // release.
                releaseForActivity(activity);
            }
        });
    }

    private void preloadForActivity(Activity activity) {
        // The call order differs from the field order. Each load() is independent, so the order
        // only decides which request starts first.
        if (activity instanceof MainActivity) {
            // If a slot is already loading, load() still restarts it by setting LOADING and
            // beginning a new request. An ad from the earlier request, if it arrives, is kept only
            // when no ad is held yet.
            mainLoader.load();
            mainSecondLoader.load();
            mainFifthLoader.load();
            mainSixthLoader.load();
            mainThirdLoader.load();
            mainFourthLoader.load();
            mainSeventhLoader.load();
        } else if (activity instanceof SelectActivity) {
            selectLoader.load();
            // Calls getFrom() on the SelectActivity to read its mode. The pick slot loads only
            // when that mode is 10003; the plain select slot loads in every mode.
            int mode = ((SelectActivity) activity).getFrom();
            if (10003 == mode) {
                selectPickLoader.load();
            }
        } else if (activity instanceof MergeActivity) {
            // Single-slot screens each load only their own slot. Their ads persist after the
            // screen closes until MainActivity is destroyed or that slot loads again.
            mergeLoader.load();
        } else if (activity instanceof ConvertActivity) {
            convertLoader.load();
        } else if (activity instanceof VideoToAudioActivity) {
            videoToAudioLoader.load();
        } else if (activity instanceof MixActivity) {
            mixLoader.load();
        } else if (activity instanceof CompressActivity) {
            compressLoader.load();
        } else if (activity instanceof TagActivity) {
            tagLoader.load();
        } else if (activity instanceof SplitActivity) {
            splitLoader.load();
        } else if (activity instanceof ReverseActivity) {
            reverseLoader.load();
        } else if (activity instanceof SpeedActivity) {
            speedLoader.load();
        } else if (activity instanceof RemoveActivity) {
            removeLoader.load();
        } else if (activity instanceof MuteActivity) {
            muteLoader.load();
        } else if (activity instanceof VolumeActivity) {
            volumeLoader.load();
        }
    }

    private void releaseForActivity(Activity activity) {
        // Also releases the slots of the other screens. The loaders themselves and their listeners
        // stay in place, so a later load() on any slot works as before.
        if (activity instanceof MainActivity){
            mainLoader.destroyNativeAd();
            mainSecondLoader.destroyNativeAd();
            mainThirdLoader.destroyNativeAd();
            mainFourthLoader.destroyNativeAd();
            mainFifthLoader.destroyNativeAd();
            mainSixthLoader.destroyNativeAd();
            selectLoader.destroyNativeAd();
            mainSeventhLoader.destroyNativeAd();
            mergeLoader.destroyNativeAd();
            convertLoader.destroyNativeAd();
            videoToAudioLoader.destroyNativeAd();
            mixLoader.destroyNativeAd();
            compressLoader.destroyNativeAd();
            tagLoader.destroyNativeAd();
            splitLoader.destroyNativeAd();
            reverseLoader.destroyNativeAd();
            speedLoader.destroyNativeAd();
            removeLoader.destroyNativeAd();
            muteLoader.destroyNativeAd();
            volumeLoader.destroyNativeAd();
            selectPickLoader.destroyNativeAd();
        }
    }

    /**
     * The getters return the same loader objects the lifecycle callbacks load, so a listener set
     * on one receives ads started by preloadForActivity.
     */
    public AdLoader getMainLoader() {
        return mainLoader;
    }

    public AdLoader getMainSecondLoader() {
        return mainSecondLoader;
    }

    public AdLoader getMainThirdLoader() {
        return mainThirdLoader;
    }

    public AdLoader getMainFourthLoader() {
        return mainFourthLoader;
    }

    public AdLoader getMainFifthLoader() {
        return mainFifthLoader;
    }

    public AdLoader getMainSixthLoader() {
        return mainSixthLoader;
    }

    public AdLoader getSelectLoader() {
        return selectLoader;
    }

    public AdLoader getMainSeventhLoader() {
        return mainSeventhLoader;
    }

    public AdLoader getMergeLoader() {
        return mergeLoader;
    }

    public AdLoader getConvertLoader() {
        return convertLoader;
    }

    public AdLoader getVideoToAudioLoader() {
        return videoToAudioLoader;
    }

    public AdLoader getMixLoader() {
        return mixLoader;
    }

    public AdLoader getCompressLoader() {
        return compressLoader;
    }

    public AdLoader getTagLoader() {
        return tagLoader;
    }

    public AdLoader getSplitLoader() {
        return splitLoader;
    }

    public AdLoader getReverseLoader() {
        return reverseLoader;
    }

    public AdLoader getSpeedLoader() {
        return speedLoader;
    }

    public AdLoader getRemoveLoader() {
        return removeLoader;
    }

    public AdLoader getMuteLoader() {
        return muteLoader;
    }

    public AdLoader getVolumeLoader() {
        return volumeLoader;
    }

    /**
     * Loaded on resume only when SelectActivity reports the mode checked in preloadForActivity. In
     * other modes this slot gets an ad only through show().
     */
    public AdLoader getSelectPickLoader() {
        return selectPickLoader;
    }
}
