package com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.holder;

import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdLoader;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.VideoItem;

/**
 * Lets an AdLoader be passed where a VideoItem is expected; the loader is fixed at
 * construction.
 */
public class ScopedAdLoaderHolder extends VideoItem {

    private AdLoader loader;

    public ScopedAdLoaderHolder(AdLoader loader) {
        this.loader = loader;
    }

    public AdLoader getLoader() {
        return loader;
    }
}
