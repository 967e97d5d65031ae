package com.jalrazo.audioeditor.mp3editor.musiceditor.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f.e;
import com.bumptech.glide.l;
import com.bumptech.glide.manager.h;

public class AudioRequestManager extends l {

    public AudioRequestManager(
            e_2 glide,
            h lifecycle,
            com.bumptech.glide.manager.k treeNode,
            Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> AudioRequestBuilder<ResourceType> b(Class<ResourceType> resourceClass) {
        // a and b are passed in the glide and context places of the AudioRequestBuilder
        // constructor.
        return new AudioRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    public AudioRequestBuilder<Bitmap> d() {
        // The cast throws ClassCastException unless the inherited method returns an
        // AudioRequestBuilder.
        return (AudioRequestBuilder<Bitmap>) super.d();
    }

    @Override
    public AudioRequestBuilder<Drawable> c() {
        return (AudioRequestBuilder<Drawable>) super.c();
    }

    @Override
    public AudioRequestBuilder<Drawable> b(String path) {
        return (AudioRequestBuilder<Drawable>) super.b(path);
    }

    @Override
    public AudioRequestBuilder<Drawable> b(Object obj) {
        return (AudioRequestBuilder<Drawable>) super.b(obj);
    }

    @Override
    protected void a(e options) {
        // Options always reach super.a as an AudioRequestOptions: any other options are applied to
        // a new one, so the casts back to AudioRequestOptions hold.
        if (options instanceof  AudioRequestOptions) {
            super.a(options);
        } else {
            super.a(new AudioRequestOptions().applyOptions(options));
        }
    }
}
