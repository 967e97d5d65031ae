/*
 * Takes the chosen track from the launching intent, fills the view's title, duration and path
 * lines from it, and keeps the volume label in step with the slider. A select event can replace
 * the held track, and every later action reads that track: playback and the save flow. Saving
 * opens a name dialog. Confirming it shows a processing dialog and runs a VolumeCommand built from
 * the track's path, the typed name and the view's offset volume, and that command's listener
 * closes the dialog and reports success or failure. handleIntent has to run before any action,
 * since audio stays null until it does and the save flow dereferences it.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.volume.presenter;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.analytics.VolumeEvents;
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
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.jalrazo.audioeditor.mp3editor.musiceditor.volume.VolumeView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.volume.event.VolumeSelectEvent;
import com.jalrazo.audioeditor.mp3editor.musiceditor.volume.ffmpeg.VolumeCommand;
import com.qipai.longmenqp1.R;

import java.io.File;

/**
 * Drives the volume screen. It shows the current track and the slider's value, swaps the track on
 * selection events and runs the ffmpeg volume job on save.
 */
public class VolumePresenter {

    private VolumeView view;

    /**
     * The track every action works on. It is null until handleIntent sets it, and after that only
     * a non-null selected track replaces it.
     */
    private AudioTrack audio;

    /**
     * Both dialogs are kept in fields so that a second save tap while the name dialog is up does
     * nothing, and so that a processing dialog left from an earlier confirm can be closed before a
     * new one opens.
     */
    private NameDialog saveDialog;
    private ProcessingDialog processingDialog;

    public VolumePresenter(VolumeView view) {
        this.view = view;
        VolumeEvents.logCreated();
    }

    public void handleIntent(Intent intent) {
        // Nothing here works without a track, so a missing intent or extra closes the screen.
        if (intent == null) {
            view.close();
            return;
        }
        // The extra must be a serialized AudioTrack under "AUDIO"; a value of any other type would
        // fail this cast.
        audio = (AudioTrack) intent.getSerializableExtra("AUDIO");
        if (audio == null) {
            view.close();
            return;
        }
        updateAudioInfo();

        // The slider runs 0..40 and the view offsets it by 20, so it starts at 0 dB.
        view.setMaxProgress(40);
        view.setSliderProgress(20);
        updateVolumeText();

        // An ad is shown one second later, but only from the second app open on. enable and
        // disable wrap the single showAdIfLoaded call.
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
        // Each line is a resource template filled with one value from the track; the duration goes
        // through TimeFormatter first.
        String title = String.format(MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_title), audio.getTitle());
        view.setTitle(title);
        String duration = String.format(MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_duration), TimeFormatter.formatDuration(audio.getDuration()));
        view.setDuration(duration);
        String path = String.format(MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_path), audio.getPath());
        view.setPath(path);
    }

    /**
     * Gets the raw progress; the text shows the view's offset value, the one that is saved.
     */
    public void onVolumeChanged(int progress) {
        updateVolumeText();
    }

    private void updateVolumeText() {
        // Reads the offset volume from the view, not the raw progress, e.g. raw progress 25 gives
        // 5 under the offset of 20.
        view.setVolumeText(String.format(MusicEditorApplication.getAppContext().getString(R.string.volume_value), view.getVolume()));
    }

    public void handleSelectedAudio(VolumeSelectEvent event) {
        if (event == null) {
            return;
        }
        AudioTrack track = event.getAudio();
        // A null event or track leaves the current audio unchanged.
        if (track == null) {
            return;
        }
        audio = track;
        updateAudioInfo();
    }

    public void onActionSelected(int id) {
        // Ids that match no case do nothing. The creation screen is started with 10014, the same
        // number the save flow uses to look up the output folder; the select screen is started
        // with 20014.
        switch (id) {
            case com.deb.jump.R.id.activity_chooser_view_content:
                view.close();
                break;
            case R.id.save_view:
                showSaveDialog();
                break;
            case R.id.play_view:
                view.playAudio(audio);
                break;
            case com.deb.jump.R.id.wrap:
                CreationActivity.start(MusicEditorApplication.getAppContext(), 10014);
                break;
            case R.id.select_audio_view:
                SelectActivity.start(MusicEditorApplication.getAppContext(), 20014);
                break;
        }
    }

    private void showSaveDialog() {
        // Logged before the guards, so taps that open no dialog are counted too.
        VolumeEvents.logSaveClicked();

        // Both dialogs are built on view.getActivity(), so nothing opens once the activity is
        // finishing.
        if (view.isFinishing()) {
            return;
        }
        // A tap while the name dialog is showing is ignored, so taps don't stack dialogs.
        if (saveDialog != null && saveDialog.isShowing()) {
            return;
        }
        final String outputDir = FileUtils.getOutputDir(10014);
        // A null or empty folder ends the save with the failure toast, before any dialog opens.
        if (TextUtils.isEmpty(outputDir)) {
            Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }
        view.dismissPlayDialog();
        // The dialog is given the track's title as the starting name and the folder it saves into.
        saveDialog = new NameDialog(view.getActivity(), audio.getTitle(), outputDir);
        saveDialog.setConfirmListener(new NameDialog.OnNameConfirmListener() {
            @Override
            public void onNameConfirmed(String name) {
                // A processing dialog still showing from an earlier confirm is closed first. A
                // failure to dismiss it is only logged, because the field is reassigned right
                // after.
                if (processingDialog != null && processingDialog.isShowing()) {
                    try {
                        processingDialog.dismiss();
                    } catch (Exception e) {
                        CrashReporter.log(e);
                    }
                }

                processingDialog = new ProcessingDialog(view.getActivity());
                // Not cancellable, so it stays up until onSuccess or onFailure dismisses it.
                processingDialog.setCancelable(false);
                processingDialog.show();

                // The output keeps the input's format, lowercased, e.g. "/out/song.mp3".
                final String outputPath = outputDir + File.separator + name + "." + audio.getFormat().toLowerCase();
                // view.getVolume() is read here, at confirm time, so slider moves after this point
                // do not change this job.
                VolumeCommand command = new VolumeCommand(audio.getPath(), outputPath, view.getVolume());
                command.setListener(new FfmpegTask.FfmpegListener() {
                    @Override
                    public void onStart() {
                        VolumeEvents.logSaveStart();
                    }

                    @Override
                    public void onProgress(String line) {
                        // Progress lines are dropped once the activity is finishing. The success
                        // and failure paths have no such check and still toast and log.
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
                        // Success starts the creation screen even if this screen is finishing,
                        // hands the new file's full path to MediaScanner, then shows the toast.
                        CreationActivity.start(MusicEditorApplication.getAppContext(), 10014);
                        MediaScanner.scanFile(outputPath);
                        Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_successfully, Toast.LENGTH_LONG).show();
                        VolumeEvents.logSaveSuccess();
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
                        // On failure nothing is started and this screen stays open, so the user
                        // can tap save again.
                        Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
                        VolumeEvents.logSaveFailure();
                    }
                });
                command.execute();
            }
        });
        saveDialog.show();
    }
}
