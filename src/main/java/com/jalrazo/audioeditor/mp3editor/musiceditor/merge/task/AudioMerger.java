package com.jalrazo.audioeditor.mp3editor.musiceditor.merge.task;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.ffmpeg.FfmpegTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the inputs, in list order, into one file. The concat filter re-encodes, so inputs of
 * different formats and sample rates can be joined.
 */
public class AudioMerger extends FfmpegTask {

    private List<String> inputPaths;
    private String outputPath;

    public AudioMerger(List<String> inputPaths, String outputPath) {
        this.inputPaths = inputPaths;
        this.outputPath = outputPath;
    }

    public void execute() {
        List<String> cmd = new ArrayList<>();
        StringBuilder filter = new StringBuilder();
        for (int i = 0; i < inputPaths.size(); i++) {
            cmd.add("-i");
            cmd.add(inputPaths.get(i));
            filter.append("[").append(i).append(":a]");
        }
        filter.append("concat=n=").append(inputPaths.size()).append(":v=0:a=1[out]");
        cmd.add("-filter_complex");
        cmd.add(filter.toString());
        cmd.add("-map");
        cmd.add("[out]");
        cmd.add("-vn");
        cmd.add("-map_metadata");
        cmd.add("-1");
        cmd.add(outputPath);
        execute(cmd.toArray(new String[0]));
    }

    /**
     * Every input prints its own "Duration:" line; the total is their sum.
     */
    @Override
    protected int parseDuration(String s) {
        int duration = super.parseDuration(s);
        if (duration > 0) {
            return this.duration + duration;
        }
        return duration;
    }
}
