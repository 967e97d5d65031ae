/*
 * Drives the reverse screen. It reads the track from the launch intent, fills the info labels, and
 * maps clicked view ids to going back, playing, opening other screens or saving. Saving asks for a
 * name in a NameDialog, then runs a ReverseCommand from the track's path into the output directory
 * while a non-cancelable ProcessingDialog shows ffmpeg progress. On success it opens
 * CreationActivity and scans the new file. A ReverseAudioEvent can swap the track, and later saves
 * and plays use the new one.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.reverse.presenter;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.analytics.ReverseEvents;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdManager;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.ffmpeg.FfmpegTask;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.AppPreferences;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.MediaScanner;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.TimeFormatter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.view.NameDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.view.ProcessingDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.reverse.ReverseView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.reverse.ffmpeg.ReverseCommand;
import com.jalrazo.audioeditor.mp3editor.musiceditor.reverse.event.ReverseAudioEvent;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.qipai.longmenqp1.R;

import java.io.File;

public class ReversePresenter {

    private ReverseView view;

    private AudioTrack audio;

    /**
     * Kept so that a second tap on save does nothing while the name dialog is still showing.
     */
    private NameDialog saveDialog;
    /**
     * Replaced on each confirmed name. The ffmpeg callbacks read this field rather than a local,
     * so they always act on the current processing dialog.
     */
    private ProcessingDialog processingDialog;

    public ReversePresenter(ReverseView view) {
        this.view = view;
        ReverseEvents.logCreated();
    }

    /**
     * A null intent or a missing "AUDIO" extra closes the screen and returns before audio is set,
     * leaving it null.
     */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            view.closeScreen();
            return;
        }
        audio = (AudioTrack) intent.getSerializableExtra("AUDIO");
        if (audio == null) {
            view.closeScreen();
            return;
        }
        updateAudioInfo();

        // The ad step runs only when the open count is above 1, and then one second after the
        // labels are filled. The manager is enabled just around showAdIfLoaded and disabled again
        // straight after.
        if(AppPreferences.getInstance().getAppOpenCount() > 1){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdManager.getInstance().enable();
                    AdManager.getInstance().showAdIfLoaded();
                    AdManager.getInstance().disable();
                }
            }, 1000);
        }
    }

    private void updateAudioInfo() {
        // Each label comes from a format resource with one placeholder, filled with the title, the
        // TimeFormatter duration or the path.
        String title = String.format(MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_title), audio.getTitle());
        view.setTitleText(title);
        String duration = String.format(MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_duration), TimeFormatter.formatDuration(audio.getDuration()));
        view.setDurationText(duration);
        String path = String.format(MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_path), audio.getPath());
        view.setPathText(path);
    }

    /**
     * A null event, or an event without a track, keeps the current track. Otherwise the new track
     * replaces it and the labels are refreshed.
     */
    public void onAudioEvent(ReverseAudioEvent event) {
        if (event == null) {
            return;
        }
        AudioTrack track = event.getAudio();
        if (track == null) {
            return;
        }
        audio = track;
        updateAudioInfo();
    }

    /**
     * Ids not listed here fall through and do nothing.
     */
    public void onViewClick(int id) {
        switch (id) {
            case com.deb.jump.R.id.activity_chooser_view_content:
                goBack();
                break;
            case R.id.save_view:
                showSaveDialog();
                break;
            case R.id.play_view:
                playAudio();
                break;
            case com.deb.jump.R.id.wrap:
                openCreation();
                break;
            case R.id.select_audio_view:
                openSelect();
                break;
        }
    }

    private void goBack() {
        view.closeScreen();
    }

    private void showSaveDialog() {
        // The click is logged before the checks, so it is counted even when no dialog opens.
        ReverseEvents.logSaveClicked();

        if (view.isFinishing()) {
            return;
        }
        if (saveDialog != null && saveDialog.isShowing()) {
            return;
        }
        // An empty output directory gives a failure toast in place of the name dialog. The same
        // 10010 is passed to CreationActivity on success.
        final String outputDir = FileUtils.getOutputDir(10010);
        if (TextUtils.isEmpty(outputDir)) {
            Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }
        // The playback dialog is dismissed before the name dialog opens on the same Activity.
        view.dismissPlayDialog();
        saveDialog = new NameDialog(view.getActivity(), audio.getTitle(), outputDir);
        saveDialog.setConfirmListener(new NameDialog.OnNameConfirmListener() {
            @Override
            public void onNameConfirmed(String name) {
                // A processing dialog left from an earlier save is dismissed before the field is
                // overwritten, so no dialog that is still showing loses its reference.
                if (processingDialog != null && processingDialog.isShowing()) {
                    try {
                        processingDialog.dismiss();
                    } catch (Exception e) {
                        CrashReporter.log(e);
                    }
                }

                processingDialog = new ProcessingDialog(view.getActivity());
                // Not cancelable, so back cannot close it while ffmpeg runs. It closes only in
                // onSuccess, in onFailure, or on the next confirmed name.
                processingDialog.setCancelable(false);
                processingDialog.show();

                // The track's format in lower case becomes the extension. For example, name "song"
                // with format "MP3" gives outputDir/song.mp3, and ffmpeg chooses the output format
                // from that extension.
                final String outputPath = outputDir + File.separator + name + "." + audio.getFormat().toLowerCase();
                ReverseCommand command = new ReverseCommand(audio.getPath(), outputPath);
                command.setListener(new FfmpegTask.FfmpegListener() {
                    @Override
                    public void onStart() {
                        ReverseEvents.logSaveStart();
                    }

                    @Override
                    public void onProgress(String line) {
                        // Progress lines are dropped once the activity is finishing. Otherwise
                        // each line goes to the dialog unparsed.
                        if (view.isFinishing()) {
                            return;
                        }
                        if (processingDialog != null && processingDialog.isShowing()) {
                            processingDialog.setProgress(line);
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
                        // Opens the creations screen with the same 10010 used for getOutputDir,
                        // then scans the output file and confirms with a toast.
                        CreationActivity.start(MusicEditorApplication.getAppContext(), 10010);
                        MediaScanner.scanFile(outputPath);
                        Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_successfully, Toast.LENGTH_LONG).show();
                        ReverseEvents.logSaveSuccess();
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
                        Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
                        ReverseEvents.logSaveFailure();
                    }
                });
                // Started only after the listener is set, so onStart and the later callbacks have
                // a receiver.
                command.execute();
            }
        });
        saveDialog.show();
    }


    private void playAudio() {
        view.playAudio(audio);
    }

    /**
     * Passes the same 10010 as the save path, while openSelect passes 20010 instead.
     */
    private void openCreation() {
        CreationActivity.start(MusicEditorApplication.getAppContext(), 10010);
    }

    private void openSelect() {
        SelectActivity.start(MusicEditorApplication.getAppContext(), 20010);
    }
}
