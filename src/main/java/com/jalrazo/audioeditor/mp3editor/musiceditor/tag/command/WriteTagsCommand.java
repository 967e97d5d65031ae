/*
 * Builds and runs one ffmpeg command that copies source to output without re-encoding, while
 * setting the title, artist, album, composer, date, disc and track tags. It can also drop or
 * replace the cover stream. All values are fixed in the constructor, and applyTags picks one of
 * three argument lists from coverChanged and coverPath.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.tag.command;

import android.text.TextUtils;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.ffmpeg.FfmpegTask;

public class WriteTagsCommand extends FfmpegTask {
    private String title;
    private String artist;
    private String album;
    private String composer;
    private String year;
    private String disc;
    private String track;
    private String coverPath;
    private String source;
    private String output;
    private boolean coverChanged;

    /**
     * Values go into the "key=value" arguments untouched. An empty string writes an empty tag, and
     * a null becomes the text "null" through string concatenation. year is written under the key
     * date.
     */
    public WriteTagsCommand(String title, String artist, String album, String composer, String year, String disc, String track, String coverPath, String source, String output, boolean coverChanged) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.composer = composer;
        this.year = year;
        this.disc = disc;
        this.track = track;
        this.coverPath = coverPath;
        this.source = source;
        this.output = output;
        this.coverChanged = coverChanged;
    }

    /**
     * There are three cases. With coverChanged and no coverPath, the existing art is removed.
     * With coverChanged and a path, the art is replaced. Without coverChanged, the streams are
     * left as they are.
     */
    public void applyTags() {
        // coverChanged is checked first, so without it coverPath is ignored even if it is set.
        if (coverChanged) {
            // TextUtils.isEmpty treats both null and "" as no cover, so either one removes the
            // art.
            if (TextUtils.isEmpty(coverPath)) {
                execute(new String[]{
                        "-i",
                        source,
                        // drop the video (cover) stream
                        "-vn",
                        // copy coder
                        "-c",
                        "copy",
                        "-metadata",
                        "title=" + title,
                        "-metadata",
                        "artist=" + artist,
                        "-metadata",
                        "album=" + album,
                        "-metadata",
                        "composer=" + composer,
                        "-metadata",
                        "date=" + year,
                        "-metadata",
                        "disc=" + disc,
                        "-metadata",
                        "track=" + track,
                        output
                });
            } else {
                // -map 0:0 keeps only the first stream of the source, and -map 1:0 takes the first
                // stream of the cover file. Any old cover or further streams in the source are
                // left out, and -c copy puts the image in unchanged.
                execute(new String[]{
                        "-i",
                        source,
                        "-i",
                        coverPath,
                        "-map",
                        "0:0",
                        "-map",
                        "1:0",
                        // copy coder
                        "-c",
                        "copy",
                        "-metadata",
                        "title=" + title,
                        "-metadata",
                        "artist=" + artist,
                        "-metadata",
                        "album=" + album,
                        "-metadata",
                        "composer=" + composer,
                        "-metadata",
                        "date=" + year,
                        "-metadata",
                        "disc=" + disc,
                        "-metadata",
                        "track=" + track,
                        output
                });
            }
        } else {
            // With no -map, ffmpeg's default stream selection decides which source streams reach
            // the output.
            execute(new String[]{
                    "-i",
                    source,
                    // copy coder
                    "-c",
                    "copy",
                    "-metadata",
                    "title=" + title,
                    "-metadata",
                    "artist=" + artist,
                    "-metadata",
                    "album=" + album,
                    "-metadata",
                    "composer=" + composer,
                    "-metadata",
                    "date=" + year,
                    "-metadata",
                    "disc=" + disc,
                    "-metadata",
                    "track=" + track,
                    output
            });
        }
    }
}
