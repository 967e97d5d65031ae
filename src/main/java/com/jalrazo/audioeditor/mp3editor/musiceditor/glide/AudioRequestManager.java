package com.jalrazo.audioeditor.mp3editor.musiceditor.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class AudioRequestManager extends RequestManager {

    public AudioRequestManager(
            Glide glide,
            Lifecycle lifecycle,
            RequestManagerTreeNode treeNode,
            Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> AudioRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // glide and context are passed in the glide and context places of the
        // AudioRequestBuilder constructor.
        return new AudioRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public AudioRequestBuilder<Bitmap> asBitmap() {
        // The cast throws ClassCastException unless the inherited method returns an
        // AudioRequestBuilder.
        return (AudioRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public AudioRequestBuilder<Drawable> asDrawable() {
        return (AudioRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public AudioRequestBuilder<Drawable> load(String path) {
        return (AudioRequestBuilder<Drawable>) super.load(path);
    }

    @Override
    public AudioRequestBuilder<Drawable> load(Object obj) {
        return (AudioRequestBuilder<Drawable>) super.load(obj);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // Options always reach super.setRequestOptions as an AudioRequestOptions: any other options are applied to
        // a new one, so the casts back to AudioRequestOptions hold.
        if (options instanceof  AudioRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new AudioRequestOptions().applyOptions(options));
        }
    }
}
