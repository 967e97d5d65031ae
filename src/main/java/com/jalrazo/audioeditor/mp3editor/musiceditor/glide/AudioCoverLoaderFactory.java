package com.jalrazo.audioeditor.mp3editor.musiceditor.glide;

import com.bumptech.glide.c.c.n;
import com.bumptech.glide.c.c.o;
import com.bumptech.glide.c.c.r;

import java.io.InputStream;

class AudioCoverLoaderFactory implements o<AudioSource, InputStream> {

    @Override
    public n<AudioSource, InputStream> a(r factory) {
        return new AudioCoverModelLoader();
    }
}
