/*
 * Serializable value holder for the tag strings and the cover path that TagActivity shows. Every
 * field starts as an empty string, so a fresh instance returns "" rather than null from each
 * getter. The setters store whatever they are given, null included.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.tag.model;

import java.io.Serializable;

public class TagInfo implements Serializable {
    private String title = "";
    private String artist = "";
    private String album = "";
    private String composer = "";
    /**
     * Year, disc and track stay strings. TagActivity parses them as ints, reading disc and track
     * only up to the first "/".
     */
    private String year = "";
    private String disc = "";
    private String track = "";
    private String coverPath = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getComposer() {
        return composer;
    }

    public void setComposer(String composer) {
        this.composer = composer;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDisc() {
        return disc;
    }

    public void setDisc(String disc) {
        this.disc = disc;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
