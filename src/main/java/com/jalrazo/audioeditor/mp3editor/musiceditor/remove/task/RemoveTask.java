package com.jalrazo.audioeditor.mp3editor.musiceditor.remove.task;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.ffmpeg.FfmpegTask;

/**
 * Writes a track without the part between startSec and endSec. It runs as three ffmpeg runs
 * chained through onSuccess: the part before startSec to headPath, the part after endSec to
 * tailPath, then both joined into outputPath.
 */
public class RemoveTask extends FfmpegTask {

    private float startSec;
    private float endSec;
    private int durationMs;

    private String inputPath;
    private String headPath;
    private String tailPath;
    private String outputPath;

    private int step = 0;

    public RemoveTask(float startSec, float endSec, int durationMs, String inputPath, String headPath,
                      String tailPath, String outputPath) {
        this.startSec = startSec;
        this.endSec = endSec;
        this.durationMs = durationMs;
        this.inputPath = inputPath;
        this.headPath = headPath;
        this.tailPath = tailPath;
        this.outputPath = outputPath;
    }

    /**
     * Starts the first run. Each later run starts only after the one before it succeeds.
     */
    public void execute() {
        step = 0;
        // With -ss placed before -i, output timestamps restart at zero, so -to works as a length.
        execute(new String[]{"-ss", String.valueOf(0), "-i", inputPath, "-to", String.valueOf(startSec),
                "-vn", "-map_metadata", "-1", "-c", "copy", headPath});
    }

    @Override
    protected void onSuccess() {
        step++;
        if (step == 1) {
            // The tail runs from endSec to the end of the track, e.g. end 65 of 200000 ms keeps 135 s.
            execute(new String[]{"-ss", String.valueOf(endSec), "-i", inputPath,
                    "-to", String.valueOf(durationMs / 1000f - endSec),
                    "-vn", "-map_metadata", "-1", "-c", "copy", tailPath});
        } else if (step == 2) {
            // The concat filter decodes both halves, so the joined file gets one header with the
            // right length.
            execute(new String[]{"-i", headPath, "-i", tailPath,
                    "-filter_complex", "[0:a][1:a]concat=n=2:v=0:a=1",
                    "-vn", "-map_metadata", "-1", outputPath});
        } else {
            super.onSuccess();
        }
    }
}
