package com.jalrazo.audioeditor.mp3editor.musiceditor.speed.ffmpeg;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.ffmpeg.FfmpegTask;

public class SpeedCommand extends FfmpegTask {

    private String inputPath;
    private String outputPath;
    private float speed;

    public SpeedCommand(String inputPath, String outputPath, float speed) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.speed = speed;
    }

    // Plays the audio at speed times its tempo without changing its pitch, e.g. 2.0 halves the
    // length, and drops any video stream.
    public void execute() {
        execute(new String[]{
                "-i",
                inputPath,
                "-af",
                "atempo=" + speed,
                "-vn",
                outputPath
        });
    }
}
