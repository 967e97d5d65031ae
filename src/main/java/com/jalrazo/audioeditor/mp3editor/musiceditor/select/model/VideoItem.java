package com.jalrazo.audioeditor.mp3editor.musiceditor.select.model;

import java.io.Serializable;

/**
 * One video file. format is the upper-case extension without the dot ("MP4"), duration is in
 * milliseconds and size in bytes. type is 1 while idle and 2 while its preview plays.
 */
public class VideoItem implements Serializable {

    private String title;
    private String path;
    private String format;
    private int duration;
    private long size;
    private int type = 1;

    public VideoItem() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
