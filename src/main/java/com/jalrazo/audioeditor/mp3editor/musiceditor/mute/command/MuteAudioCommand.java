/*
 * Builds an FFmpeg argument list that silences one span of an audio file and hands it to the
 * inherited execute(String[]) of FfmpegTask. The constructor only stores the span in seconds and
 * both paths. Nothing runs until execute() is called.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.mute.command;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.ffmpeg.FfmpegTask;

public class MuteAudioCommand extends FfmpegTask {
    private float startTime;
    private float endTime;
    private String inputPath;
    private String outputPath;

    public MuteAudioCommand(float startTime, float endTime, String inputPath, String outputPath) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    // Sets the volume to zero between startTime and endTime (seconds) and drops video and metadata
    public void execute() {
        // The float bounds are joined as Java's own float text, so a span of 12.5 to 30 seconds
        // becomes between(t, 12.5, 30.0) inside the filter.
        execute(new String[]{"-i", inputPath,
                "-af", "volume=enable='between(t, " + startTime + ", " + endTime + ")':volume=0",
                "-vn", "-map_metadata", "-1", outputPath});
    }
}
