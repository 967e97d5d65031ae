/*
 * Presenter for the trim screen: it takes the track from the launch intent, fills the view, and
 * turns menu actions into closing, saving, or opening other screens. A save goes through
 * showSaveDialog, a name dialog, then startProgress and a TrimCommand. The command's listener and
 * a six-second CountDownTimer share the saving, saveSucceeded, outputPath and duration fields. The
 * listener cancels the timer and calls its onFinish itself, and onFinish reports only once saving
 * is false, so the result still shows when the countdown runs out before the trim ends.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.trim.presenter;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.analytics.TrimEvents;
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
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.jalrazo.audioeditor.mp3editor.musiceditor.trim.TrimEditView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.trim.command.TrimCommand;
import com.jalrazo.audioeditor.mp3editor.musiceditor.trim.event.AudioChangedEvent;
import com.deb.jump.R;

import java.io.File;

public class TrimEditPresenter {
    private TrimEditView view;
    private NameDialog nameDialog;
    private String outputPath;
    /**
     * Outcome of the latest trim; reset to false at each new save and read only once saving is
     * false.
     */
    private boolean saveSucceeded;
    // True from the start of a save until ffmpeg reports its result.
    private boolean saving;
    /**
     * Countdown of the current save; replaced by each startProgress and dereferenced by both trim
     * callbacks, so it must exist before the command executes.
     */
    private CountDownTimer progressTimer;
    private float duration;
    /**
     * Track being edited; set by onViewCreated and by selection events, and read for the title,
     * output format and input path of a save.
     */
    private AudioTrack item;
    private ProcessingDialog processingDialog;

    public TrimEditPresenter(TrimEditView view) {
        this.view = view;

        TrimEvents.logCreated();
    }

    /**
     * Each of three guards closes the view before anything is shown: a missing intent, a missing
     * "AUDIO" extra, or a track with an empty path.
     */
    public void onViewCreated(Intent intent) {
        if (intent == null) {
            view.close();
            return;
        }
        item = (AudioTrack) intent.getSerializableExtra("AUDIO");
        if (item == null) {
            view.close();
            return;
        }
        if (TextUtils.isEmpty(item.getPath())) {
            view.close();
            return;
        }
        initViews();

        // Ads start only from the second app open; the new Handler posts to the looper of the
        // calling thread, one second later.
        if (AppPreferences.getInstance().getAppOpenCount() > 1) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    //要延时执行的代码
                    AdManager.getInstance().enable();

                    // The manager is enabled only around this one showAdIfLoaded call and is
                    // disabled again right after it.
                    AdManager.getInstance().showAdIfLoaded();

                    AdManager.getInstance().disable();
                }
            }, 1000); //延迟1秒
        }

    }

    private void initViews() {
        view.setTitle(item.getTitle());
        view.setAudio(item);
    }

    /**
     * A null event or a track without a path leaves the current track and view unchanged;
     * otherwise the track is swapped and the title and audio are set again.
     */
    public void onReceiveAudioSelectEvent(AudioChangedEvent event) {
        if (event == null) {
            return;
        }
        AudioTrack item = event.getAudio();
        if (item == null || TextUtils.isEmpty(item.getPath())) {
            return;
        }
        this.item = item;
        initViews();
    }

    public void onActionSelected(int resId) {
        switch (resId) {
            case R.id.activity_chooser_view_content:
                cancel();
                break;
            case com.qipai.longmenqp1.R.id.save_view:
                showSaveDialog();
                break;
            case R.id.wrap:
                openCreation();
                break;
            case com.qipai.longmenqp1.R.id.select_audio_view:
                openSelect();
                break;
        }
    }

    private void cancel() {
        view.close();
    }

    /**
     * Checks the selection and asks for an output name; the trim itself starts only once a name is
     * confirmed.
     */
    private void showSaveDialog() {
        TrimEvents.logSaveClicked();

        if (view.isFinishing()) {
            return;
        }
        final float startTime = view.getStartTime();
        // A negative start or end time ends the save with no message.
        if (startTime < 0) {
            return;
        }
        final float endTime = view.getEndTime();
        if (endTime < 0) {
            return;
        }
        // A name dialog already on screen blocks a second one, so repeated taps do not stack
        // dialogs.
        if (nameDialog != null && nameDialog.isShowing()) {
            return;
        }
        // A zero-length span, such as start and end both at 12.5, gets a notice instead of a save.
        if (startTime == endTime) {
            new CommonDialog(view.getActivity())
                    .setTitle(com.qipai.longmenqp1.R.string.common_notice)
                    .setMessage(com.qipai.longmenqp1.R.string.trim_start_time_equal_end_time)
                    .setContentVisibility(View.GONE)
                    .show();
            return;
        }
        final String outputDir = FileUtils.getOutputDir(10002);
        if (TextUtils.isEmpty(outputDir)) {
            Toast.makeText(MusicEditorApplication.getAppContext(), com.qipai.longmenqp1.R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }
        view.play();
        nameDialog = new NameDialog(view.getActivity(), item.getTitle(), outputDir);
        nameDialog.setConfirmListener(new NameDialog.OnNameConfirmListener() {
            @Override
            public void onNameConfirmed(String name) {
                // Runs once per confirmed name. For example, start 10 and end 25 give a duration
                // of 15, and folder /out, name song and format MP3 give /out/song.mp3.
                duration = endTime - startTime;
                outputPath = outputDir + File.separator + name + "." + item.getFormat().toLowerCase();
                saveSucceeded = false;
                saving = true;
                // This must come before execute, because startProgress creates progressTimer,
                // which both result callbacks cancel and finish.
                startProgress();

                TrimCommand command = new TrimCommand(startTime, duration, item.getPath(), outputPath);
                command.setListener(new FfmpegTask.FfmpegListener() {
                    // onStart and onProgress do nothing, so the dialog's progress comes only from
                    // the countdown and not from ffmpeg.
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(String progress) {

                    }

                    @Override
                    public void onSuccess() {
                        // Only this flag carries the result. The countdown's onFinish reads it.
                        saveSucceeded = true;
                        // saving must be false before onFinish runs; otherwise onFinish would
                        // return without reporting.
                        saving = false;
                        // cancel keeps the countdown from calling onFinish again, and the direct
                        // onFinish call reports at once, even before the six seconds pass.
                        progressTimer.cancel();
                        progressTimer.onFinish();
                    }

                    @Override
                    public void onFailure() {
                        // Same steps as onSuccess with the flag left false, so onFinish shows the
                        // failure toast.
                        saveSucceeded = false;
                        saving = false;
                        progressTimer.cancel();
                        progressTimer.onFinish();
                    }
                });

                command.execute();
            }
        });
        nameDialog.show();
    }

    // Shows a six-second progress that stays until the save reports its result
    private void startProgress() {
        // An earlier progress dialog that is still showing is dismissed first; a dismiss that
        // throws is logged, and the new dialog is shown anyway.
        if (processingDialog != null && processingDialog.isShowing()) {
            try {
                processingDialog.dismiss();
            } catch (Exception e) {
                CrashReporter.log(e);
            }
        }
        processingDialog = new ProcessingDialog(view.getActivity());
        // Not cancelable, so the dialog stays up until the result.
        processingDialog.setCancelable(false);
        processingDialog.show();

        TrimEvents.logSaveStart();

        // Six seconds with a tick each second, so the shown progress tracks elapsed time, not the
        // real trim.
        progressTimer = new CountDownTimer(6 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (view.isFinishing()) {
                    return;
                }
                if (processingDialog != null && processingDialog.isShowing()) {
                    // Percent of the six seconds gone: 3000 ms left gives (6000-3000)/6000*100 =
                    // 50. With a duration of 20, the elapsed part is 50*0.01*20 = 10, passed as
                    // 10000. The total casts duration before scaling, so 20.7 shows as 20000.
                    int per = (int) ((6000 - millisUntilFinished) * 1.0f / 6000 * 100);
                    int time = (int) (per * 0.01f * duration);
                    String progress = String.format(MusicEditorApplication.getAppContext().getString(com.qipai.longmenqp1.R.string.progress_value), per, TimeFormatter.formatDuration(time * 1000), TimeFormatter.formatDuration((int) duration * 1000));
                    processingDialog.setProgress(progress);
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
                // Success opens the creation screen with the same 10002 code used for the output
                // folder, and passes the new file to MediaScanner.
                if (saveSucceeded) {
                    CreationActivity.start(MusicEditorApplication.getAppContext(), 10002);
                    MediaScanner.scanFile(outputPath);
                    Toast.makeText(MusicEditorApplication.getAppContext(), com.qipai.longmenqp1.R.string.common_save_successfully, Toast.LENGTH_LONG).show();

                    TrimEvents.logSaveSuccess();
                } else {
                    Toast.makeText(MusicEditorApplication.getAppContext(), com.qipai.longmenqp1.R.string.common_save_failed, Toast.LENGTH_LONG).show();

                    TrimEvents.logSaveFailure();
                }
            }
        }.start();
    }
    private void openCreation() {
        CreationActivity.start(MusicEditorApplication.getAppContext(), 10002);
    }
    private void openSelect() {
        SelectActivity.start(MusicEditorApplication.getAppContext(), 20001);
    }

    /**
     * Stays null when onViewCreated was given no intent.
     */
    public AudioTrack getItem() {
        return item;
    }
}
