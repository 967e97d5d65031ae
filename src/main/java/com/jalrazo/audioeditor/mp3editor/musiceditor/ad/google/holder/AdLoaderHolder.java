package com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.holder;

import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.NativeAdLoader;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.b.AudioTrack;

/**
 * Lets a NativeAdLoader be passed where an AudioTrack is expected; the no-argument constructor
 * leaves the loader null.
 */
public class AdLoaderHolder extends AudioTrack {

    private NativeAdLoader loader;

    public AdLoaderHolder() {
    }

    public AdLoaderHolder(NativeAdLoader loader) {
        this.loader = loader;
    }

    public NativeAdLoader getLoader() {
        return loader;
    }
}
