package com.jalrazo.audioeditor.mp3editor.musiceditor.mix.task;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.ffmpeg.FfmpegTask;

/**
 * Mixes two inputs into one file, each at its own volume. mode is "longest" or "shortest", amix's
 * duration values.
 */
public class MixTask extends FfmpegTask {

    private String firstPath;
    private String secondPath;
    private float firstVolume;
    private float secondVolume;
    private String mode;
    private String outputPath;

    public MixTask(String firstPath, String secondPath, float firstVolume, float secondVolume,
                   String mode, String outputPath) {
        this.firstPath = firstPath;
        this.secondPath = secondPath;
        this.firstVolume = firstVolume;
        this.secondVolume = secondVolume;
        this.mode = mode;
        this.outputPath = outputPath;
    }

    public void start() {
        // String.valueOf keeps the decimal point whatever the locale.
        String filter = "[0:a]volume=" + String.valueOf(firstVolume) + "[a0];"
                + "[1:a]volume=" + String.valueOf(secondVolume) + "[a1];"
                + "[a0][a1]amix=inputs=2:duration=" + mode;
        execute(new String[]{
                "-i", firstPath, "-i", secondPath,
                "-filter_complex", filter,
                "-vn", "-map_metadata", "-1", outputPath
        });
    }

    /**
     * Each input prints its own "Duration:" line; the total is the longer or the shorter one, as
     * the mode says.
     */
    @Override
    protected int parseDuration(String s) {
        int duration = super.parseDuration(s);
        if (duration > 0 && this.duration > 0) {
            return "longest".equals(mode) ? Math.max(this.duration, duration)
                    : Math.min(this.duration, duration);
        }
        return duration;
    }
}
