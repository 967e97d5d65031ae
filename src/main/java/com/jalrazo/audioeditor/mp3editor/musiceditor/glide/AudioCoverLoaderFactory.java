/*
 * Gives Glide a new AudioCoverModelLoader for AudioSource models each time build is called; the
 * factory keeps no state, so teardown has nothing to release.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.glide;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

class AudioCoverLoaderFactory implements ModelLoaderFactory<AudioSource, InputStream> {

    @Override
    public ModelLoader<AudioSource, InputStream> build(MultiModelLoaderFactory factory) {
        return new AudioCoverModelLoader();
    }

    @Override
    public void teardown() {
    }
}
