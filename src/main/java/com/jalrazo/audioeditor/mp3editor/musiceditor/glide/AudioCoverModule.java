package com.jalrazo.audioeditor.mp3editor.musiceditor.glide;

import android.content.Context;

import com.bumptech.glide.e_2;
import com.bumptech.glide.j;

import java.io.InputStream;

/**
 * 加载音频专辑封面
 * The module for loading audio cover programmatically.
 */
public class AudioCoverModule extends com.bumptech.glide.d.a_2 {

    /**
     * Only the registry is used. AudioSource models map to InputStream through
     * AudioCoverLoaderFactory, and context and glide are ignored.
     */
    @Override
    public void a(Context context, e_2 glide, j registry) {
        registry.b(AudioSource.class, InputStream.class, new AudioCoverLoaderFactory());
    }
}
