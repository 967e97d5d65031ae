/*
 * Drives the convert screen. handleIntent or applyRequest loads an AudioTrack into the audio field
 * and fills the view with its title, duration, path and format choices, and onAction routes view
 * clicks to play, save, opening the creation or select screens, or closing. Saving runs in stages:
 * a NameDialog collects the output name, then a non-cancelable ProcessingDialog covers the screen
 * while a ConvertCommand writes the file, and the FfmpegListener callbacks dismiss that dialog and
 * report success or failure. The audio field must be set before play() or save() runs, because
 * both use it without a null check.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.convert.presenter;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.analytics.ConvertEvents;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdManager;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.ffmpeg.FfmpegTask;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.AppPreferences;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.MediaScanner;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.TimeFormatter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.view.NameDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.view.ProcessingDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.convert.ConvertView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.convert.command.ConvertCommand;
import com.jalrazo.audioeditor.mp3editor.musiceditor.convert.event.ConvertRequest;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.qipai.longmenqp1.R;

import java.io.File;

public class ConvertPresenter {
    /**
     * The screen being driven; besides display calls it supplies the host activity, the selected
     * format id and whether the screen is finishing.
     */
    private ConvertView view;
    /**
     * Current track, replaced by handleIntent and by applyRequest and read by showAudioInfo, play
     * and save.
     */
    private AudioTrack audio;
    /**
     * Kept across taps so that save() can ignore a tap while a name dialog is already open.
     */
    private NameDialog nameDialog;
    /**
     * Kept so the ffmpeg callbacks can update and dismiss it, and so a dialog left from an earlier
     * save is dismissed before a new one opens.
     */
    private ProcessingDialog processingDialog;

    /**
     * Each presenter logs one creation event, before any intent is handled.
     */
    public ConvertPresenter(ConvertView view) {
        this.view = view;
        ConvertEvents.logCreated();
    }

    /**
     * A null intent or a missing "AUDIO" extra leaves audio unset and hands control back to
     * view.closeScreen().
     */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            view.closeScreen();
            return;
        }

        audio = (AudioTrack) intent.getSerializableExtra("AUDIO");
        if (audio == null) {
            view.closeScreen();
            return;
        }

        showAudioInfo();

        // The delayed ad runs only when the open count is above 1, so a count of 0 or 1 skips it;
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one.
        if (AppPreferences.getInstance().getAppOpenCount() > 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The manager is enabled only around this single showAdIfLoaded call and is
                    // left disabled afterwards; nothing is shown if no ad has loaded yet.
                    AdManager.getInstance().enable();
                    AdManager.getInstance().showAdIfLoaded();
                    AdManager.getInstance().disable();
                }
            }, 1000);
        }
    }

    /**
     * Each line fills a string resource template with one track field, so a template without a
     * placeholder would drop the value.
     */
    private void showAudioInfo() {
        String title = String.format(MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_title), audio.getTitle());
        view.showTitle(title);

        String duration = String.format(MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_duration), TimeFormatter.formatDuration(audio.getDuration()));
        view.showDuration(duration);

        String path = String.format(MusicEditorApplication.getAppContext().getString(R.string.common_audio_info_path), audio.getPath());
        view.showPath(path);

        // All format options are shown first, so a format hidden for an earlier track does not
        // stay hidden after applyRequest switches tracks.
        view.showAllFormats();

        // Prefixing "." and lowercasing lets "MP3" match as ".mp3"; a null format becomes ".null",
        // and a format that matches no branch leaves every option visible.
        String format = ("." + audio.getFormat()).toLowerCase();
        if (format.endsWith("mp3")) {
            view.hideMp3Format();
        } else if (format.endsWith("aac")) {
            view.hideAacFormat();
        } else if (format.endsWith("m4a")) {
            view.hideOggFormat();
        } else if (format.endsWith("wav")) {
            view.hideWavFormat();
        }
    }

    /**
     * A null request or a request without a track is ignored, so the current track and display
     * stay as they were.
     */
    public void applyRequest(ConvertRequest request) {
        if (request != null) {
            AudioTrack audio = request.getAudio();
            if (audio != null) {
                this.audio = audio;
                showAudioInfo();
            }
        }
    }

    /**
     * Ids not listed in the switch are ignored.
     */
    public void onAction(int id) {
        switch (id) {
            case R.id.play_view:
                play();
                break;
            case com.deb.jump.R.id.wrap:
                openCreation();
                break;
            case R.id.select_audio_view:
                openSelect();
                break;
            case R.id.save_view:
                save();
                break;
            case com.deb.jump.R.id.activity_chooser_view_content:
                close();
                break;
        }
    }

    private void close() {
        view.closeScreen();
    }

    private void save() {
        // The click is logged before any of the checks below, so a tap that is then ignored is
        // still counted.
        ConvertEvents.logSaveClicked();

        // No dialog is opened on a screen that is already finishing.
        if (this.view.isFinishing()) {
            return;
        }

        // A second tap while the name dialog is open does nothing, so dialogs do not stack.
        if (nameDialog != null && nameDialog.isShowing()) {
            return;
        }

        // ConvertFragment.getDirectory() calls getOutputDir with the same 10004, so saved files
        // land in the folder that tab lists; a null or empty result only shows the failure toast.
        final String outputDir = FileUtils.getOutputDir(10004);
        if (TextUtils.isEmpty(outputDir)) {
            Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }

        // Any open play dialog is dismissed first, so the name dialog is not shown on top of it.
        view.dismissPlayDialog();

        // A new dialog is built on every save with the current track's title and the output
        // directory; the listener below runs only once a name is confirmed.
        nameDialog = new NameDialog(view.getActivity(), audio.getTitle(), outputDir);
        nameDialog.setConfirmListener(new NameDialog.OnNameConfirmListener() {
            @Override
            public void onNameConfirmed(String outputName) {
                // A dismiss failure is logged rather than thrown, so a stale dialog cannot stop
                // the new conversion from starting.
                if (processingDialog != null && processingDialog.isShowing()) {
                    try {
                        processingDialog.dismiss();
                    } catch (Exception e) {
                        CrashReporter.log(e);
                    }
                }

                processingDialog = new ProcessingDialog(view.getActivity());
                // Not cancelable, so the user cannot back out of the dialog while ffmpeg is
                // writing.
                processingDialog.setCancelable(false);
                processingDialog.show();

                // The format is read when the name is confirmed, not when save was tapped;
                // unmatched ids fall back to mp3. play() repeats this mapping, and the two must
                // stay in sync.
                String format;
                switch (view.getSelectedFormatId()) {
                    case com.deb.jump.R.id.unchecked:
                    default:
                        format = "mp3";
                        break;
                    case com.deb.jump.R.id.accessibility_action_clickable_span:
                        format = "aac";
                        break;
                    case com.deb.jump.R.id.tag_accessibility_heading:
                        format = "m4a";
                        break;
                    case R.id.wav_radio_button:
                        format = "wav";
                        break;
                }

                // For outputName "song" with aac selected this gives outputDir + "/song.aac"; the
                // path is final so onSuccess can pass it to the media scanner.
                final String outputPath = outputDir + File.separator + outputName + "." + format;
                ConvertCommand command = new ConvertCommand(audio.getPath(), outputPath);
                command.setListener(new FfmpegTask.FfmpegListener() {
                    @Override
                    public void onStart() {
                        ConvertEvents.logSaveStart();
                    }

                    @Override
                    public void onProgress(String line) {
                        // Progress lines are dropped once the screen is finishing, so a closing
                        // window's dialog is not touched.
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

                        // On success the creation screen opens with the same 10004 value used for
                        // the output directory, then the new file is handed to MediaScanner and a
                        // success toast is shown.
                        CreationActivity.start(MusicEditorApplication.getAppContext(), 10004);
                        MediaScanner.scanFile(outputPath);
                        Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_successfully, Toast.LENGTH_LONG).show();

                        ConvertEvents.logSaveSuccess();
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
                        // On failure only a toast is shown, and the screen stays open for another
                        // try.
                        Toast.makeText(MusicEditorApplication.getAppContext(), R.string.common_save_failed, Toast.LENGTH_LONG).show();

                        ConvertEvents.logSaveFailure();
                    }
                });
                command.run();
            }
        });
        nameDialog.show();
    }

    /**
     * Uses the same id-to-format mapping as save(), with unmatched ids falling back to mp3, and
     * passes it uppercased, so m4a is shown as "M4A".
     */
    private void play() {
        String format;
        switch (view.getSelectedFormatId()) {
            case com.deb.jump.R.id.unchecked:
            default:
                format = "mp3";
                break;
            case com.deb.jump.R.id.accessibility_action_clickable_span:
                format = "aac";
                break;
            case com.deb.jump.R.id.tag_accessibility_heading:
                format = "m4a";
                break;
            case R.id.wav_radio_button:
                format = "wav";
                break;
        }

        view.showAudioInfo(audio, format.toUpperCase());
    }

    /**
     * Both screens are started from the application context; CreationActivity.start adds
     * FLAG_ACTIVITY_NEW_TASK, which Android requires for a start from a non-Activity context.
     */
    private void openCreation() {
        CreationActivity.start(MusicEditorApplication.getAppContext(), 10004);
    }

    private void openSelect() {
        SelectActivity.start(MusicEditorApplication.getAppContext(), 20004);
    }
}
