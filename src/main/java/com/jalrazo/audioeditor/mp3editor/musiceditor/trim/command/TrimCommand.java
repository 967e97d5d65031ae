package com.jalrazo.audioeditor.mp3editor.musiceditor.trim.command;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.ffmpeg.FfmpegTask;

public class TrimCommand extends FfmpegTask {

    private String startTime;
    private String endTime;
    private String inputPath;
    private String outputPath;

    /**
     * Times are stored as decimal strings in seconds, for example 12.5f becomes "12.5".
     */
    public TrimCommand(float start, float end, String inputPath, String outputPath) {
        this.startTime = String.valueOf(start);
        this.endTime = String.valueOf(end);
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    /**
     * With -ss before -i, output timestamps start at the cut point, so -to here acts as a length.
     */
    public void execute() {
        execute(new String[] {"-ss", startTime, "-i", inputPath, "-to", endTime, "-vn", "-map_metadata", "-1", "-c", "copy", outputPath});
    }
}
