/*
 * Drives the advanced trim screen. It loads a track from the launch intent or a bus event, fills
 * in the labels and seek bar, and keeps the latest thumb positions in milliseconds. Saving turns
 * those into seconds, asks for a file name, runs a TrimCommand and shows a progress dialog paced
 * by a six-second CountDownTimer. The ffmpeg listener stores the result in saved, clears saving,
 * cancels the timer and calls its onFinish, which reports the outcome. onFinish also fires after
 * six seconds but returns while saving is true. Preview plays either the selection or the whole
 * track.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.trim.presenter;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.analytics.TrimAdvancedEvents;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.ffmpeg.FfmpegTask;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.MediaScanner;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.TimeFormatter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.view.CommonDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.view.NameDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.view.ProcessingDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.jalrazo.audioeditor.mp3editor.musiceditor.trim.TrimView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.trim.command.TrimCommand;
import com.jalrazo.audioeditor.mp3editor.musiceditor.trim.event.AudioSelectedEvent;
import com.jalrazo.audioeditor.mp3editor.musiceditor.trim.view.TrimAdvancedPlayDialog;
import com.qipai.longmenqp1.R;

import java.io.File;

public class TrimPresenter {

    private TrimView view;
    private AudioTrack audio;

    /**
     * Thumb positions in milliseconds from onRangeChanged; -1 means none has been reported yet,
     * and onSaveClick then returns.
     */
    private float startTime = -1;
    private float endTime = -1;

    private NameDialog nameDialog;
    private ProcessingDialog processingDialog;
    /**
     * Trim length in seconds, set when a name is confirmed and used by both the command and the
     * progress text.
     */
    private float duration;
    /**
     * Result of the last trim, read by the timer's onFinish.
     */
    private boolean saved;
    // True from the start of a save until ffmpeg reports its result.
    private boolean saving;
    private CountDownTimer progressTimer;

    private String outputPath;
    private TrimAdvancedPlayDialog playDialog;

    public TrimPresenter(TrimView view) {
        this.view = view;
        TrimAdvancedEvents.logCreated();
    }

    /**
     * A missing intent or a missing track closes the screen before any info is shown.
     */
    public void loadIntent(Intent intent) {
        if (intent == null) {
            view.close();
            return;
        }
        audio = (AudioTrack) intent.getSerializableExtra("AUDIO");
        if (audio == null) {
            view.close();
            return;
        }
        showAudioInfo();
    }

    /**
     * Fills the labels from the current track and resets the bar to span the whole track, so a
     * newly chosen track replaces the old range.
     */
    private void showAudioInfo() {
        String title = String.format(MusicEditorApplication
                .getAppContext().getString(R.string.common_audio_info_title), audio.getTitle());
        view.setTitle(title);
        String notice = String.format(MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_duration),
                TimeFormatter.formatDuration(audio.getDuration()));
        view.setNotice(notice);
        String path = String.format(MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_path), audio.getPath());
        view.setPath(path);
        view.setRange(0, audio.getDuration());
        // The default selection is 30 to 70 percent of the track, for example 3000 to 7000 for a
        // 10000 ms track.
        view.setSelection(0.3f * audio.getDuration(), 0.7f * audio.getDuration());
    }

    /**
     * A null event, or one with no track, is ignored and the current track stays.
     */
    public void onAudioEvent(AudioSelectedEvent event) {
        if (event == null) {
            return;
        }
        AudioTrack audio = event.getAudio();
        if (audio == null) {
            return;
        }
        this.audio = audio;
        showAudioInfo();
    }

    /**
     * Matches the ids that TrimAdvancedActivity attaches its click listener to.
     */
    public void onClick(int viewId) {
        switch (viewId) {
            case com.deb.jump.R.id.activity_chooser_view_content:
                onBackClick();
                break;
            case com.deb.jump.R.id.wrap:
                openCreation();
                break;
            case R.id.play_view:
                playPreview();
                break;
            case R.id.save_view:
                onSaveClick();
                break;
            case R.id.select_audio_view:
                openSelect();
                break;
            default:
                break;
        }
    }

    private void onBackClick() {
        view.close();
    }

    /**
     * Each check below returns silently, except an empty range, which shows a notice, and a
     * missing output folder, which shows a save-failed toast.
     */
    private void onSaveClick() {
        TrimAdvancedEvents.logSaveClicked();
        if (view.isFinishing()) {
            return;
        }
        // Milliseconds become seconds, so 3000 becomes 3.0; the -1 marker gives a negative value
        // and stops the save.
        final float start = startTime / 1000;
        if (start < 0) {
            return;
        }
        final float end = endTime / 1000;
        if (end < 0) {
            return;
        }
        // Stops a second name dialog from opening while one is showing.
        if (nameDialog != null && nameDialog.isShowing()) {
            return;
        }
        // Equal thumbs would give a zero-length cut, so the user is told instead.
        if (start == end) {
            new CommonDialog(view.getActivity())
                    .setTitle(R.string.common_notice)
                    .setMessage(R.string.trim_start_time_equal_end_time)
                    .setContentVisibility(View.GONE)
                    .show();
            return;
        }
        final String outputDir =
                FileUtils.getOutputDir(10002);
        if (TextUtils.isEmpty(outputDir)) {
            Toast.makeText(MusicEditorApplication
                    .getAppContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }
        nameDialog = new NameDialog(this.view.getActivity(), audio.getTitle(), outputDir);
        nameDialog.setConfirmListener(new NameDialog.OnNameConfirmListener() {
            @Override
            public void onNameConfirmed(String name) {
                // Start 3.0 and end 7.0 give 4.0 seconds. The file takes the chosen name, with the
                // track's format in lower case as its extension, such as .mp3 for MP3.
                duration = end - start;
                outputPath = outputDir + File.separator + name + "." + audio.getFormat().toLowerCase();
                // Reset before starting; the listener sets the result and then ends the timer.
                saved = false;
                saving = true;
                // The dialog and timer must exist before the command runs, because the listener
                // cancels progressTimer and calls its onFinish.
                startProcessing();
                TrimCommand command = new TrimCommand(
                        start, duration, audio.getPath(), outputPath);
                command.setListener(new FfmpegTask.FfmpegListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess() {
                        saved = true;
                        saving = false;
                        progressTimer.cancel();
                        progressTimer.onFinish();
                    }

                    @Override
                    public void onFailure() {
                        saved = false;
                        saving = false;
                        progressTimer.cancel();
                        progressTimer.onFinish();
                    }

                    @Override
                    public void onProgress(String progress) {

                    }
                });
                command.execute();
            }
        });
        nameDialog.show();
    }

    /**
     * Shows a blocking progress dialog, paced by a fixed timer, until the trim reports its result.
     */
    private void startProcessing() {
        // Any earlier processing dialog is closed first, so only one is on screen.
        if (processingDialog != null && processingDialog.isShowing()) {
            try {
                processingDialog.dismiss();
            } catch (Exception e) {
                CrashReporter.log(e);
            }
        }
        processingDialog = new ProcessingDialog(view.getActivity());
        // Not cancelable, so the dialog stays until the result is reported.
        processingDialog.setCancelable(false);
        processingDialog.show();

        TrimAdvancedEvents.logSaveStart();

        // Six seconds with a tick each second; the progress text follows this clock, since the
        // listener ignores ffmpeg's own progress.
        progressTimer = new CountDownTimer(6000 , 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (view.isFinishing()) {
                    return;
                }
                if (processingDialog != null && processingDialog.isShowing()) {
                    // The share of the six seconds already gone: 3000 ms left gives (6000 - 3000)
                    // / 6000 * 100 = 50, and a 4-second trim then builds its text from 2000 and
                    // 4000 ms.
                    int progress = (int) (((6000 - (1.0f * millisUntilFinished))
                            / 6000) * 100);
                    int currentDuration = (int) (duration * (progress * 0.01f));
                    String progressString =
                            String.format(MusicEditorApplication.getAppContext().getString(R.string.progress_value),
                                    progress, TimeFormatter.formatDuration(currentDuration * 1000),
                                    TimeFormatter.formatDuration((int) duration * 1000));
                    processingDialog.setProgress(progressString);
                }
            }

            @Override
            public void onFinish() {
                // A trim still running when the time is up keeps the dialog; its listener
                // reports the result when it ends.
                if (saving) {
                    return;
                }
                if (processingDialog != null && processingDialog.isShowing()) {
                    try {
                        processingDialog.dismiss();
                    } catch (Exception e) {
                        CrashReporter.log(e);
                    }
                }
                // The outcome is what the ffmpeg listener set.
                if (saved) {
                    // On success, the output file goes to the media scanner and the creation
                    // screen opens with the same code that openCreation uses.
                    CreationActivity.start(MusicEditorApplication.getAppContext(), 10002);
                    MediaScanner.scanFile(outputPath);
                    Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_successfully,
                            Toast.LENGTH_LONG).show();
                    TrimAdvancedEvents.logSaveSuccess();
                } else {
                    Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_failed,
                            Toast.LENGTH_LONG).show();
                    TrimAdvancedEvents.logSaveFailure();
                }

            }
        }.start();
    }

    /**
     * An open preview dialog is dismissed before a new one is made.
     */
    private void playPreview() {
        if (view.isFinishing()) {
            return;
        }
        if (playDialog != null && playDialog.isShowing()) {
            playDialog.dismiss();
        }
        boolean playOnlySelected = view.isPlayOnlySelected();
        if (playOnlySelected) {
            // Thumb milliseconds are cut to ints, so 3000.6 becomes 3000, and become the dialog's
            // start and end.
            playDialog = new TrimAdvancedPlayDialog(view.getActivity(), audio, (int) startTime, (int) endTime);
            playDialog.show();
        } else {
            // When the box is unchecked, the whole track plays from 0 to its duration.
            playDialog = new TrimAdvancedPlayDialog(view.getActivity(), audio, 0, audio.getDuration());
            playDialog.show();
        }

    }

    private void openCreation() {
        CreationActivity.start(MusicEditorApplication.getAppContext(), 10002);
    }

    private void openSelect() {
        SelectActivity.start(MusicEditorApplication.getAppContext(), 20002);
    }

    /**
     * Ignored until a track is loaded; after that, it stores both thumbs and shows them as
     * formatted times.
     */
    public void onRangeChanged(float leftValue, float rightValue) {
        if (audio == null) {
            return;
        }
        this.startTime = leftValue;
        this.endTime = rightValue;
        String startTime = TimeFormatter.formatDuration((int) leftValue);
        view.setStartTime(startTime);
        String endTime = TimeFormatter.formatDuration((int) rightValue);
        view.setEndTime(endTime);
    }
}
