package com.jalrazo.audioeditor.mp3editor.musiceditor.glide;

import com.bumptech.glide.c.c.n;
import com.bumptech.glide.c.j;

import java.io.InputStream;

/**
 * 专辑封面模型加载器
 * Audio album cover loader.
 */
class AudioCoverModelLoader implements n<AudioSource, InputStream> {

    @Override
    public boolean a(AudioSource audioSource) {
        // We will always try to fetch album cover image for all sources.
        return true;
    }

    @Override
    public n.a_2<InputStream> a(AudioSource audioSource, int width, int height, j options) {
        // Only the path is passed besides the fetcher. Width, height and options are ignored, so
        // the cover is read whole.
        return new n.a_2<>(new com.bumptech.glide.g.b(audioSource.getPath()), new EmbeddedCoverFetcher(audioSource));
    }
}
