/*
 * Runs ffmpeg once to read source and write its container metadata as an ffmetadata text file at
 * metadataPath; exportMetadata only builds that argument list and executes it.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.tag.command;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.ffmpeg.FfmpegTask;

public class WriteMetadataFileCommand extends FfmpegTask {
    private String source;
    private String metadataPath;

    public WriteMetadataFileCommand(String source, String metadataPath) {
        this.source = source;
        this.metadataPath = metadataPath;
    }

    public void exportMetadata() {
        execute(new String[]{
                "-i",
                source,
                "-f",
                "ffmetadata",
                metadataPath
        });
    }
}
