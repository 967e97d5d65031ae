/*
 * Stores compression settings and both paths, and execute turns them into an ffmpeg-style argument
 * array for the inherited execute(String[]), whose listener reports start, progress and outcome.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.compress.transcode;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.ffmpeg.FfmpegTask;

public class CompressTask extends FfmpegTask {

    private int channels;
    private int bitrate;
    private int sampleRate;
    private String inputPath;
    private String outputPath;

    public CompressTask(int channels, int bitrate, int sampleRate, String inputPath, String outputPath) {
        this.channels = channels;
        this.bitrate = bitrate;
        this.sampleRate = sampleRate;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    /**
     * Input comes first so the options after it apply to the output; channels 2, bitrate 128000
     * and rate 44100 give "-ac 2 -ab 128000 -ar 44100".
     */
    public void execute() {
        execute(new String[]{
                "-i", inputPath,
                // 设置单声道（1）或者双声道（2）
                "-ac", String.valueOf(channels),
                // 设置比特率
                "-ab", String.valueOf(bitrate),
                // 设置采样率
                "-ar", String.valueOf(sampleRate),
                // 去掉音频封面数据
                "-vn",
                // 去掉媒体文件的metadata信息
                "-map_metadata", "-1",
                outputPath});
    }

}
