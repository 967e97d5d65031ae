package com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.holder;

import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.NativeAdLoader;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.b.VideoItem;

/**
 * Lets a NativeAdLoader be passed where a VideoItem is expected; the loader is fixed at
 * construction.
 */
public class ScopedAdLoaderHolder extends VideoItem {

    private NativeAdLoader loader;

    public ScopedAdLoaderHolder(NativeAdLoader loader) {
        this.loader = loader;
    }

    public NativeAdLoader getLoader() {
        return loader;
    }
}
