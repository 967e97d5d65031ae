/*
 * Drives a screen that converts a video's sound track to an audio file. handleIntent reads the
 * VideoItem from the "VIDEO" extra and fills in the view's title, duration and path, and
 * handleSelectedAudio swaps in another video the same way. onActionSelected turns clicked view ids
 * into play, save, open creations, open selection or close. Saving first asks for a name in a
 * NameDialog; only on confirm does a ConvertTask run, with a non-cancelable ProcessingDialog
 * showing progress until onSuccess or onFailure closes it. handleIntent has to run first, because
 * later methods read video without a null check.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.video.presenter;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.analytics.VideoToAudioEvents;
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
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.VideoItem;
import com.jalrazo.audioeditor.mp3editor.musiceditor.video.VideoView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.video.task.ConvertTask;
import com.jalrazo.audioeditor.mp3editor.musiceditor.video.event.SelectedAudioHolder;
import com.qipai.longmenqp1.R;

import java.io.File;

public class VideoEditPresenter {

    private VideoView view;

    /**
     * Set by handleIntent or handleSelectedAudio, then read without null checks by showAudioInfo,
     * saveAudio and playAudio.
     */
    private VideoItem video;
    /**
     * Kept so saveAudio can refuse to open a second name dialog while one is still showing.
     */
    private NameDialog nameDialog;
    /**
     * Kept as a field so the conversion callbacks can update and dismiss the dialog that
     * onNameConfirmed created.
     */
    private ProcessingDialog processingDialog;

    public VideoEditPresenter(VideoView view) {
        this.view = view;
        
        // 日志
        VideoToAudioEvents.logCreated();
    }

    /**
     * Closes the page when the intent or its "VIDEO" extra is missing, so every later method can
     * assume video is set.
     */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            view.finishView();
            return;
        }

        video = (VideoItem)intent.getSerializableExtra("VIDEO");
        if (video == null) {
            view.finishView();
            return;
        }
        showAudioInfo();
        // The ad is tried only once the app has been opened at least twice. It is posted 1000 ms
        // later on the Handler of the calling thread. The manager is enabled just for this one
        // showAdIfLoaded call and then disabled again.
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
        // 标题
        String title = String.format(MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_title), video.getTitle());
        view.setTitle(title);

        // 总时长
        String totalDuration = String.format(MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_duration), TimeFormatter.formatDuration(video.getDuration()));
        view.setDuration(totalDuration);

        // 文件路径
        String path = String.format(MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_path), video.getPath());
        view.setPath(path);

        // Runs on every refresh, including after handleSelectedAudio, not only on the first load.
        view.checkDefaultFormat();
    }

    public void handleSelectedAudio(SelectedAudioHolder selectedAudioHolder) {
        // A null holder or a null video leaves the current video and the shown info as they were.
        if (selectedAudioHolder != null) {
            VideoItem video = selectedAudioHolder.getVideo();
            if (video != null) {
                this.video = video;
                showAudioInfo();
            }
        }
    }

    public void onActionSelected(int id) {
        // Ids come from two different R classes. Any id not listed falls to default and does
        // nothing.
        switch (id) {
            case R.id.play_view:
                playAudio();
                break;

            case com.deb.jump.R.id.wrap:
                openCreation();
                break;

            case R.id.select_audio_view:
                openSelect();
                break;

            case R.id.save_view:
                saveAudio();
                break;

            case com.deb.jump.R.id.activity_chooser_view_content:
                goBack();
                break;

            default:
                break;
        }
    }

    private void goBack() {
        view.finishView();
    }
    private void saveAudio() {
        // 日志
        VideoToAudioEvents.logSaveClicked();

        // Stops a dialog from being shown on an activity that is being torn down.
        if (view.isFinishing()) {
            return;
        }

        // Repeated taps on save would otherwise stack several name dialogs.
        if (nameDialog != null && nameDialog.isShowing()) {
            return;
        }

        // If no output directory is available, the user sees a failure toast and no dialog opens.
        // The same 10005 is passed to CreationActivity.start after a successful save.
        String outputDir = FileUtils.getOutputDir(10005);
        if (TextUtils.isEmpty(outputDir)) {
            Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }

        // Closes the play dialog so it does not stay open behind the name dialog.
        view.dismissPlayDialog();

        nameDialog = new NameDialog(view.getActivity(), video.getTitle(), outputDir);
        nameDialog.setConfirmListener(new NameDialog.OnNameConfirmListener() {

            @Override
            public void onNameConfirmed(String name) {

                // A processing dialog left from an earlier save is closed before a new one
                // replaces the field. Exceptions from dismiss are logged instead of thrown.
                if (processingDialog != null && processingDialog.isShowing()) {
                    try {
                        processingDialog.dismiss();
                    } catch (Exception e) {
                        CrashReporter.log(e);
                    }
                }

                processingDialog = new ProcessingDialog(view.getActivity());
                // Not cancelable, so only onSuccess or onFailure can close it while the conversion
                // runs.
                processingDialog.setCancelable(false);
                processingDialog.show();

                // 格式
                int id = view.getCheckedFormatId();
                // Starts as mp3, so an unknown checked id still gives an mp3 file. With outputDir
                // "/out", name "song" and the m4a button checked, the output is "/out/song.m4a";
                // ConvertTask leaves the format to ffmpeg, which picks it from this suffix.
                String extension = "mp3";
                switch (id) {
                    case com.deb.jump.R.id.accessibility_action_clickable_span:
                        extension = "aac";
                        break;

                    case com.deb.jump.R.id.tag_accessibility_heading:
                        extension = "m4a";
                        break;

                    case com.deb.jump.R.id.unchecked:
                        extension = "mp3";
                        break;

                    case R.id.wav_radio_button:
                        extension = "wav";
                        break;

                    default:
                        break;
                }

                // 音频输出路径
                final String outputPath = outputDir + File.separator + name + "." + extension;

                // 转换任务
                ConvertTask task = new ConvertTask(video.getPath(), outputPath);
                // outputPath is final so this anonymous listener can capture it and use it in
                // onSuccess for the media scan.
                task.setListener(new FfmpegTask.FfmpegListener() {

                    @Override
                    public void onStart() {
                        // 日志
                        VideoToAudioEvents.logSaveStart();
                    }

                    @Override
                    public void onProgress(String progress) {
                        // Progress arriving after the activity has started finishing is dropped.
                        if (view.isFinishing()) {
                            return;
                        }

                        if (processingDialog != null && processingDialog.isShowing()) {
                            processingDialog.setProgress(progress);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (processingDialog != null &&  processingDialog.isShowing()) {
                            try {
                                processingDialog.dismiss();
                            } catch (Exception e) {
                                CrashReporter.log(e);
                            }
                        }

                        // On success the creation list opens, and the new file is scanned so it
                        // appears in the media library.
                        CreationActivity.start(MusicEditorApplication.getAppContext(), 10005);

                        // 刷新媒体库
                        MediaScanner.scanFile(outputPath);

                        // 保存成功
                        Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_successfully, Toast.LENGTH_LONG).show();

                        // 日志
                        VideoToAudioEvents.logSaveSuccess();
                    }

                    @Override
                    public void onFailure() {
                        // On failure the dialog is closed and a toast is shown; the output path is
                        // not touched here.
                        if (processingDialog != null && processingDialog.isShowing()) {
                            try {
                                processingDialog.dismiss();
                            } catch (Exception e) {
                                CrashReporter.log(e);
                            }
                        }

                        // 保存失败
                        Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();

                        // 日志
                        VideoToAudioEvents.logSaveFailure();
                    }
                });
                // Started only after the listener is set, so onStart and the later callbacks reach
                // it.
                task.start();
            }
        });
        // Showing the dialog does not start anything; the conversion begins only in
        // onNameConfirmed.
        nameDialog.show();
    }

    private void playAudio() {
        // Uses the same id-to-extension mapping as saveAudio, with mp3 as the fallback. Nothing is
        // converted here.
        int id = view.getCheckedFormatId();
        String extension = "mp3";
        switch (id) {
            case com.deb.jump.R.id.accessibility_action_clickable_span:
                extension = "aac";
                break;

            case com.deb.jump.R.id.tag_accessibility_heading:
                extension = "m4a";
                break;

            case com.deb.jump.R.id.unchecked:
                extension = "mp3";
                break;

            case R.id.wav_radio_button:
                extension = "wav";
                break;

            default:
                break;
        }

        // The extension is upper-cased before it is passed to the view, for example "WAV" for the
        // wav button.
        view.playVideo(video, extension.toUpperCase());
    }

    private void openCreation() {
        // Started from the application context, as the save success path also does.
        CreationActivity.start(MusicEditorApplication.getAppContext(), 10005);
    }

    private void openSelect() {
        // Uses code 20005, unlike the 10005 used for creations.
        SelectActivity.start(MusicEditorApplication.getAppContext(), 20005);
    }
}
