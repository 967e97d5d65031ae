/*
 * Registers the album cover loader when Glide sets up its registry, so that AudioSource models can
 * be loaded as InputStreams read from the file's embedded picture.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

/**
 * 加载音频专辑封面
 * The module for loading audio cover programmatically.
 */
public class AudioCoverModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.append(AudioSource.class, InputStream.class, new AudioCoverLoaderFactory());
    }
}
