/*
 * Holds the two tracks to mix, which come from the launching intent and can be replaced later by a
 * selection event, and shows their title, duration and path on the view. Click ids are routed to
 * closing, saving, previewing, opening the creation screen or importing audio. Saving asks for a
 * file name, then runs a MixTask with the two volumes and a length mode while a processing dialog
 * shows progress. Previewing hands the same tracks, mode and raw volumes to a MixPlayDialog.
 * handleIntent must set audioA and audioB before any save or preview, because those paths
 * dereference them without a null check.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.mix.presenter;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.analytics.MixEvents;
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
import com.jalrazo.audioeditor.mp3editor.musiceditor.mix.MixView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.mix.task.MixTask;
import com.jalrazo.audioeditor.mp3editor.musiceditor.mix.event.MixSelection;
import com.jalrazo.audioeditor.mp3editor.musiceditor.mix.view.MixPlayDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.qipai.longmenqp1.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Presenter-style controller behind MixView; it keeps no Android component of its own and reaches
 * the activity through the view.
 */
public class MixController {

    private MixView activity;
    /**
     * Set only by handleIntent or onMixSelected. They stay null until then, and showAudioInfo,
     * saveMix and playPreview all read them.
     */
    private AudioTrack audioA;
    private AudioTrack audioB;
    /**
     * The dialogs are kept in fields so that a repeated tap can detect or dismiss the dialog
     * already showing instead of stacking a second one.
     */
    private NameDialog nameDialog;
    private ProcessingDialog processingDialog;
    private MixPlayDialog mixPlayDialog;

    public MixController(MixView activity) {
        this.activity = activity;
        MixEvents.logCreated();
    }

