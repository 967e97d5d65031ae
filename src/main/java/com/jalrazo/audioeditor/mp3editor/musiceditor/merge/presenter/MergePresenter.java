/*
 * Drives the merge screen. handleIntent loads the tracks passed under AUDIO_LIST, handleMergeData
 * appends more, onViewClick routes button taps, and playAudio and stopAudio give preview playback
 * of one track at a time. Each track holds its play state in its type: 1 on arrival or after
 * stopping, 2 while playing. The view is refreshed after every change. Saving stops playback, asks
 * for a file name in NameDialog, then runs AudioMerger over the tracks' paths in selectedAudios
 * order while ProcessingDialog shows progress.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.merge.presenter;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.analytics.MergeEvents;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdManager;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.ffmpeg.FfmpegTask;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.AppPreferences;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.MediaScanner;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.view.NameDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.view.ProcessingDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.merge.MergeView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.merge.task.AudioMerger;
import com.jalrazo.audioeditor.mp3editor.musiceditor.merge.event.MergeData;
import com.jalrazo.audioeditor.mp3editor.musiceditor.play.player.AudioPlayer;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.deb.jump.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MergePresenter {

    /**
     * Supplies the host Activity for dialogs and its finishing state, which the async callbacks
     * check before touching the UI.
     */
    private MergeView activity;

    private ArrayList<AudioTrack> selectedAudios;

    /**
     * The track last passed to playAudio. stopAudio does not clear it, so stopping it again only
     * resets its type and refreshes the view.
     */
    private AudioTrack playingAudio;

    private ProcessingDialog processingDialog;
    private NameDialog nameDialog;

    /**
     * At most one player exists at a time; releasePlayer releases it and sets this to null.
     */
    private AudioPlayer audioPlayer;

    public MergePresenter(MergeView view) {
        this.activity = view;
        MergeEvents.logCreated();
    }

    /**
     * A null intent, or one without a non-empty AUDIO_LIST, closes the view.
     */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            activity.closeView();
            return;
        }
        // The extra must hold an ArrayList of AudioTrack; any other Serializable type fails this
        // cast.
        selectedAudios = (ArrayList<AudioTrack>) intent.getSerializableExtra("AUDIO_LIST");
        if (selectedAudios != null && selectedAudios.size() > 0) {
            // Every incoming track is set to type 1, so each row starts with its play button
            // shown.
            for (AudioTrack audio : selectedAudios) {
                audio.setType(1);
            }
            activity.setAudios(selectedAudios);
            // From the second app open on, after a one-second delay the ad manager is enabled,
            // shows an ad only if one is already loaded, then is disabled again.
            if (AppPreferences.getInstance().getAppOpenCount() > 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.getInstance().enable();
                        AdManager.getInstance().showAdIfLoaded();
                        AdManager.getInstance().disable();
                    }
                }, 1000);
            }
        } else {
            activity.closeView();
        }
    }

    /**
     * A null event, or one with a null or empty list, is ignored.
     */
    public void handleMergeData(MergeData event) {
        if (event != null) {
            ArrayList<AudioTrack> list = event.getAudioList();
            if (list != null && list.size() > 0) {
                for (AudioTrack audio : list) {
                    audio.setType(1);
                }
                activity.appendAudios(list);
            }
        }
    }

    /**
     * Unlisted ids are ignored.
     */
    public void onViewClick(int id) {
        switch (id) {
            case R.id.activity_chooser_view_content:
                finishActivity();
                break;
            case com.qipai.longmenqp1.R.id.save_view:
                saveMergedAudio();
                break;
            case R.id.wrap:
                openCreation();
                break;
            case com.qipai.longmenqp1.R.id.select_audio_view:
                openSelect();
                break;
        }
    }

    private void finishActivity() {
        activity.closeView();
    }

    /**
     * Checks its preconditions in order: the view is not finishing, at least two tracks are
     * present (one track shows a toast), no name dialog is open, and an output directory is
     * available.
     */
    private void saveMergedAudio() {
        MergeEvents.logSaveClicked();
        if (activity.isFinishing()) {
            return;
        }
        if (selectedAudios == null || selectedAudios.size() <= 1) {
            Toast.makeText(MusicEditorApplication.getAppContext(), com.qipai.longmenqp1.R.string.select_merge_requires_two_audio, Toast.LENGTH_LONG).show();
            return;
        }
        if (nameDialog != null && nameDialog.isShowing()) {
            return;
        }
        final String outputDir = FileUtils.getOutputDir(10003);
        if (TextUtils.isEmpty(outputDir)) {
            Toast.makeText(MusicEditorApplication.getAppContext(), com.qipai.longmenqp1.R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }
        // Preview playback is stopped before naming, so the merge does not run while a track is
        // playing.
        stopAudio(playingAudio);
        // The suggested name is the first track's title.
        nameDialog = new NameDialog(activity.getActivity(), selectedAudios.get(0).getTitle(), outputDir);
        nameDialog.setConfirmListener(new NameDialog.OnNameConfirmListener() {
            @Override
            public void onNameConfirmed(final String name) {
                // A processing dialog still showing from an earlier save is dismissed before a new
                // one is made; exceptions from dismiss are logged, not thrown.
                if (processingDialog != null && processingDialog.isShowing()) {
                    try {
                        processingDialog.dismiss();
                    } catch (Exception e) {
                        CrashReporter.log(e);
                    }
                }

                processingDialog = new ProcessingDialog(activity.getActivity());
                // Not cancelable, so it stays up until onSuccess or onFailure dismisses it.
                processingDialog.setCancelable(false);
                processingDialog.show();
                List<String> paths = new ArrayList<>();
                for (AudioTrack audio : selectedAudios) {
                    paths.add(audio.getPath());
                }
                // The entered name is used as given with .mp3 appended, e.g. mix becomes
                // outputDir/mix.mp3.
                final String outputPath = outputDir + File.separator + name + ".mp3";
                AudioMerger merger = new AudioMerger(paths, outputPath);
                merger.setListener(new FfmpegTask.FfmpegListener() {
                    @Override
                    public void onStart() {
                        MergeEvents.logSaveStart();
                    }

                    @Override
                    public void onProgress(String msg) {
                        // Progress is dropped once the view is finishing.
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (processingDialog != null && processingDialog.isShowing()) {
                            processingDialog.setProgress(msg);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (processingDialog != null && processingDialog.isShowing()) {
                            try {
                                processingDialog.dismiss();
                            } catch (Exception e) {
                                CrashReporter.log(e);
                            }
                        }
                        CreationActivity.start(MusicEditorApplication.getAppContext(), 10003);
                        // The output file is handed to MediaScanner after the creation screen is
                        // started.
                        MediaScanner.scanFile(outputPath);
                        Toast.makeText(MusicEditorApplication.getAppContext(), com.qipai.longmenqp1.R.string.common_save_successfully, Toast.LENGTH_LONG).show();
                        MergeEvents.logSaveSuccess();
                    }

                    @Override
                    public void onFailure() {
                        if (processingDialog != null && processingDialog.isShowing()) {
                            try {
                                processingDialog.dismiss();
                            } catch (Exception e) {
                                CrashReporter.log(e);
                            }
                        }
                        Toast.makeText(MusicEditorApplication.getAppContext(), com.qipai.longmenqp1.R.string.common_save_failed, Toast.LENGTH_LONG).show();
                        MergeEvents.logSaveFailure();
                    }
                });
                // Starts the merge; the callbacks above report its outcome.
                merger.execute();
            }
        });
        nameDialog.show();
    }

    private void openCreation() {
        CreationActivity.start(MusicEditorApplication.getAppContext(), 10003);
    }

    private void openSelect() {
        SelectActivity.start(MusicEditorApplication.getAppContext(), 20003);
    }

    /**
     * Only one track plays at a time. The previous one is stopped and its player released before a
     * new player is created. Playback begins in onPlayerPrepared, after prepare.
     */
    public void playAudio(AudioTrack audio) {
        if (audio == null) {
            return;
        }
        if (playingAudio != null) {
            stopAudio(playingAudio);
        }
        playingAudio = audio;
        // Type 2 followed by a refresh makes this row show the playing animation.
        playingAudio.setType(2);
        activity.refreshAudios();
        releasePlayer();
        audioPlayer = new AudioPlayer();
        audioPlayer.setPath(audio.getPath());
        audioPlayer.setCallback(new AudioPlayer.PlayCallback() {
            @Override
            public void onPlayerPrepared() {
                // Playback begins only after prepare completes.
                audioPlayer.start();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onPlayerCompletion() {
                // Completion and error are ignored once the view is finishing; otherwise the row
                // goes back to type 1 and the player is released.
                if (activity.isFinishing()) {
                    return;
                }
                stopAudio(playingAudio);
            }

            @Override
            public void onPlayerError(int errorCode) {
                if (activity.isFinishing()) {
                    return;
                }
                stopAudio(playingAudio);
            }
        });
        audioPlayer.prepare();
    }

    /**
     * Setting the field to null means later calls skip the release.
     */
    private void releasePlayer() {
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    /**
     * A null track is ignored. playingAudio is left as it is, and the player is released even if
     * the track given is not the one playing.
     */
    public void stopAudio(AudioTrack audio) {
        if (audio == null) {
            return;
        }
        audio.setType(1);
        activity.refreshAudios();
        releasePlayer();
    }

    /**
     * Stops the track playAudio last started; before any play this does nothing.
     */
    public void stopCurrentAudio() {
        stopAudio(playingAudio);
    }
}
