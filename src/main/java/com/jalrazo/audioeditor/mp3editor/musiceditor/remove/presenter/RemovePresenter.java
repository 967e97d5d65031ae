/*
 * Drives the screen that cuts a chosen time range out of an audio track and saves what remains as
 * a new file. A track arrives through the intent or a later selection, the view reports the
 * selected range in milliseconds through setTrimRange, and saveClip asks for a file name before
 * starting one of two kinds of ffmpeg job. When the removed range touches the start or the end,
 * one TrimCommand keeps the other side, and a fixed-length CountDownTimer paces the progress
 * dialog; the trimRunning and trimSucceeded fields are shared between that timer and the command's
 * listener. A range in the middle goes to RemoveTask, which is given two temporary paths in the
 * Reserve folder plus the final path, and which reports its own progress. Either path ends by
 * opening the creations screen and scanning the new file, or by showing a failure toast.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.remove.presenter;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.analytics.RemoveEvents;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdManager;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.ffmpeg.FfmpegTask.FfmpegListener;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.AppPreferences;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.MediaScanner;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.TimeFormatter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.view.CommonDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.view.NameDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.view.ProcessingDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.remove.RemoveView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.remove.model.RangeSelection;
import com.jalrazo.audioeditor.mp3editor.musiceditor.remove.task.RemoveTask;
import com.jalrazo.audioeditor.mp3editor.musiceditor.remove.view.RemovePlayDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.jalrazo.audioeditor.mp3editor.musiceditor.trim.command.TrimCommand;
import com.qipai.longmenqp1.R;

import java.io.File;
import java.util.UUID;

public class RemovePresenter {

    private RemoveView view;

    private AudioTrack audioInfo;
    /**
     * Selection bounds in milliseconds; both stay -1 until setTrimRange runs, and saveClip returns
     * early while either is still negative.
     */
    private float startTime = -1, endTime = -1;

    private RemovePlayDialog playDialog;
    private ProcessingDialog processingDialog;
    private NameDialog nameDialog;
    private String outputPath;
    /**
     * Length in seconds of the part a single TrimCommand keeps; the timer's progress text scales
     * against it.
     */
    private float trimDuration;
    /**
     * Set by the trim listener before it ends the timer, then read in the timer's onFinish to
     * choose the success or failure outcome.
     */
    private boolean trimSucceeded;
    // True from the start of a trim until ffmpeg reports its result.
    private boolean trimRunning;
    /**
     * Created again for each trim in startProgressTimer; only the edge-case branches use it, not
     * the middle-range RemoveTask path.
     */
    private CountDownTimer progressTimer;

    public RemovePresenter(RemoveView view) {
        this.view = view;
        RemoveEvents.logCreated();
    }

    /**
     * A missing intent or a missing "AUDIO" extra closes the screen at once, so audioInfo is
     * non-null after this method returns normally.
     */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            view.finish();
            return;
        }
        audioInfo = (AudioTrack) intent.getSerializableExtra("AUDIO");
        if (audioInfo == null) {
            view.finish();
            return;
        }
        showAudioInfo();
        // From the second app open onward, an ad is shown one second later. The ad manager is
        // enabled just for that call and then disabled again, so it does not stay active.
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
    }

    /**
     * Fills the title, duration and path labels from audioInfo. It then resets both the range and
     * the selection, so choosing a new track also discards the previous selection.
     */
    private void showAudioInfo() {
        String title = String.format(MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_title), audioInfo.getTitle());
        view.setTitleText(title);
        String duration = String.format(MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_duration),
                TimeFormatter.formatDuration(audioInfo.getDuration()));
        view.setDurationText(duration);
        String path = String.format(MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_path), audioInfo.getPath());
        view.setPathText(path);
        view.setRange(0, audioInfo.getDuration());
        // Preselects the middle 40% of the track. For a 60000 ms track that is 18000 to 42000 ms.
        view.setSelection(audioInfo.getDuration() * 0.3F, audioInfo.getDuration() * 0.7F);
    }

    /**
     * Only a selection carrying a non-null track replaces the current one; anything else leaves
     * the screen unchanged.
     */
    public void applySelection(RangeSelection selection) {
        if (selection != null) {
            AudioTrack newInfo = selection.getAudio();
            if (newInfo != null) {
                audioInfo = newInfo;
                showAudioInfo();
            }
        }
    }

    /**
     * Maps view ids to actions. Ids with no case here are ignored.
     */
    public void onClick(int id) {
        switch (id) {
            case com.deb.jump.R.id.activity_chooser_view_content:
                goBack();
                break;
            case com.deb.jump.R.id.wrap:
                openCreations();
                break;
            case R.id.select_audio_view:
                openSelect();
                break;
            case R.id.play_view:
                playPreview();
                break;
            case R.id.save_view:
                saveClip();
                break;
        }
    }

    private void goBack() {
        view.finish();
    }

    /**
     * Checks run in order and each one returns silently on failure, except that equal bounds show
     * a notice and missing folders show a failure toast.
     */
    private void saveClip() {
        RemoveEvents.logSaveClicked();
        if (view.isFinishing()) {
            return;
        }
        // Selecting the whole track would leave nothing to save. For a 60000 ms track, a range of
        // 0 to 60000 stops here.
        if (startTime <= 0 && endTime >= audioInfo.getDuration()) {
            return;
        }
        float startSecond = startTime / 1000f;
        if (startSecond < 0) {
            return;
        }
        final float endSecond = endTime / 1000f;
        if (endSecond < 0) {
            return;
        }
        // Prevents a second name dialog from stacking while one is still open.
        if (nameDialog != null && nameDialog.isShowing()) {
            return;
        }
        if (startSecond == endSecond) {
            new CommonDialog(view.getActivity())
                    .setTitle(R.string.common_notice)
                    .setMessage(R.string.trim_start_time_equal_end_time)
                    .setContentVisibility(View.GONE)
                    .show();
            return;
        }
        // Both the final file and the temporary pieces live under this output directory. An empty
        // result means there is nowhere to write, so the save fails here.
        String appMusicDir = FileUtils.getOutputDir(10012);
        if (TextUtils.isEmpty(appMusicDir)) {
            Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }
        File reserveDir = new File(appMusicDir, "Reserve");
        // mkdirs may fail without throwing, so the existence check after it is the real test for
        // whether the folder is usable.
        if (!reserveDir.exists()) {
            reserveDir.mkdirs();
        }
        if (!reserveDir.exists()) {
            Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }
        final String reserveDirPath = reserveDir.getAbsolutePath();
        File cutDir = new File(appMusicDir, "Audio");
        if (!cutDir.exists()) {
            cutDir.mkdirs();
        }
        if (!cutDir.exists()) {
            Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }
        final String audioDirPath = cutDir.getAbsolutePath();
        // The name dialog is given the Audio folder, and the save work starts only once a name is
        // confirmed.
        nameDialog = new NameDialog(view.getActivity(), audioInfo.getTitle(), audioDirPath);
        nameDialog.setConfirmListener(new NameDialog.OnNameConfirmListener() {
            @Override
            public void onNameConfirmed(final String fileName) {
                // The extension comes from the track's format in lower case, so the output keeps
                // the source container.
                outputPath = audioDirPath + File.separator + fileName
                        + "." + audioInfo.getFormat().toLowerCase();
                // Example with a 60000 ms track: a range of 0 to 20000 gives endSecond 20 and
                // trimDuration 60 - 20 = 40, so the command starts at 20 s and keeps 40 s.
                if (startTime <= 0 && endTime < audioInfo.getDuration()) {
                    // Removed part starts at the beginning: keep only the tail
                    trimDuration = audioInfo.getDuration() / 1000f - endSecond;
                    trimSucceeded = false;
                    // trimRunning is set before the timer starts, so an early timer finish does
                    // not report a result before ffmpeg does.
                    trimRunning = true;
                    startProgressTimer();
                    final TrimCommand command = new TrimCommand(endSecond, trimDuration, audioInfo.getPath(),
                            outputPath);
                    command.setListener(new FfmpegListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProgress(String message) {

                        }

                        @Override
                        public void onSuccess() {
                            trimSucceeded = true;
                            trimRunning = false;
                            // Cancelling stops further ticks. The direct onFinish call then
                            // reports right away, because trimRunning is already false.
                            progressTimer.cancel();
                            progressTimer.onFinish();
                        }

                        @Override
                        public void onFailure() {
                            trimSucceeded = false;
                            trimRunning = false;
                            progressTimer.cancel();
                            progressTimer.onFinish();
                        }
                    });
                    command.execute();
                } else if (startTime > 0 && endTime >= audioInfo.getDuration()) {
                    // Removed part reaches the end: keep only the head
                    trimDuration = startSecond;
                    trimSucceeded = false;
                    trimRunning = true;
                    startProgressTimer();
                    final TrimCommand command = new TrimCommand(0, trimDuration, audioInfo.getPath(),
                            outputPath);
                    command.setListener(new FfmpegListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProgress(String message) {

                        }

                        @Override
                        public void onSuccess() {
                            trimSucceeded = true;
                            trimRunning = false;
                            progressTimer.cancel();
                            progressTimer.onFinish();
                        }

                        @Override
                        public void onFailure() {
                            trimSucceeded = false;
                            trimRunning = false;
                            progressTimer.cancel();
                            progressTimer.onFinish();
                        }
                    });
                    command.execute();
                } else {
                    // Removed part is in the middle: cut both sides into temp files and join them
                    if (processingDialog != null && processingDialog.isShowing()) {
                        try {
                            processingDialog.dismiss();
                        } catch (Exception ex) {
                            CrashReporter.log(ex);
                        }
                    }
                    processingDialog = new ProcessingDialog(view.getActivity());
                    processingDialog.setCancelable(false);
                    processingDialog.show();
                    // Each side gets its own random name in Reserve, so repeated saves do not
                    // overwrite each other's pieces; clearTempFiles removes them later.
                    String startOutputPath = reserveDirPath + File.separator + UUID.randomUUID()
                            + "." + audioInfo.getFormat().toLowerCase();
                    String endOutputPath = reserveDirPath + File.separator + UUID.randomUUID()
                            + "." + audioInfo.getFormat().toLowerCase();
                    // The track duration is passed in milliseconds, while the two bounds are in
                    // seconds.
                    RemoveTask task = new RemoveTask(startSecond, endSecond, audioInfo.getDuration(),
                            audioInfo.getPath(), startOutputPath, endOutputPath, outputPath);
                    task.setListener(new FfmpegListener() {
                        @Override
                        public void onStart() {
                            RemoveEvents.logSaveStart();
                        }

                        @Override
                        public void onProgress(String message) {
                            // Skips progress updates while the screen is closing.
                            if (view.isFinishing()) {
                                return;
                            }
                            if (processingDialog != null && processingDialog.isShowing()) {
                                processingDialog.setProgress(message);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (processingDialog != null && processingDialog.isShowing()) {
                                try {
                                    processingDialog.dismiss();
                                } catch (Exception ex) {
                                    CrashReporter.log(ex);
                                }
                            }
                            // On success the creations screen opens, and the output is handed to
                            // the media scanner so other apps can see it.
                            CreationActivity.start(MusicEditorApplication.getAppContext(), 10012);
                            MediaScanner.scanFile(outputPath);
                            Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_successfully, Toast.LENGTH_LONG).show();
                            RemoveEvents.logSaveSuccess();
                        }

                        @Override
                        public void onFailure() {
                            // The dialog is dismissed on failure too, so it never stays stuck on
                            // screen after the task ends.
                            if (processingDialog != null && processingDialog.isShowing()) {
                                try {
                                    processingDialog.dismiss();
                                } catch (Exception ex) {
                                    CrashReporter.log(ex);
                                }
                            }
                            Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
                            RemoveEvents.logSaveFailure();
                        }
                    });
                    task.execute();
                }
            }
        });
        nameDialog.show();
    }

    // Shows a progress dialog paced by a fixed timer until the trim reports its result
    private void startProgressTimer() {
        // Any earlier dialog is closed before a new one replaces the field; errors during
        // dismissal are logged rather than thrown.
        if (processingDialog != null && processingDialog.isShowing()) {
            try {
                processingDialog.dismiss();
            } catch (Exception ex) {
                CrashReporter.log(ex);
            }
        }
        processingDialog = new ProcessingDialog(view.getActivity());
        processingDialog.setCancelable(false);
        processingDialog.show();
        RemoveEvents.logSaveStart();
        // The progress text runs over a fixed 8 seconds, whatever the trim actually takes. The
        // trim's listener ends the timer when the result comes, and onFinish reports trimSucceeded.
        progressTimer = new CountDownTimer(8 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (view.isFinishing()) {
                    return;
                }
                if (processingDialog != null && processingDialog.isShowing()) {
                    // With 6000 ms left: (8000 - 6000) / 8000 * 100 = 25%. With trimDuration 50 s,
                    // that shows 12 s of 50 s.
                    int percent = (int) ((8 * 1000.0F - millisUntilFinished * 1.0F) / (8 * 1000.0F) * 100);
                    // currentDuration is in whole seconds and is multiplied by 1000 for the
                    // formatter, which works in milliseconds.
                    int currentDuration = (int) (trimDuration * (percent * 0.01F));
                    String message = String.format(MusicEditorApplication.getAppContext().getString(R.string.progress_value),
                            percent, TimeFormatter.formatDuration(currentDuration * 1000), TimeFormatter.formatDuration((int) trimDuration * 1000));
                    processingDialog.setProgress(message);
                }
            }

            @Override
            public void onFinish() {
                // A trim still running when the time is up keeps the dialog; its listener
                // reports the result when it ends.
                if (trimRunning) {
                    return;
                }
                // Reached either when the timer runs out after the trim has already ended, or when
                // the listener calls it directly.
                if (processingDialog != null && processingDialog.isShowing()) {
                    try {
                        processingDialog.dismiss();
                    } catch (Exception ex) {
                        CrashReporter.log(ex);
                    }
                }
                if (trimSucceeded) {
                    CreationActivity.start(MusicEditorApplication.getAppContext(), 10012);
                    MediaScanner.scanFile(outputPath);
                    Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_successfully, Toast.LENGTH_LONG).show();
                    RemoveEvents.logSaveSuccess();
                } else {
                    Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
                    RemoveEvents.logSaveFailure();
                }
            }
        };
        progressTimer.start();
    }

    private void playPreview() {
        if (view.isFinishing()) {
            return;
        }
        if (playDialog != null && playDialog.isShowing()) {
            playDialog.dismiss();
        }
        // The preview dialog is given the selection bounds cut to whole milliseconds; any open
        // preview is dismissed first, so only one plays at a time.
        playDialog = new RemovePlayDialog(view.getActivity(), audioInfo, (int) startTime, (int) endTime);
        playDialog.show();
    }

    private void openCreations() {
        CreationActivity.start(MusicEditorApplication.getAppContext(), 10012);
    }

    private void openSelect() {
        SelectActivity.start(MusicEditorApplication.getAppContext(), 20012);
    }

    public void setTrimRange(float startTime, float endTime) {
        // Ranges reported before a track is loaded are dropped, so the stored bounds always belong
        // to the current audioInfo.
        if (audioInfo != null) {
            this.startTime = startTime;
            this.endTime = endTime;

            String startTimeString = TimeFormatter.formatDuration((int) startTime);
            view.setStartTimeText(startTimeString);

            String endTimeString = TimeFormatter.formatDuration((int) endTime);
            view.setEndTimeText(endTimeString);
        }
    }

    /**
     * Deletes every entry in the Reserve folder, including pieces from earlier middle-range saves.
     * It does nothing when the output directory is unknown or the folder is absent.
     */
    public void clearTempFiles() {
        String appMusicDir = FileUtils.getOutputDir(10012);
        if (TextUtils.isEmpty(appMusicDir)) {
            return;
        }
        File reserveDir = new File(appMusicDir, "Reserve");
        if (!reserveDir.exists()) {
            return;
        }
        File[] files = reserveDir.listFiles();
        // listFiles returns null when the folder cannot be read, and this guard covers that case.
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.exists()) {
                    try {
                        // A failed delete returns false and is not reported; only thrown
                        // exceptions are logged.
                        file.delete();
                    } catch (Exception ex) {
                        CrashReporter.log(ex);
                    }
                }
            }
        }
    }

}