    @SuppressWarnings("unchecked")
    public void handleIntent(Intent intent) {
        // A missing intent or a list that does not hold exactly two tracks closes the screen, so
        // the rest of the class can assume both tracks exist.
        if (intent == null) {
            activity.finishView();
            return;
        }
        ArrayList<AudioTrack> list = (ArrayList<AudioTrack>) intent.getSerializableExtra("AUDIO_LIST");
        if (list == null || list.size() != 2) {
            activity.finishView();
            return;
        }
        // List order decides the roles: the first entry becomes A, whose title is the default save
        // name.
        audioA = list.get(0);
        audioB = list.get(1);
        showAudioInfo();

        // The ad runs only when the open count is above 1. It is posted 1000 ms later on the
        // Handler of the calling thread's Looper.
        if (AppPreferences.getInstance().getAppOpenCount() > 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The ad manager is enabled just long enough to show an ad that is already
                    // loaded, then disabled again.
                    AdManager.getInstance().enable();
                    AdManager.getInstance().showAdIfLoaded();
                    AdManager.getInstance().disable();
                }
            }, 1000);
        }
    }

    /**
     * A selection with any other size than two is ignored, and the current tracks stay as they
     * are.
     */
    public void onMixSelected(MixSelection selection) {
        if (selection == null) {
            return;
        }
        ArrayList<AudioTrack> list = selection.getAudioList();
        if (list != null && list.size() == 2) {
            audioA = list.get(0);
            audioB = list.get(1);
            showAudioInfo();
        }
    }

    /**
     * Ids that match no case fall through and do nothing.
     */
    public void onViewClick(int id) {
        switch (id) {
            case com.deb.jump.R.id.wrap:
                openCreation();
                break;
            case com.deb.jump.R.id.activity_chooser_view_content:
                // 关闭页面
                finishActivity();
                break;
            case R.id.save_view:
                // 保存
                saveMix();
                break;
            case R.id.play_view:
                // 预览
                playPreview();
                break;
            case R.id.select_audio_view:
                // 导入音频
                openSelect();
                break;
        }
    }


    /**
     * Each format resource takes one argument. Durations go through TimeFormatter before
     * formatting.
     */
    private void showAudioInfo() {
        String titleA = String.format(MusicEditorApplication.getAppContext().getString(
                R.string.common_audio_info_title), audioA.getTitle());
        activity.setFirstTitle(titleA);
        String duration = String.format(MusicEditorApplication.getAppContext().getString(
                R.string.common_audio_info_duration), TimeFormatter.formatDuration(audioA.getDuration()));
        activity.setFirstDuration(duration);
        String pathA = String.format(MusicEditorApplication.getAppContext().getString(
                R.string.common_audio_info_path), audioA.getPath());
        activity.setFirstPath(pathA);
        String titleB = String.format(MusicEditorApplication.getAppContext().getString(
                R.string.common_audio_info_title), audioB.getTitle());
        activity.setSecondTitle(titleB);
        String durationB = String.format(MusicEditorApplication.getAppContext().getString(
                R.string.common_audio_info_duration), TimeFormatter.formatDuration(audioB.getDuration()));
        activity.setSecondDuration(durationB);
        String pathB = String.format(MusicEditorApplication.getAppContext().getString(
                R.string.common_audio_info_path), audioB.getPath());
        activity.setSecondPath(pathB);
    }

    private void finishActivity() {
        activity.finishView();
    }

    private void saveMix() {
        MixEvents.logSaveClicked();
        // Returns before building a dialog for an activity that is already finishing.
        if (activity.isFinishing()) {
            return;
        }
        // Guards against a double tap opening two name dialogs.
        if (nameDialog != null && nameDialog.isShowing()) {
            // 已经显示过dialog了
            return;
        }
        // 获取文件保存路径
        final String outputDir = FileUtils.getOutputDir(10006);
        // With no output directory there is nowhere to write, so the user gets the failure toast
        // and no dialog opens.
        if (TextUtils.isEmpty(outputDir)) {
            // 保存音频文件失败
            Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }
        // 取音频A的名字
        String title = audioA.getTitle();
        // 弹出对话框
        nameDialog = new NameDialog(activity.getActivity(), title, outputDir);
        nameDialog.setConfirmListener(new NameDialog.OnNameConfirmListener() {
            @Override
            public void onNameConfirmed(final String fileName) {
                // 合并处理
                if (processingDialog != null && processingDialog.isShowing()) {
                    // Any processing dialog left from an earlier save is dismissed first. A
                    // failing dismiss is only logged, so the new save still goes ahead.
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
                String pathA = audioA.getPath();
                String pathB = audioB.getPath();
                // Progress is scaled to twice the preview scale: 50 gives 1.0 and 100 gives 2.0.
                float valueA = 2 * activity.getVolumeProgress() * 0.01f;
                float valueB = 2 * activity.getSecondVolumeProgress() * 0.01f;
                String mode;
                // The checked radio id picks the mode. Any other id gives "shortest", and
                // playPreview uses the same rule.
                if (activity.getCheckedRadioId() == com.deb.jump.R.id.tag_accessibility_clickable_spans) {
                    mode = "longest";
                } else {
                    mode = "shortest";
                }
                // For example, directory "/out" and name "song" give "/out/song.mp3". The
                // extension is always mp3.
                final String outputPath = outputDir + File.separator + fileName + ".mp3";
                MixTask task;
                // When A is mp3 and B is not, B is passed first. Its volume moves with it, so each
                // file keeps its own volume: A.mp3 with B.wav gives MixTask(pathB, pathA, valueB,
                // valueA).
                if ("mp3".equalsIgnoreCase(audioA.getFormat())
                        && !"mp3".equalsIgnoreCase(audioB.getFormat())) {
                    // 如果音频A的格式为mp3，音频B不为mp3，则交换顺序
                    task = new MixTask(pathB, pathA, valueB, valueA, mode, outputPath);
                } else {
                    task = new MixTask(pathA, pathB, valueA, valueB, mode, outputPath);
                }
                // The listener is attached before start is called.
                task.setListener(new FfmpegTask.FfmpegListener() {
                    @Override
                    public void onStart() {
                        MixEvents.logSaveStart();
                    }

                    @Override
                    public void onProgress(String progress) {
                        // Progress is dropped once the activity is finishing, so the dialog is not
                        // updated.
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (processingDialog != null && processingDialog.isShowing()) {
                            processingDialog.setProgress(progress);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // 合并成功
                        if (processingDialog != null && processingDialog.isShowing()) {
                            try {
                                processingDialog.dismiss();
                            } catch (Exception e) {
                                CrashReporter.log(e);
                            }
                        }
                        // On success the creation screen opens, and the new file is handed to
                        // MediaScanner so other media queries can find it.
                        CreationActivity.start(MusicEditorApplication.getAppContext(), 10006);
                        // 更新文件
                        MediaScanner.scanFile(outputPath);
                        // 保存成功
                        Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_successfully, Toast.LENGTH_LONG).show();
                        MixEvents.logSaveSuccess();
                    }

                    @Override
                    public void onFailure() {
                        // Failure dismisses the dialog the same way as success, but shows the
                        // failure toast instead of opening a screen.
                        if (processingDialog != null && processingDialog.isShowing()) {
                            try {
                                processingDialog.dismiss();
                            } catch (Exception e) {
                                CrashReporter.log(e);
                            }
                        }
                        // 保存失败
                        Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
                        MixEvents.logSaveFailure();
                    }
                });
                task.start();
            }
        });
        nameDialog.show();
    }

    private void playPreview() {
        if (activity.isFinishing()) {
            return;
        }
        // An open preview is replaced, so only one MixPlayDialog exists at a time.
        if (mixPlayDialog != null && mixPlayDialog.isShowing()) {
            mixPlayDialog.dismiss();
        }
        String mode;
        if (activity.getCheckedRadioId() == com.deb.jump.R.id.tag_accessibility_clickable_spans) {
            mode = "longest";
        } else {
            mode = "shortest";
        }
        // The volume progress values are passed unscaled here, while saveMix doubles them before
        // mixing.
        mixPlayDialog = new MixPlayDialog(activity.getActivity(), audioA, audioB, mode, activity.getVolumeProgress(), activity.getSecondVolumeProgress());
        mixPlayDialog.show();
    }

    private void openCreation() {
        // Uses the same request value as the success path in saveMix.
        CreationActivity.start(MusicEditorApplication.getAppContext(), 10006);
    }

    private void openSelect() {
        // Opens the track picker. New picks come back through onMixSelected.
        SelectActivity.start(MusicEditorApplication.getAppContext(), 20006);
    }

}
