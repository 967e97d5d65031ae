/*
 * Drives the split screen. It loads a track from the intent or from a bus event, fills the labels,
 * and sets the seek bar range to the track length in milliseconds with the split point at half.
 * Saving checks that the split point lies strictly inside the track, asks for two output names,
 * then runs a SplitTask that writes the part before and the part after that point. A
 * CountDownTimer shows progress for eight seconds, and the task's first result callback stops it
 * and calls onFinish, which closes the dialog and reports the outcome. The flags callbackReceived
 * and saveSucceeded carry that result from the callbacks to the timer.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.split.presenter;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.analytics.SplitEvents;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.ffmpeg.FfmpegTask;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.AppPreferences;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.MediaScanner;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.TimeFormatter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.view.ProcessingDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.view.TwoNameDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdManager;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.jalrazo.audioeditor.mp3editor.musiceditor.split.SplitView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.split.task.SplitTask;
import com.jalrazo.audioeditor.mp3editor.musiceditor.split.event.SplitAudioEvent;
import com.qipai.longmenqp1.R;

import java.io.File;

public class SplitPresenter {

    private SplitView view;

    private AudioTrack audio;

    private ProcessingDialog processingDialog;
    private TwoNameDialog nameDialog;

    /**
     * Track length in milliseconds, copied when the names are confirmed and used only for the
     * progress text.
     */
    private float totalDuration;
    private String firstOutputPath;
    private String secondOutputPath;
    private boolean saveSucceeded;

    /**
     * Set by the first task callback; later callbacks are ignored, and the timer's onFinish does
     * nothing until this flag is true.
     */
    private boolean callbackReceived;
    private CountDownTimer countDownTimer;

    public SplitPresenter(SplitView view) {
        this.view = view;

        SplitEvents.logCreated();
    }

    public void load(Intent intent) {
        // An intent without a track closes the screen and leaves audio null; showSelectedDuration
        // checks for that case.
        if (intent == null) {
            view.close();
            return;
        }

        this.audio = (AudioTrack) intent.getSerializableExtra("AUDIO");
        if (this.audio == null) {
            view.close();
            return;
        }

        showAudioInfo();

        // On any app open after the first, an ad is shown one second after load if one is already
        // loaded, and the manager is enabled only around that call.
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

    private void showAudioInfo() {
        String title = String.format(MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_title), audio.getTitle());
        view.showTitle(title);

        String duration = String.format(MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_duration), TimeFormatter.formatDuration(audio.getDuration()));
        view.showDuration(duration);

        String path = String.format(MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_path), audio.getPath());
        view.showPath(path);

        // Max and progress share the track's millisecond unit: a 200000 length puts the split
        // point at 100000, which getSplitSeconds reads as 100.0.
        view.setMaxProgress(audio.getDuration());
        view.updateProgress((int) (audio.getDuration() * 0.5));
    }

    /**
     * Replaces the current track and resets the labels and split point; a null event or track
     * leaves everything unchanged.
     */
    public void onAudioSelected(SplitAudioEvent event) {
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
     * duration is seek bar progress in milliseconds. Formatting errors are logged instead of
     * thrown, and nothing is shown before a track is loaded.
     */
    public void showSelectedDuration(int duration) {
        if (audio != null) {
            try {
                String selected = String.format(MusicEditorApplication.getAppContext().getString(R.string.split_audio_selected), TimeFormatter.formatDuration(duration));
                view.showSelected(selected);
            } catch (Exception e) {
                CrashReporter.log(e);
            }
        }
    }

    /**
     * Ids that are not listed are ignored; the close and creation buttons use ids from
     * com.deb.jump.R, matching the lookups in SplitActivity.
     */
    public void handleClick(int viewId) {
        switch (viewId) {
            case com.deb.jump.R.id.activity_chooser_view_content:
                closeView();
                break;
            case R.id.save_view:
                save();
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

    private void closeView() {
        view.close();
    }

    private void save() {
        SplitEvents.logSaveClicked();
        // This is cleared on every click, before the guards, so a new run starts with no result
        // recorded.
        callbackReceived = false;
        if (view.isFinishing()) {
            return;
        }

        final float splitSeconds = view.getSplitSeconds();
        // With a 200000 ms track, split points of 0 seconds, or 200.0 seconds and above, return
        // silently, while 100.0 passes both checks.
        if (splitSeconds <= 0) {
            return;
        }
        // Length in seconds, e.g. 200500 gives 200.5. This is also used as the end of the second
        // part.
        final float total = audio.getDuration() / 1000f;
        if (splitSeconds >= total) {
            return;
        }

        // A second click while the name dialog is open does nothing.
        if (nameDialog != null && nameDialog.isShowing()) {
            return;
        }

        // The same 10009 code later opens CreationActivity after a successful save. An empty
        // directory means nothing can be written, so the user gets a failure toast.
        final String outputDir = FileUtils.getOutputDir(10009);
        if (TextUtils.isEmpty(outputDir)) {
            Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }

        view.dismissPlayDialog();

        // 显示名字弹窗
        String firstName = audio.getTitle() + " " + MusicEditorApplication.getAppContext().getString(R.string.split_audio_part_1);
        String secondName = audio.getTitle() + " " + MusicEditorApplication.getAppContext().getString(R.string.split_audio_part_2);
        nameDialog = new TwoNameDialog(view.getActivity(), firstName, secondName, outputDir);
        nameDialog.setNameListener(new TwoNameDialog.NameListener() {
            @Override
            public void onNamesConfirmed(String firstName, String secondName) {
                totalDuration = audio.getDuration();
                // Each path is the directory, a separator, the confirmed name and the track's
                // format in lower case, so a format of MP3 gives a .mp3 file.
                firstOutputPath = outputDir + File.separator + firstName + "." + audio.getFormat().toLowerCase();
                secondOutputPath = outputDir + File.separator + secondName + "." + audio.getFormat().toLowerCase();
                saveSucceeded = false;

                // 显示进度弹窗
                showProgressDialog();

                // splitSeconds and total are both in seconds: the task cuts from 0 to splitSeconds
                // first, then from splitSeconds onward with total minus splitSeconds.
                SplitTask saveTask = new SplitTask(splitSeconds, total, audio.getPath(), firstOutputPath, secondOutputPath);
                saveTask.setListener(new FfmpegTask.FfmpegListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(String progress) {

                    }

                    @Override
                    public void onSuccess() {
                        if (callbackReceived) {
                            return;
                        }
                        callbackReceived = true;
                        saveSucceeded = true;
                        // callbackReceived must be set before this call, or onFinish would return
                        // without reporting; cancel stops the ticks so the result is shown at
                        // once.
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }

                    @Override
                    public void onFailure() {
                        if (callbackReceived) {
                            return;
                        }

                        callbackReceived = true;
                        saveSucceeded = false;
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }
                });
                saveTask.splitFirstPart();
            }
        });
        nameDialog.show();
    }

    private void showProgressDialog() {
        // A dialog left from an earlier run is dismissed before a new one is created.
        if (processingDialog != null && processingDialog.isShowing()) {
            try {
                processingDialog.dismiss();
            } catch (Exception e) {
                CrashReporter.log(e);
            }
        }
        processingDialog = new ProcessingDialog(view.getActivity());
        // The dialog is not cancelable, so it stays open until onFinish dismisses it.
        processingDialog.setCancelable(false);
        processingDialog.show();

        SplitEvents.logSaveStart();

        // 保存中，默认8秒
        final int progressDuration = 8000;
        // The progress text follows elapsed time, not the task. The task's first callback ends the
        // timer, and onFinish reports the result it set.
        countDownTimer = new CountDownTimer(progressDuration, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks stop updating once the activity is finishing or the dialog is gone.
                if (view.isFinishing()) {
                    return;
                }
                if (processingDialog == null || !processingDialog.isShowing()) {
                    return;
                }

                // At 6000 ms left the value is 25, and with a 200000 total it shows 50000.
                int percent = (int) ((progressDuration - millisUntilFinished) * 1.0f / progressDuration * 100);
                int currentDuration = (int) (totalDuration * (percent * 0.01f));
                String progress = String.format(
                        MusicEditorApplication.getAppContext().getString(R.string.progress_value)
                        , percent, TimeFormatter.formatDuration(currentDuration)
                        , TimeFormatter.formatDuration((int) totalDuration));
                processingDialog.setProgress(progress);
            }

            @Override
            public void onFinish() {
                // A split still running when the time is up keeps the dialog; its callback
                // reports the result when it ends.
                if (!callbackReceived) {
                    return;
                }
                if (processingDialog != null && processingDialog.isShowing()) {
                    try {
                        processingDialog.dismiss();
                    } catch (Exception e) {
                        CrashReporter.log(e);
                    }
                }
                // On success, the creation screen opens with the same 10009 code used for the
                // output directory, and both paths are passed to MediaScanner.
                if (saveSucceeded) {
                    CreationActivity.start(MusicEditorApplication.getAppContext(), 10009);
                    MediaScanner.scanFile(firstOutputPath);
                    MediaScanner.scanFile(secondOutputPath);
                    Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_successfully, Toast.LENGTH_LONG).show();
                    SplitEvents.logSaveSuccess();
                } else {
                    Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
                    SplitEvents.logSaveFailure();
                }
            }
        };
        countDownTimer.start();
    }

    private void playAudio() {
        // Playback always uses the current track, which onAudioSelected may have replaced.
        view.playAudio(audio);
    }

    private void openCreation() {
        CreationActivity.start(MusicEditorApplication.getAppContext(), 10009);
    }

    private void openSelect() {
        SelectActivity.start(MusicEditorApplication.getAppContext(), 20009);
    }
}
