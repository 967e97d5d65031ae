/*
 * Wraps one ffmpeg reverse job. The constructor stores both paths, and execute() builds an
 * eight-entry argument array and passes it to FfmpegTask's execute(String[]), whose listener
 * reports the result.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.reverse.ffmpeg;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.ffmpeg.FfmpegTask;

public class ReverseCommand extends FfmpegTask {

    private String inputPath;
    private String outputPath;

    public ReverseCommand(String inputPath, String outputPath) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    // Reverses the audio stream, drops any video stream and strips metadata.
    public void execute() {
        String[] commands = new String[8];
        // Options placed between the input path and outputPath apply to the output file.
        commands[0] = "-i";
        commands[1] = inputPath;
        commands[2]= "-af";
        commands[3] = "areverse";
        commands[4] = "-vn";
        commands[5] = "-map_metadata";
        commands[6] = "-1";
        commands[7] = outputPath;
        execute(commands);
    }
}
