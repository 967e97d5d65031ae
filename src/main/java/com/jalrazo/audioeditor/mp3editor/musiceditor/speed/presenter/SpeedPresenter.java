/*
 * Takes the track from the intent, fills in the screen's three info lines and speed label, then
 * acts on the screen's buttons by view id. The speed is never stored here. Each use reads
 * view.getSpeed() again, so the label, the preview and the saved file follow the slider's position
 * at that moment. Saving takes two steps: a name dialog, then on confirm a non-cancelable
 * processing dialog and a SpeedCommand. The command's listener shows ffmpeg output lines as
 * progress and, at the end, dismisses the dialog and reports success or failure. Analytics events
 * are logged at creation, save tap, start, success and failure.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.speed.presenter;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.analytics.SpeedEvents;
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
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.jalrazo.audioeditor.mp3editor.musiceditor.speed.SpeedView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.speed.ffmpeg.SpeedCommand;
import com.qipai.longmenqp1.R;

import java.io.File;

/**
 * Drives the speed screen. It shows the current track and the slider's speed, previews the track
 * at that speed and runs the ffmpeg tempo job on save.
 */
public class SpeedPresenter {

    private SpeedView view;

    /**
     * Null until handleIntent reads it from the intent. Play and save pass it on without a null
     * check.
     */
    private AudioTrack audio;

    /**
     * Kept so a second save tap cannot stack name dialogs, and so a leftover processing dialog can
     * be dismissed before a new one appears.
     */
    private NameDialog saveDialog;
    private ProcessingDialog processingDialog;

    public SpeedPresenter(SpeedView view) {
        this.view = view;
        // Logged once for each presenter, before any intent is checked.
        SpeedEvents.logCreated();
    }

    public void handleIntent(Intent intent) {
        // Nothing here works without a track, so a missing intent or extra closes the screen.
        if (intent == null) {
            view.close();
            return;
        }
        audio = (AudioTrack) intent.getSerializableExtra("AUDIO");
        if (audio == null) {
            view.close();
            return;
        }
        // Each info line is a resource format string filled with one value from the track.
        String title = String.format(MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_title), audio.getTitle());
        view.setTitle(title);
        String duration = String.format(MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_duration), TimeFormatter.formatDuration(audio.getDuration()));
        view.setDuration(duration);
        String path = String.format(MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_path), audio.getPath());
        view.setPath(path);
        // No slider event has fired yet, so the label is set here from the slider's starting
        // position.
        onSpeedChanged();

        // The interstitial only runs when the app open count is above 1, one second after setup.
        // The ad manager is enabled just for this one show call and disabled right after it.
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

    /**
     * Called from handleIntent and on every slider change. The float from getSpeed is passed to
     * the speed_value format string.
     */
    public void onSpeedChanged() {
        view.setSpeedText(String.format(MusicEditorApplication.getAppContext().getString(R.string.speed_value), view.getSpeed()));
    }

    /**
     * Ids come from two different R classes. An id that matches no case does nothing.
     */
    public void onActionSelected(int id) {
        switch (id) {
            case com.deb.jump.R.id.activity_chooser_view_content:
                view.close();
                break;
            case R.id.save_view:
                showSaveDialog();
                break;
            case R.id.play_view:
                // Previews at the slider's current speed without writing any file.
                view.playAudioWithSpeed(audio, view.getSpeed());
                break;
            case com.deb.jump.R.id.wrap:
                // Opens the creations screen with the same 10011 code that picks the output
                // directory and that the screen opened after a successful save uses.
                CreationActivity.start(MusicEditorApplication.getAppContext(), 10011);
                break;
        }
    }

    private void showSaveDialog() {
        // Logged before the guards, so taps that show no dialog are still counted.
        SpeedEvents.logSaveClicked();

        if (view.isFinishing()) {
            return;
        }
        if (saveDialog != null && saveDialog.isShowing()) {
            return;
        }
        final String outputDir = FileUtils.getOutputDir(10011);
        // Without an output directory the save fails with a toast before any name is asked for.
        if (TextUtils.isEmpty(outputDir)) {
            Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }
        // Closes the preview player before the name dialog opens.
        view.dismissPlayDialog();
        // The suggested name is the track's title, and the dialog is given the output directory.
        saveDialog = new NameDialog(view.getActivity(), audio.getTitle(), outputDir);
        saveDialog.setConfirmListener(new NameDialog.OnNameConfirmListener() {
            @Override
            public void onNameConfirmed(String name) {
                // A processing dialog left from an earlier save is dismissed first. A failure
                // while dismissing is logged rather than thrown.
                if (processingDialog != null && processingDialog.isShowing()) {
                    try {
                        processingDialog.dismiss();
                    } catch (Exception e) {
                        CrashReporter.log(e);
                    }
                }

                processingDialog = new ProcessingDialog(view.getActivity());
                // Not cancelable, so only the command's success or failure callback removes it.
                processingDialog.setCancelable(false);
                processingDialog.show();

                // The output keeps the input's format, lowercased, e.g. "/out/song.mp3".
                final String outputPath = outputDir + File.separator + name + "." + audio.getFormat().toLowerCase();
                // The speed is read at confirm time, so a slider move made while the name dialog
                // was open still counts.
                SpeedCommand command = new SpeedCommand(audio.getPath(), outputPath, view.getSpeed());
                command.setListener(new FfmpegTask.FfmpegListener() {
                    @Override
                    public void onStart() {
                        SpeedEvents.logSaveStart();
                    }

                    @Override
                    public void onProgress(String line) {
                        // Progress lines are dropped once the screen is finishing.
                        if (view.isFinishing()) {
                            return;
                        }
                        if (processingDialog != null && processingDialog.isShowing()) {
                            // The raw ffmpeg output line becomes the dialog's progress text.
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
                        // On success the creations screen opens, the output path goes to
                        // MediaScanner, and a success toast is shown.
                        CreationActivity.start(MusicEditorApplication.getAppContext(), 10011);
                        MediaScanner.scanFile(outputPath);
                        Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_successfully, Toast.LENGTH_LONG).show();
                        SpeedEvents.logSaveSuccess();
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
                        // Failure only shows a toast and logs the event. Nothing is done here to
                        // any partial output file.
                        Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
                        SpeedEvents.logSaveFailure();
                    }
                });
                // The result arrives only through the listener, so the listener must be set before
                // this call.
                command.execute();
            }
        });
        saveDialog.show();
    }
}
