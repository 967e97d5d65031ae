/*
 * Cuts one audio file with ffmpeg in stream-copy mode, from a start second for a given length, and
 * drops video and metadata from the output.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.trim.command;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.ffmpeg.FfmpegTask;

public class TrimCommand extends FfmpegTask {

    private String startTime;
    private String length;
    private String inputPath;
    private String outputPath;

    /**
     * Both values are seconds, as TrimPresenter passes them; for example, 3.0 and 4.0 keep the
     * audio from 3 s to 7 s.
     */
    public TrimCommand(float start, float length, String inputPath, String outputPath) {
        this.startTime = String.valueOf(start);
        this.length = String.valueOf(length);
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    public void execute() {
        // With -ss placed before -i, the input is sought first and output timestamps start at
        // zero, so giving the length to -to ends the copy that many seconds after the start.
        execute(new String[] {"-ss", startTime, "-i", inputPath, "-to", length, "-vn", "-map_metadata", "-1", "-c", "copy", outputPath});
    }
}
