package com.jalrazo.audioeditor.mp3editor.musiceditor.video.task;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.ffmpeg.FfmpegTask;

public class ConvertTask extends FfmpegTask {

    private String inputPath;
    private String outputPath;

    public ConvertTask(String inputPath, String outputPath) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    /**
     * Only input and output paths are passed, with "-vn" to drop the video stream, so ffmpeg
     * picks the output format from the output file's extension.
     */
    public void start() {
        execute(new String[]{
                "-i", inputPath, "-vn", outputPath
        });
    }
}
