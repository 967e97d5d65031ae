package com.jalrazo.audioeditor.mp3editor.musiceditor.volume.ffmpeg;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.ffmpeg.FfmpegTask;

public class VolumeCommand extends FfmpegTask {

    private String inputPath;
    private String outputPath;
    private int volume;

    public VolumeCommand(String inputPath, String outputPath, int volume) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.volume = volume;
    }

    // Raises or lowers the audio by volume decibels, e.g. -5 gives "volume=-5dB", and drops any
    // video stream.
    public void execute() {
        execute(new String[]{
                "-i",
                inputPath,
                "-af",
                "volume=" + volume + "dB",
                "-vn",
                outputPath
        });
    }
}
