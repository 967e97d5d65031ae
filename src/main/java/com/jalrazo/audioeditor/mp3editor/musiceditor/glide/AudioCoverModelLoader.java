package com.jalrazo.audioeditor.mp3editor.musiceditor.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

/**
 * 专辑封面模型加载器
 * Audio album cover loader.
 */
class AudioCoverModelLoader implements ModelLoader<AudioSource, InputStream> {

    @Override
    public boolean handles(AudioSource audioSource) {
        // We will always try to fetch album cover image for all sources.
        return true;
    }

    @Override
    public LoadData<InputStream> buildLoadData(AudioSource audioSource, int width, int height, Options options) {
        // Only the path is passed besides the fetcher. Width, height and options are ignored, so
        // the cover is read whole.
        return new LoadData<>(new ObjectKey(audioSource.getPath()), new EmbeddedCoverFetcher(audioSource));
    }
}
