/*
 * Edits the tags of one audio track and saves a tagged copy. Opening the screen exports the
 * track's metadata to a text file, parses it and fills the view. A cover can be picked, which is
 * compressed into a temp folder, or removed. Saving asks for a file name, writes the tags to a new
 * file and shows an 8 second progress dialog. The fields `saving`, `saveSucceeded`, `outputPath`
 * and `duration` are shared between the write listener and the timer, which decides the result
 * once both are done.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.tag.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.analytics.TagEvents;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdManager;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.ffmpeg.FfmpegTask;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.AppPreferences;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.ImageUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.MediaScanner;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.TimeFormatter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.view.LoadingDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.view.NameDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.view.ProcessingDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.jalrazo.audioeditor.mp3editor.musiceditor.tag.TagView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.tag.model.TagInfo;
import com.jalrazo.audioeditor.mp3editor.musiceditor.tag.command.WriteMetadataFileCommand;
import com.jalrazo.audioeditor.mp3editor.musiceditor.tag.command.WriteTagsCommand;
import com.jalrazo.audioeditor.mp3editor.musiceditor.tag.event.SelectedAudioEvent;
import com.jalrazo.audioeditor.mp3editor.musiceditor.tag.util.UriPathResolver;
import com.deb.jump.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.UUID;

public class TagEditPresenter {

    /**
     * The track being edited. It is set by `loadIntent` or `applyAudioResult`, and every parse and
     * save reads it.
     */
    private AudioTrack audioItem;
    private TagView view;

    /**
     * Kept so that `saveAudio` can refuse to open a second name dialog while one is showing.
     */
    private NameDialog nameDialog;

    /**
     * Null until the user touches the cover, an empty string after `removeCover`, or the path of a
     * compressed copy after a pick. It is passed to the tag write as is.
     */
    private String coverPath;
    /**
     * Set by both picking and removing a cover. It tells the tag write that `coverPath` carries a
     * user choice.
     */
    private boolean coverChanged;

    /**
     * `outputPath` and `duration` are set when a name is confirmed. The progress timer reads them
     * later, on tick and on finish.
     */
    private String outputPath;
    private float duration;
    /**
     * Read only in the timer's `onFinish` to choose the success or failure path.
     */
    private boolean saveSucceeded;
    // True from the start of a save until the tag write reports its result.
    private boolean saving;
    private CountDownTimer progressTimer;

    private ProcessingDialog processingDialog;
    private LoadingDialog loadingDialog;

    public TagEditPresenter(TagView view) {
        this.view = view;
        loadingDialog = new LoadingDialog(view.getActivity());
        loadingDialog.setCancelable(false);

        TagEvents.logCreated();
    }

    /**
     * A missing intent or a missing "AUDIO" extra closes the screen before any parsing.
     */
    public void loadIntent(Intent intent) {
        if (intent == null) {
            view.close();
            return;
        }

        audioItem = (AudioTrack) intent.getSerializableExtra("AUDIO");
        if (audioItem == null) {
            view.close();
            return;
        }

        parseTags();

        // Shows an ad one second later, but only when the app open count is above 1. `enable` and
        // `disable` wrap the call, so ads are switched off again right after the attempt.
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
     * Exports the track's metadata to a new timestamped .txt file under the "Parse" folder, then
     * hands it to `readTagFile`.
     */
    private void parseTags() {
        String outDir = FileUtils.getOutputDir(10008);
        if (TextUtils.isEmpty(outDir)) {
            view.close();
            return;
        }

        File parseDir = new File(outDir, "Parse");
        if (!parseDir.exists()) {
            parseDir.mkdirs();
        }

        // `mkdirs` can fail, so existence is checked again. Without a folder the export has
        // nowhere to write, and the screen closes.
        if (!parseDir.exists()) {
            view.close();
            return;
        }

        // The dialog stays up until `readTagFile`'s finally block or `onFailure` dismisses it. If
        // neither runs, it stays up.
        loadingDialog.show();

        // Uses the current time in milliseconds as the file name, so repeated parses write
        // separate files. `clearTempFiles` removes them.
        final String path = parseDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".txt";
        WriteMetadataFileCommand command = new WriteMetadataFileCommand(audioItem.getPath(), path);
        command.setListener(new FfmpegTask.FfmpegListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                readTagFile(path);
            }

            @Override
            public void onFailure() {
                loadingDialog.dismiss();
            }

            @Override
            public void onProgress(String log) {

            }
        });
        command.exportMetadata();
    }

    // The metadata file holds one "key=value" pair per line, the file's own tags before any
    // [STREAM] or [CHAPTER] section.
    private void readTagFile(String path) {
        FileInputStream stream = null;
        BufferedReader reader = null;
        try {
            stream = new FileInputStream(path);
            reader = new BufferedReader(new InputStreamReader(stream));

            TagInfo info = new TagInfo();
            String line;
            // Blank lines are skipped. The first line starting with "[" ends the loop, so stream
            // and chapter tags are never read.
            while ((line = reader.readLine()) != null){
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                if (line.startsWith("[")) {
                    break;
                }
                // The key ends at the first '='. ffmpeg writes '=', ';', '#' and '\' in a value
                // with a backslash before them, which is dropped here. Keys are case-sensitive,
                // and a repeated key keeps its last value.
                String[] values = line.split("=", 2);
                // A line with no '=' gives one element and is ignored. For example, "album=a=b"
                // splits into key "album" and value "a=b".
                if (values.length == 2) {
                    String key = values[0];
                    // For example, "a\=b" becomes "a=b". Unknown keys fall through and are
                    // ignored.
                    String value = values[1].replaceAll("\\\\(.)", "$1");
                    if ("title".equals(key)) {
                        info.setTitle(value);
                    } else if ("artist".equals(key)) {
                        info.setArtist(value);
                    } else if ("album".equals(key)) {
                        info.setAlbum(value);
                    } else if ("composer".equals(key)) {
                        info.setComposer(value);
                    } else if ("date".equals(key)) {
                        info.setYear(value);
                    } else if ("disc".equals(key)) {
                        info.setDisc(value);
                    } else if ("track".equals(key)) {
                        info.setTrack(value);
                    }
                }
            }

            // Passes the audio file's own path as the cover source. The embedded picture is not
            // copied into `coverPath`.
            info.setCoverPath(audioItem.getPath());
            view.showTagInfo(info);
        } catch (Exception e) {
            CrashReporter.log(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    CrashReporter.log(e);
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    CrashReporter.log(e);
                }
            }

            loadingDialog.dismiss();
        }
    }

    /**
     * Switches to another chosen track and parses it again. `coverPath` and `coverChanged` keep
     * their values, so a cover chosen earlier still goes into the next save.
     */
    public void applyAudioResult(SelectedAudioEvent event) {
        if (event == null) {
            return;
        }

        AudioTrack audioItem = event.getAudio();
        if (audioItem == null) {
            return;
        }

        this.audioItem = audioItem;

        parseTags();
    }

    /**
     * Maps clicked view ids to actions. Two ids both open the cover picker, and unknown ids do
     * nothing.
     */
    public void onClick(int id) {
        switch (id) {
            case R.id.activity_chooser_view_content:
                onBackClick();
                break;

            case R.id.scrollIndicatorUp:
            case com.qipai.longmenqp1.R.id.preview_view:
                pickCoverImage();
                break;

            case com.qipai.longmenqp1.R.id.remove_view:
                removeCover();
                break;

            case com.qipai.longmenqp1.R.id.select_audio_view:
                openSelect();
                break;

            case com.qipai.longmenqp1.R.id.save_view:
                saveAudio();
                break;

            case R.id.wrap:
                openCreation();
                break;

            default:
                break;
        }
    }

    private void onBackClick() {
        view.close();
    }

    /**
     * The save event is logged before the guards, so a click that is refused still counts.
     */
    private void saveAudio() {
        TagEvents.logSaveClicked();

        if (view.isFinishing()) {
            return;
        }

        // Stops a second click from stacking another name dialog over the open one.
        if (nameDialog != null && nameDialog.isShowing()) {
            return;
        }

        final String outDir = FileUtils.getOutputDir(10008);
        if (TextUtils.isEmpty(outDir)) {
            Toast.makeText(MusicEditorApplication.getAppContext(),
                    com.qipai.longmenqp1.R.string.common_save_failed, Toast.LENGTH_LONG).show();
            return;
        }

        // Unlike the parse folder, this one is not checked again after `mkdirs`. A failed create
        // only shows up when the write fails.
        File audioDir = new File(outDir, "Audio");
        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }

        final String audioDirPath = audioDir.getAbsolutePath();
        // The dialog starts from the track's title and gets the folder, so it can work with the
        // target location.
        nameDialog = new NameDialog(view.getActivity(), audioItem.getTitle(), audioDirPath);
        nameDialog.setConfirmListener(new NameDialog.OnNameConfirmListener() {
            @Override
            public void onNameConfirmed(String name) {
                String title = view.getTitleText();
                String artist = view.getArtistText();
                String album = view.getAlbumText();
                String composer = view.getComposerText();
                // `Integer.MIN_VALUE` is the view's marker for an empty numeric field and becomes
                // "". For example, year 2020 gives "2020".
                String year = view.getYearValue() == Integer.MIN_VALUE ? "" : String.valueOf(view.getYearValue());
                String disc = view.getDiscValue() == Integer.MIN_VALUE ? "" : String.valueOf(view.getDiscValue());
                String track = view.getTrackValue() == Integer.MIN_VALUE ? "" : String.valueOf(view.getTrackValue());

                // Captured before the write starts, because the timer ticks that follow read
                // `duration` and `outputPath`.
                duration = audioItem.getDuration();
                // For example, name "song" and extension "MP3" give "<audioDirPath>/song.mp3".
                outputPath = audioDirPath + File.separator + name + "." + audioItem.getFormat().toLowerCase();

                // Resets the result for this save. `saving` must be true before the timer can end,
                // or an early `onFinish` would report before the write is done.
                saveSucceeded = false;
                saving = true;
                startSaveCountdown();

                WriteTagsCommand command = new WriteTagsCommand(title, artist, album, composer, year,
                        disc, track, coverPath, audioItem.getPath(), outputPath, coverChanged);
                command.setListener(new FfmpegTask.FfmpegListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess() {
                        // `saving` is cleared before the direct `onFinish` call. Otherwise
                        // `onFinish` would return early and no result would be shown. `cancel`
                        // stops further ticks.
                        saveSucceeded = true;
                        saving = false;
                        progressTimer.cancel();
                        progressTimer.onFinish();
                    }

                    @Override
                    public void onFailure() {
                        // The failure path uses the same order as success: clear `saving`, stop
                        // the timer, then finish by hand.
                        saveSucceeded = false;
                        saving = false;
                        progressTimer.cancel();
                        progressTimer.onFinish();
                    }

                    @Override
                    public void onProgress(String log) {

                    }
                });
                command.applyTags();
            }
        });
        nameDialog.show();
    }

    // Shows a timed 8 second progress that stays until the tag write reports its result.
    private void startSaveCountdown() {
        // A dialog left over from an earlier save is dismissed first, so only one is showing.
        if (processingDialog != null && processingDialog.isShowing()) {
            try {
                processingDialog.dismiss();
            } catch (Exception e) {
                CrashReporter.log(e);
            }
        }

        processingDialog = new ProcessingDialog(view.getActivity());
        processingDialog.setCancelable(false);
        processingDialog.show();

        TagEvents.logSaveStart();

        // Ticks about once a second over 8000 ms. The percentage shown is elapsed time, not the
        // real write progress.
        progressTimer = new CountDownTimer(8000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Once the activity is finishing, ticks stop updating its dialog.
                if (view.isFinishing()) {
                    return;
                }

                if (processingDialog != null && processingDialog.isShowing()) {
                    // Example: at 6000 ms left, (8000 - 6000) / 8000 * 100 gives 25. With a
                    // duration of 200, `curTime` is 200 * 0.25 = 50.
                    int percent = (int) ((8000 - millisUntilFinished * 1.0f) / 8000 * 100);
                    int curTime = (int) (duration * (percent * 0.01f));

                    String progress = String.format(MusicEditorApplication.getAppContext()
                                    .getString(com.qipai.longmenqp1.R.string.progress_value),
                            percent, TimeFormatter.formatDuration(curTime), TimeFormatter.formatDuration((int) duration));
                    processingDialog.setProgress(progress);
                }
            }

            // This runs when the 8 seconds end, and again when the write listener calls it
            // directly. Only a call made while `saving` is false shows the result.
            @Override
            public void onFinish() {
                // A write still running when the time is up keeps the dialog; its listener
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

                // On success it opens the creation screen, asks the media scanner to index the new
                // file and logs success. Failure gets only a toast and a log.
                if (saveSucceeded) {
                    CreationActivity.start(MusicEditorApplication.getAppContext(), 10008);
                    MediaScanner.scanFile(outputPath);

                    Toast.makeText(MusicEditorApplication.getAppContext(),
                            com.qipai.longmenqp1.R.string.common_save_successfully, Toast.LENGTH_LONG).show();

                    TagEvents.logSaveSuccess();

                } else {
                    Toast.makeText(MusicEditorApplication.getAppContext(),
                            com.qipai.longmenqp1.R.string.common_save_failed, Toast.LENGTH_LONG).show();

                    TagEvents.logSaveFailure();
                }
            }
        }.start();
    }

    /**
     * Request code 10001 is the one `onActivityResult` accepts. Any other code is ignored.
     */
    private void pickCoverImage() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        view.getActivity().startActivityForResult(intent, 10001);
    }

    /**
     * Each step returns quietly if there is no data, no Uri, no path that can be resolved, no
     * file, or no output folder. In those cases the cover state stays unchanged.
     */
    public void onActivityResult(int requestCode, Intent data) {
        if (requestCode != 10001 || data == null) {
            return;
        }

        Uri fileUri = data.getData();
        if (fileUri == null) {
            return;
        }

        UriPathResolver resolver = new UriPathResolver();
        String filePath = resolver.resolvePath(fileUri);
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        File fileItem = new File(filePath);
        if (!fileItem.exists()) {
            return;
        }

        String outDir = FileUtils.getOutputDir(10008);
        if (TextUtils.isEmpty(outDir)) {
            return;
        }

        File phoneDir = new File(outDir, "Phone");
        if (!phoneDir.exists()) {
            phoneDir.mkdirs();
        }

        if (!phoneDir.exists()) {
            return;
        }

        // The random UUID before the name keeps two picks of the same image from overwriting each
        // other. For example, "cover.jpg" becomes "<uuid>cover.jpg".
        File targetFile = new File(phoneDir, UUID.randomUUID() + fileItem.getName());
        String targetPath = targetFile.getAbsolutePath();
        // The cover state changes only if the compressed copy is saved (with 300 and 300 passed).
        // A failed save leaves the previous cover in place.
        if (ImageUtils.saveCompressedImage(filePath, targetPath, 300, 300)) {
            coverChanged = true;

            coverPath = targetPath;
            view.showCover(coverPath);
        }
    }

    /**
     * An empty path with `coverChanged` set marks a removal. It is kept apart from null, which
     * means the cover was never touched.
     */
    private void removeCover() {
        coverChanged = true;
        coverPath = "";
        view.clearCover();
    }

    private void openCreation() {
        CreationActivity.start(MusicEditorApplication.getAppContext(), 10008);
    }

    private void openSelect() {
        SelectActivity.start(MusicEditorApplication.getAppContext(), 20008);
    }

    /**
     * Deletes only the entries directly inside "Parse" and "Phone". `File.delete` fails on a
     * non-empty subfolder. Deleting the "Phone" files also removes any compressed cover that
     * `coverPath` still points to.
     */
    public void clearTempFiles() {
        String outputDir = FileUtils.getOutputDir(10008);
        if (TextUtils.isEmpty(outputDir)) {
            return;
        }

        File parseDir = new File(outputDir, "Parse");
        if (parseDir.exists()) {
            File[] files = parseDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.exists()) {
                        try {
                            file.delete();
                        } catch (Exception e) {
                            CrashReporter.log(e);
                        }
                    }
                }
            }
        }

        File phoneDir = new File(outputDir, "Phone");
        if (phoneDir.exists()) {
            File[] files = phoneDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.exists()) {
                        try {
                            file.delete();
                        } catch (Exception e) {
                            CrashReporter.log(e);
                        }
                    }
                }
            }
        }
    }
}
