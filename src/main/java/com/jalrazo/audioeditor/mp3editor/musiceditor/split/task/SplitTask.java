/*
 * Splits one audio file into two with two ffmpeg runs that copy the streams without re-encoding,
 * drop video and strip metadata. splitFirstPart starts the first run. Its success starts the
 * second run from onSuccess, and only the second run's success reaches the superclass.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.split.task;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.ffmpeg.FfmpegTask;

public class SplitTask extends FfmpegTask {

    private String inputPath;

    private float startSec;
    private float endSec;

    /**
     * Marks that the second run has begun, so its success goes to the superclass instead of
     * starting another run.
     */
    private boolean started = false;

    private String firstPath;
    private String secondPath;

    public SplitTask(float startSec, float endSec, String inputPath, String firstPath, String secondPath) {
        this.startSec = startSec;
        this.endSec = endSec;
        this.inputPath = inputPath;
        this.firstPath = firstPath;
        this.secondPath = secondPath;
    }

    public void splitFirstPart() {
        String duration = String.valueOf(startSec);
        String start = String.valueOf(0);

        // The first part runs from 0 to startSec.
        String[] command = {"-ss", start, "-i", inputPath, "-to", duration,
                "-vn", "-map_metadata", "-1", "-c",
                "copy", this.firstPath};
        execute(command);
    }

    @Override
    protected void onSuccess() {
        // After the first part is written, cut the second part before reporting success
        if (!started) {
            started = true;
            // With 100.0 and 200.5, the second run starts at 100.0 and passes 100.5 as -to.
            String duration = String.valueOf(endSec - startSec);
            String start = String.valueOf(startSec);
            String[] command = {"-ss", start, "-i", inputPath, "-to", duration,
                    "-vn", "-map_metadata", "-1", "-c",
                    "copy", this.secondPath};
            execute(command);
        } else {
            super.onSuccess();
        }
    }
}
