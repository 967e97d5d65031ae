/*
 * Wraps one ffmpeg run that reads inputPath, drops any video stream (-vn), clears global metadata
 * (-map_metadata -1) and writes outputPath, whose extension decides the output format.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.convert.command;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.ffmpeg.FfmpegTask;

public class ConvertCommand extends FfmpegTask {
    private String inputPath;
    private String outputPath;

    public ConvertCommand(String inputPath, String outputPath) {
        super();
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    public void run() {
        execute(new String[]{
                "-i", inputPath, "-vn",
                "-map_metadata", "-1", outputPath
        });
    }
}
