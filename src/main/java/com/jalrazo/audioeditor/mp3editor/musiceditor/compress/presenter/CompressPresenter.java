/*
 * Runs the audio compression screen: it reads an AudioTrack from the launching intent, writes its
 * title, duration and path into the CompressView, and dispatches taps by view id. Saving asks for
 * a file name, turns the checked channel, bitrate and sample-rate options into numbers, and runs a
 * CompressTask whose listener drives a progress dialog and reports the outcome. The current track
 * is shared state: handleIntent or onAudioChanged must set it before play or save read it. Both
 * dialogs are kept in fields so a repeated tap can see one already open.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.compress.presenter;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdManager;
import com.jalrazo.audioeditor.mp3editor.musiceditor.analytics.CompressEvents;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.ffmpeg.FfmpegTask;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.AppPreferences;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.MediaScanner;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.TimeFormatter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.view.NameDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.view.ProcessingDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.compress.CompressView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.compress.state.AudioHolder;
import com.jalrazo.audioeditor.mp3editor.musiceditor.compress.transcode.CompressTask;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.qipai.longmenqp1.R;

import java.io.File;

public class CompressPresenter {

    private CompressView compressView;
    /**
     * Null until handleIntent finds the "AUDIO" extra; play and save read it with no null check,
     * so they depend on the page having been closed when no track arrived.
     */
    private AudioTrack audioInfo;
    /**
     * Kept so save can tell that a name prompt is already on screen and not open a second one.
     */
    private NameDialog nameDialog;
    /**
     * Replaced for each confirmed name; the task listener reads this field, so a later save
     * redirects progress to the newer dialog.
     */
    private ProcessingDialog processingDialog;

    public CompressPresenter(CompressView compressView) {
        this.compressView = compressView;
        CompressEvents.logCreated();
    }

    /**
     * A missing intent or a missing "AUDIO" extra closes the page before any text is shown, so
     * later calls never see an unset track from this path.
     */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            compressView.closePage();
            return;
        }
        audioInfo = (AudioTrack) intent.getSerializableExtra("AUDIO");
        if (audioInfo == null) {
            compressView.closePage();
            return;
        }
        showAudioInfo();

        //显示广告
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
     * Each line fills one localized template with a single value from the current track; the
     * view's selections are reset every time a track is shown.
     */
    private void showAudioInfo() {
        String title = String.format(MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_title), audioInfo.getTitle());
        compressView.setTitleText(title);

        String duration = String.format(MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_duration), TimeFormatter.formatDuration(audioInfo.getDuration()));
        compressView.setInfoText(duration);

        String path = String.format(MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_path), audioInfo.getPath());
        compressView.setPathText(path);

        compressView.resetSelections();
    }

    /**
     * A null holder or a holder without a track is ignored, so the track already shown stays
     * current.
     */
    public void onAudioChanged(AudioHolder audioHolder) {
        if (audioHolder == null) {
            return;
        }
        AudioTrack audioInfo = audioHolder.getAudio();
        if (audioInfo != null) {
            this.audioInfo = audioInfo;
            showAudioInfo();
        }
    }

    /**
     * Ids not listed fall to default and do nothing.
     */
    public void onMenuClick(int id) {
        switch (id) {
            case com.deb.jump.R.id.wrap:
                openCreation();
                break;

            case R.id.select_audio_view:
                openSelect();
                break;

            case R.id.play_view:
                play();
                break;

            case R.id.save_view:
                save();
                break;

            case com.deb.jump.R.id.activity_chooser_view_content:
                goBack();
                break;

            default:
                break;
        }
    }

    private void goBack() {
        compressView.closePage();
    }

    private void save() {
        CompressEvents.logSaveClicked();
        // Checks run in order: a finishing page, an open name prompt, then a missing output
        // directory each stop the save before any dialog is built.
        if (compressView.isFinishing()) {
            return;
        }
        if (nameDialog != null && nameDialog.isShowing()) {
            return;
        }
        final String dir = FileUtils.getOutputDir(10007);
        // An empty or null directory gives a failure toast and no prompt.
        if (TextUtils.isEmpty(dir)) {
            Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }

        // The play dialog is closed first so it does not sit over the name prompt.
        compressView.dismissPlayDialog();

        nameDialog = new NameDialog(compressView.getActivity(), audioInfo.getTitle(), dir);
        nameDialog.setConfirmListener(new NameDialog.OnNameConfirmListener() {
            @Override
            public void onNameConfirmed(String name) {
                // A leftover progress dialog is closed before a new one replaces it; a failure
                // while dismissing is logged and does not stop the save.
                if (processingDialog != null && processingDialog.isShowing()) {
                    try {
                        processingDialog.dismiss();
                    } catch (Exception e) {
                        CrashReporter.log(e);
                    }
                }
                processingDialog = new ProcessingDialog(compressView.getActivity());
                // Not cancelable, so the dialog stays until onSuccess or onFailure dismisses it.
                processingDialog.setCancelable(false);
                processingDialog.show();

                // Channels
                int channels = 1;
                if (compressView.getChannelCheckedId() == R.id.stereo_radio_button) {
                    channels = 2;
                }

                // Bitrate
                int bitrate = 32000;
                switch (compressView.getBitrateCheckedId()) {
                    case com.deb.jump.R.id.bottom:
                        bitrate = 96000;
                        break;

                    case com.deb.jump.R.id.always:
                        bitrate = 128000;
                        break;

                    case com.deb.jump.R.id.async:
                        bitrate = 192000;
                        break;

                    case com.deb.jump.R.id.barrier:
                        bitrate = 256000;
                        break;

                    case com.deb.jump.R.id.beginning:
                        bitrate = 320000;
                        break;

                    default:
                        break;
                }

                // Sample Rate
                int sampleRate = 8000;
                switch (compressView.getSampleRateCheckedId()) {
                    case R.id.sample_rate_11025_radio_button:
                        sampleRate = 11025;
                        break;

                    case R.id.sample_rate_22050_radio_button:
                        sampleRate = 22050;
                        break;

                    case R.id.sample_rate_32000_radio_button:
                        sampleRate = 32000;
                        break;

                    case R.id.sample_rate_44100_radio_button:
                        sampleRate = 44100;
                        break;

                    case R.id.sample_rate_48000_radio_button:
                        sampleRate = 48000;
                        break;

                    default:
                        break;
                }

                // The extension comes from the source format in lower case, so dir "/out", name
                // "song" and format "MP3" give "/out/song.mp3".
                final String outputPath = dir + File.separator + name + "." + audioInfo
                        .getFormat().toLowerCase();
                CompressTask task = new CompressTask(channels,
                        bitrate, sampleRate, audioInfo.getPath(), outputPath);
                task.setListener(new FfmpegTask.FfmpegListener() {
                    @Override
                    public void onStart() {
                        CompressEvents.logSaveStart();
                    }

                    @Override
                    public void onProgress(String progress) {
                        // Progress arriving after the page started finishing is dropped rather
                        // than written to a dialog of a closing activity.
                        if (compressView.isFinishing()) {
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

                        // On success the creation screen opens with the same code used for the
                        // output directory, and the new file is passed to the media scanner.
                        CreationActivity.start(MusicEditorApplication.getAppContext(),
                                10007);

                        MediaScanner.scanFile(outputPath);

                        Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_successfully, Toast.LENGTH_LONG).
                                show();
                        CompressEvents.logSaveSuccess();
                    }

                    @Override
                    public void onFailure() {
                        // Failure dismisses the dialog the same way as success, then shows a toast
                        // and logs the event.
                        if (processingDialog != null && processingDialog.isShowing()) {
                            try {
                                processingDialog.dismiss();
                            } catch (Exception e) {
                                CrashReporter.log(e);
                            }
                        }
                        Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
                        CompressEvents.logSaveFailure();
                    }
                });
                task.execute();
            }
        });
        nameDialog.show();
    }

    private void play() {
        // The view plays the track currently held, which changes when onAudioChanged accepts a new
        // one.
        compressView.playAudio(audioInfo);
    }

    private void openCreation() {
        CreationActivity.start(MusicEditorApplication.getAppContext(), 10007);
    }

    private void openSelect() {
        SelectActivity.start(MusicEditorApplication.getAppContext(), 20007);
    }

}
