/*
 * Base for ffmpeg jobs. A subclass builds an argument array and passes it to execute, which runs
 * it on the shared FFmpeg instance and routes the run's callbacks into the overridable onStart,
 * onProgress, onSuccess and onFailure hooks. As output lines stream in, onProgress reads the total
 * length from the line starting with Duration and the current position from lines containing
 * time=. It turns the two into a formatted percentage string for the FfmpegListener. The duration
 * field is the state shared across those lines, and it is zeroed when a run starts and again when
 * it finishes.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.base.ffmpeg;

import android.text.TextUtils;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.AppPreferences;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.TimeFormatter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.TimeParser;
import com.qipai.longmenqp1.R;

public abstract class FfmpegTask {

    /**
     * Total length of the current input in milliseconds, taken from ffmpeg's output. Zero means it
     * is not known yet, and no progress is reported until it is positive.
     */
    protected int duration = 0;

    protected FfmpegListener listener;

    /**
     * If the run cannot be started, the catch below still sends onFailure to the listener, with no
     * onStart before it.
     */
    protected void execute(String[] cmd) {
        try {
            // FFmpegAndroid leaves ffmpeg's stdin open; -nostdin keeps ffmpeg from waiting there for
            // an answer (e.g. to overwrite an existing output file), so it refuses instead.
            FFmpeg ffmpeg = FFmpeg.getInstance(MusicEditorApplication.getAppContext());
            ffmpeg.execute(ffmpeg.concatenate(new String[] {"-nostdin"}, cmd), new ExecuteBinaryResponseHandler() {
                @Override
                public void onStart() {
                    FfmpegTask.this.onStart();
                }

                @Override
                public void onProgress(String s) {
                    // A line that makes parsing throw is reported with its own text as the
                    // message, and that line is skipped.
                    try {
                        FfmpegTask.this.onProgress(s);
                    } catch (Exception e) {
                        CrashReporter.log(new Exception(s));
                    }
                }

                @Override
                public void onSuccess(String s) {
                    FfmpegTask.this.onSuccess();
                }

                @Override
                public void onFailure(String s) {
                    FfmpegTask.this.onFailure();
                }

                // Runs after both success and failure, so the next run starts with an unknown
                // duration.
                @Override
                public void onFinish() {
                    resetDuration();
                }
            });
        } catch (Exception e) {
            CrashReporter.log(e);
            onFailure();
        }
    }

    protected void onStart() {
        duration = 0;
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * Returns early when no listener is set or the line is empty; in that case the duration is not
     * parsed either.
     */
    protected void onProgress(String s) {

        if (listener == null) {
            return;
        }

        if (TextUtils.isEmpty(s)) {
            return;
        }

        s = s.trim();

        // Only a Duration line yields a positive value; other lines return -1 and leave the stored
        // total as it is.
        int duration = parseDuration(s);
        if (duration > 0) {
            this.duration = duration;
        }

        if (this.duration > 0) {

            int time = parseTime(s);
            // A position TimeParser cannot parse comes back as -1, and the line is dropped.
            if (time < 0) {
                return;
            }

            // Example: time 45000 ms against duration 180000 ms gives 45000 / 180000 * 100 = 25.
            // The clamps keep the result between 0 and 100.
            int progress = (int) (time * 1.0F / this.duration * 100);

            if (progress < 0) {
                progress = 0;
            }
            if (progress > 100) {
                progress = 100;
            }

            // The shown position is also capped, so the text never reads past the total.
            if (time > this.duration) {
                time = this.duration;
            }

            String result = String.format(
                    MusicEditorApplication.getAppContext().getString(R.string.progress_value),
                    progress, TimeFormatter.formatDuration(time), TimeFormatter.formatDuration(this.duration));
            listener.onProgress(result);

        }
    }

    /**
     * Returns milliseconds, or -1 for any line not starting with "Duration:". For example,
     * "Duration: 00:03:00.00, start..." gives 180000. A Duration line without a comma makes
     * substring throw, and the progress handler catches that.
     */
    protected int parseDuration(String s) {
        // Expects a line of the form "Duration: HH:mm:ss.SS, ..."
        if (s.startsWith("Duration:")) {
            return TimeParser.toMillis(s.substring("Duration:".length(), s.indexOf(",")));
        }
        return -1;
    }

    /**
     * Parses the text between time= and bitrate=. Because index must be greater than 0, a line
     * that begins with time= is not matched. A line without bitrate= makes substring throw, and
     * the progress handler catches that.
     */
    protected int parseTime(String s) {
        // Expects a line containing "time=HH:mm:ss.SS bitrate=..."
        int index = s.indexOf("time=");
        if (index > 0) {
            return TimeParser.toMillis(s.substring(index + "time=".length(), s.indexOf("bitrate=")));
        }
        return -1;
    }

    /**
     * Records in AppPreferences that an ffmpeg job has finished successfully, then notifies the
     * listener.
     */
    protected void onSuccess() {
        if (!AppPreferences.getInstance().isFirstProcessFinished()) {
            AppPreferences.getInstance().setFirstProcessFinished(true);
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }

    protected void onFailure() {
        if (listener != null) {
            listener.onFailure();
        }
    }

    protected void resetDuration() {
        duration = 0;
    }

    /**
     * Must be set before execute; any callback that arrives while it is null is dropped.
     */
    public void setListener(FfmpegListener listener) {
        this.listener = listener;
    }

    public interface FfmpegListener {
        void onStart();

        void onProgress(String progress);

        void onSuccess();

        void onFailure();
    }
}
