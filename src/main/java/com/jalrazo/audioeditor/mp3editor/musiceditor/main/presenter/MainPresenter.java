/*
 * Holds the home screen's logic for MainView. The constructor updates a capped app-open counter in
 * AppPreferences, may schedule an interstitial ad, and logs screen creation. onResume decides from
 * stored preferences whether to show the rating dialog, and then turns AdManager off. onViewClick
 * maps view ids to actions. Every feature first needs storage permission, then starts its screen
 * with its own request code and logs an analytics event.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.main.presenter;

import android.os.Handler;

import com.jalrazo.audioeditor.mp3editor.musiceditor.analytics.MainEvents;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdManager;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.AppPreferences;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.PermissionHelper;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.main.MainView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.main.view.ProDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.more.MoreActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.rating.RatingDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.deb.jump.R;

public class MainPresenter {

    private MainView view;

    public MainPresenter(MainView view) {
        this.view = view;

        // The counter stops rising at 8. A stored 3 becomes 4, but 8 stays 8, so it can only show
        // whether the app has been opened more than a few times.
        int appOpenCount = AppPreferences.getInstance().getAppOpenCount();
        if (appOpenCount < 8){
            appOpenCount++;
            AppPreferences.getInstance().setAppOpenCount(appOpenCount);
        }

        // A positive stored rating time causes an ad to be attempted one second after creation.
        // AdManager is enabled only around the showAdIfLoaded call and disabled right after, so
        // nothing else can show an ad in between.
        if (AppPreferences.getInstance().getRatingDialogShowTime() > 0){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdManager.getInstance().enable();
                    AdManager.getInstance().showAdIfLoaded();
                    AdManager.getInstance().disable();
                }
            }, 1000);
        }

        MainEvents.logCreated();
    }

    public void onResume() {
        // Once the user has tapped OK in the rating dialog, the whole check is skipped for good.
        if (!AppPreferences.getInstance().isRatingOkClicked()){
            boolean isFirstProcessFinished = AppPreferences.getInstance().isFirstProcessFinished();
            long ratingDialogShowTime = AppPreferences.getInstance().getRatingDialogShowTime();
            long curTime = System.currentTimeMillis();

            boolean canShowRatingDialog = false;
            // A negative time is read as "never shown", and the dialog then waits until the first
            // process has finished. A positive time reshows the dialog more than 24 hours
            // (86,400,000 ms) later. For example, a resume 25 hours after showing gives 90,000,000
            // ms, so it shows. A time of exactly 0 matches neither branch.
            if (isFirstProcessFinished && ratingDialogShowTime < 0){
                canShowRatingDialog = true;
            } else if (ratingDialogShowTime > 0 && (curTime - ratingDialogShowTime) > 24 * 60 * 60 * 1000){
                canShowRatingDialog = true;
            }

            if (canShowRatingDialog){
                RatingDialog dialog = new RatingDialog(view.getActivity());
                dialog.show();
            }
        }

        // Runs on every resume, so AdManager is left disabled whether or not a dialog was shown.
        AdManager.getInstance().disable();
    }

    public void onViewClick(int viewId) {
        // Ids come from two R classes and must match the ones MainActivity set listeners on. Any
        // other id falls through with no action.
        switch (viewId){
            case com.qipai.longmenqp1.R.id.pro_view:
                showProDialog();
                break;
            case com.qipai.longmenqp1.R.id.trim_audio_layout:
                openTrimAudio();
                break;
            case R.id.tag_unhandled_key_event_manager:
                openMergeAudio();
                break;
            case R.id.action_menu_presenter:
                openConvertAudio();
                break;
            case com.qipai.longmenqp1.R.id.video_to_audio_layout:
                openVideoToAudio();
                break;
            case R.id.withText:
                openCreation();
                break;
            case R.id.time:
                openMore();
                break;
        }
    }

    private void showProDialog() {
        ProDialog dialog = new ProDialog(view.getActivity());
        dialog.show();
    }

    /**
     * Each opener returns at once without starting a screen or logging anything if storage
     * permission is missing. The request codes 10001–10005 tell the callers apart.
     */
    private void openTrimAudio() {
        if (!PermissionHelper.checkStoragePermission(view.getActivity())){
            return;
        }

        SelectActivity.start(view.getActivity(), 10002);
        MainEvents.logTrimClicked();
    }

    private void openMergeAudio() {
        if (!PermissionHelper.checkStoragePermission(view.getActivity())){
            return;
        }

        SelectActivity.start(view.getActivity(), 10003);
        MainEvents.logMergeClicked();
    }

    private void openConvertAudio() {
        if (!PermissionHelper.checkStoragePermission(view.getActivity())){
            return;
        }

        SelectActivity.start(view.getActivity(), 10004);
        MainEvents.logConvertClicked();
    }

    private void openVideoToAudio(){
        if (!PermissionHelper.checkStoragePermission(view.getActivity())){
            return;
        }

        SelectActivity.start(view.getActivity(), 10005);
        MainEvents.logVideoToAudioClicked();
    }

    private void openCreation() {
        if (!PermissionHelper.checkStoragePermission(view.getActivity())){
            return;
        }

        CreationActivity.start(view.getActivity(), 10001);
        MainEvents.logMyCreationsClicked();
    }

    private void openMore() {
        if (!PermissionHelper.checkStoragePermission(view.getActivity())){
            return;
        }
        MoreActivity.start(view.getActivity());

        // The ad is tried only once the open counter is above 1, so never on the first launch. It
        // is posted one second after MoreActivity starts, so it appears over that screen.
        if (AppPreferences.getInstance().getAppOpenCount() > 1){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdManager.getInstance().enable();
                    AdManager.getInstance().showAdIfLoaded();
                    AdManager.getInstance().disable();
                }
            }, 1000);
        }

        MainEvents.logMoreClicked();
    }

}
