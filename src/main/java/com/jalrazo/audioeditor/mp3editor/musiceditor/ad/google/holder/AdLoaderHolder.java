package com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.holder;

import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdLoader;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

/**
 * Lets an AdLoader be passed where an AudioTrack is expected; the no-argument constructor
 * leaves the loader null.
 */
public class AdLoaderHolder extends AudioTrack {

    private AdLoader loader;

    public AdLoaderHolder() {
    }

    public AdLoaderHolder(AdLoader loader) {
        this.loader = loader;
    }

    public AdLoader getLoader() {
        return loader;
    }
}
