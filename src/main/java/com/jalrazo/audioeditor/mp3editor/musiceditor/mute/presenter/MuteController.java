/*
 * Drives the mute screen. It reads the track from the launching Intent or a MuteAudioHolder, fills
 * the view with its title, duration, path and a default selection, and keeps the range the view
 * reports through onRangeChanged. Clicks route to close, preview, select, creation or save. Save
 * checks the range and output folder, asks for a file name, then runs a MuteAudioCommand while a
 * processing dialog shows FFmpeg progress. The view, dialogs and range fields are shared by these
 * steps, so saving works only after a track is loaded and a range has been reported.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.mute.presenter;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.analytics.MuteEvents;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdManager;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.ffmpeg.FfmpegTask;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.AppPreferences;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.MediaScanner;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.TimeFormatter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.view.CommonDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.view.NameDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.view.ProcessingDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.mute.MuteView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.mute.command.MuteAudioCommand;
import com.jalrazo.audioeditor.mp3editor.musiceditor.mute.model.MuteAudioHolder;
import com.jalrazo.audioeditor.mp3editor.musiceditor.mute.view.MutePlayDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.qipai.longmenqp1.R;

import java.io.File;

public class MuteController {
    /**
     * Milliseconds from onRangeChanged. -1 means no range has been reported, and save returns
     * silently while either value is negative.
     */
    private float startTime = -1;
    private float endTime = -1;
    private AudioTrack audio;
    private MuteView activity;
    private NameDialog nameDialog;
    private MutePlayDialog previewDialog;
    private ProcessingDialog processingDialog;

    /**
     * Logs the screen-created analytics event once for each controller instance.
     */
    public MuteController(MuteView activity) {
        this.activity = activity;

        MuteEvents.logCreated();
    }

    /**
     * Closes the screen when there is no Intent or no serializable "AUDIO" extra. Otherwise it
     * loads the track and, from the second app open on, shows a loaded ad one second later.
     */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            activity.closeScreen();
            return;
        }
        audio = (AudioTrack) intent.getSerializableExtra("AUDIO");
        if (audio == null) {
            activity.closeScreen();
        } else {
            loadAudioInfo();
            if (AppPreferences.getInstance().getAppOpenCount() > 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Enables the ad manager only around this one call, so the manager is left
                        // disabled afterwards.
                        AdManager.getInstance().enable();
                        AdManager.getInstance().showAdIfLoaded();
                        AdManager.getInstance().disable();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Takes every piece of text from string resources formatted with the track's fields. The
     * slider spans the whole track and starts selected from 30% to 70% of it: a 100000 duration
     * gives 30000 to 70000.
     */
    private void loadAudioInfo() {
        String title = String.format(
                MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_title), audio.getTitle());
        activity.setTitleText(title);
        String duration = String.format(
                MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_duration),
                TimeFormatter.formatDuration(audio.getDuration()));
        activity.setSubtitleText(duration);
        String path = String.format(
                MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_path), audio.getPath());
        activity.setPath(path);
        activity.setRange(0, audio.getDuration());
        activity.setSelection(audio.getDuration() * 0.3f, audio.getDuration() * 0.7f);
    }

    /**
     * Swaps in a track picked elsewhere and reloads the view. startTime and endTime are left as
     * they were until the view reports a new range.
     */
    public void setAudioFromHolder(MuteAudioHolder holder) {
        if (holder == null) {
            return;
        }
        AudioTrack audio = holder.getAudio();
        if (audio == null) {
            return;
        }
        this.audio = audio;
        loadAudioInfo();
    }

    /**
     * The ids come from two different R classes. Any id not listed is ignored.
     */
    public void onViewClick(int id) {
        switch (id) {
            case com.deb.jump.R.id.activity_chooser_view_content:
                closeActivity();
                break;
            case com.deb.jump.R.id.wrap:
                openCreation();
                break;
            case R.id.select_audio_view:
                openSelect();
                break;
            case R.id.play_view:
                preview();
                break;
            case R.id.save_view:
                save();
                break;
        }
    }

    private void closeActivity() {
        activity.closeScreen();
    }

    /**
     * The guards run in order: the screen must not be finishing, a range must have been reported,
     * no name dialog may be open, the range must not be empty, and an output folder must exist.
     */
    private void save() {
        MuteEvents.logSaveClicked();
        if (activity.isFinishing()) {
            return;
        }
        // Converts milliseconds to the seconds FFmpeg expects, so 4500 becomes 4.5. The unset
        // value -1 becomes -0.001, which fails the check below.
        final float start = startTime / 1000;
        if (start < 0) {
            return;
        }
        final float end = endTime / 1000;
        if (end < 0) {
            return;
        }

        // Stops a second name dialog from opening while one is already on screen.
        if (nameDialog != null && nameDialog.isShowing()) {
            return;
        }
        // A zero-length span would mute nothing, so a notice is shown instead.
        if (start == end) {
            new CommonDialog(activity.getActivity())
                    .setTitle(R.string.common_notice)
                    .setMessage(R.string.trim_start_time_equal_end_time)
                    .setContentVisibility(View.GONE)
                    .show();
            return;
        }

        // Asks for the output folder of category 10013, the same code that is passed to
        // CreationActivity after a successful save.
        final String outputDir = FileUtils.getOutputDir(10013);
        if (TextUtils.isEmpty(outputDir)) {
            Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }
        // Closes the preview so its playback does not overlap the naming and saving steps.
        activity.dismissPlayDialog();
        nameDialog = new NameDialog(activity.getActivity(), audio.getTitle(), outputDir);
        nameDialog.setConfirmListener(new NameDialog.OnNameConfirmListener() {
            @Override
            public void onNameConfirmed(String name) {
                // Any earlier processing dialog is dismissed first. A dismiss failure is only
                // logged, so the save goes on.
                if (processingDialog != null && processingDialog.isShowing()) {
                    try {
                        processingDialog.dismiss();
                    } catch (Exception e) {
                        CrashReporter.log(e);
                    }
                }
                // Not cancelable, so the dialog stays up until onSuccess or onFailure dismisses
                // it.
                processingDialog = new ProcessingDialog(activity.getActivity());
                processingDialog.setCancelable(false);
                processingDialog.show();

                // Keeps the source format as a lowercase extension. For example, folder /x, name
                // song and format MP3 give /x/song.mp3.
                final String outputPath = outputDir + File.separator + name + "."
                        + audio.getFormat().toLowerCase();
                MuteAudioCommand command = new MuteAudioCommand(start, end, audio.getPath(), outputPath);
                command.setListener(new FfmpegTask.FfmpegListener() {
                    @Override
                    public void onStart() {
                        MuteEvents.logSaveStart();
                    }

                    @Override
                    public void onProgress(String progress) {
                        // Progress that arrives after the screen starts finishing is dropped, so
                        // the dialog is not touched.
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (processingDialog != null && processingDialog.isShowing()) {
                            processingDialog.setProgress(progress);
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
                        // Opens the creation list and scans the new file, so it appears to media
                        // queries.
                        CreationActivity.start(MusicEditorApplication.getAppContext(), 10013);
                        MediaScanner.scanFile(outputPath);
                        Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_successfully, Toast.LENGTH_LONG).show();

                        MuteEvents.logSaveSuccess();
                    }

                    @Override
                    public void onFailure() {
                        // The dialog is dismissed the same way as on success, then the user is
                        // told the save failed.
                        if (processingDialog != null && processingDialog.isShowing()) {
                            try {
                                processingDialog.dismiss();
                            } catch (Exception e) {
                                CrashReporter.log(e);
                            }
                        }
                        Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();

                        MuteEvents.logSaveFailure();
                    }
                });
                command.execute();
            }
        });
        nameDialog.show();
    }

    /**
     * Replaces any open preview with a new one that uses the current range, truncated to whole
     * milliseconds.
     */
    private void preview() {
        if (activity.isFinishing()) {
            return;
        }
        if (previewDialog != null && previewDialog.isShowing()) {
            previewDialog.dismiss();
        }
        previewDialog = new MutePlayDialog(activity.getActivity(), audio, (int) startTime, (int)endTime);
        previewDialog.show();
    }

    /**
     * 10013 and 20013 are the request codes these screens are started with.
     */
    private void openCreation() {
        CreationActivity.start(MusicEditorApplication.getAppContext(), 10013);
    }

    private void openSelect() {
        SelectActivity.start(MusicEditorApplication.getAppContext(), 20013);
    }

    /**
     * Ignored until a track is loaded. The raw milliseconds are stored for save and preview, and
     * the labels show them truncated to int.
     */
    public void onRangeChanged(float startMills, float endMills) {
        if (audio == null) {
            return;
        }
        startTime = startMills;
        endTime = endMills;
        String startText = TimeFormatter.formatDuration((int)(startMills));
        activity.setStartDuration(startText);
        String endText = TimeFormatter.formatDuration((int)(endMills));
        activity.setEndTimeText(endText);
    }

}
