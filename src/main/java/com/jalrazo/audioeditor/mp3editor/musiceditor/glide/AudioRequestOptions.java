package com.jalrazo.audioeditor.mp3editor.musiceditor.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.c.b.i;
import com.bumptech.glide.c.d.a.j;
import com.bumptech.glide.c.h;
import com.bumptech.glide.c.m;
import com.bumptech.glide.f.e;

/**
 * Each public setter calls the matching method of e through super and casts the result back, so
 * chained calls keep the AudioRequestOptions type. The cast throws ClassCastException if super
 * returns another type.
 */
public final class AudioRequestOptions extends e implements Cloneable {
    public AudioRequestOptions setSizeMultiplier(float sizeMultiplier) {
        // This must stay super.b. Calling this.b would reach the override below, which calls this
        // setter again and never returns.
        return (AudioRequestOptions) super.b(sizeMultiplier);
    }

    public AudioRequestOptions setOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (AudioRequestOptions) super.d(onlyRetrieveFromCache);
    }

    public AudioRequestOptions setDiskCacheStrategy(i diskCacheStrategy) {
        return (AudioRequestOptions) super.b(diskCacheStrategy);
    }

    public AudioRequestOptions setPriority(com.bumptech.glide.i priority) {
        return (AudioRequestOptions) super.b(priority);
    }

    public AudioRequestOptions setOverrideSizeOrDefault(int size) {
        return (AudioRequestOptions) super.b(size);
    }

    public AudioRequestOptions setSkipMemoryCache(boolean skip) {
        return (AudioRequestOptions) super.c(skip);
    }

    public AudioRequestOptions setOverrideSize(int width, int height) {
        return (AudioRequestOptions) super.b(width, height);
    }

    public AudioRequestOptions setEncodeFormat(h encodeFormat) {
        return (AudioRequestOptions) super.b(encodeFormat);
    }

    public AudioRequestOptions copyOptions() {
        return (AudioRequestOptions) super.l();
    }

    public <T> AudioRequestOptions setOptionValue(com.bumptech.glide.c.i<T> option, T value) {
        return (AudioRequestOptions) super.b(option, value);
    }

    public AudioRequestOptions setResourceClass(Class<?> resourceClass) {
        return (AudioRequestOptions) super.b(resourceClass);
    }

    public AudioRequestOptions setDownsampleStrategy(j downsampleStrategy) {
        return (AudioRequestOptions) super.b(downsampleStrategy);
    }

    public AudioRequestOptions setCenterCrop() {
        return (AudioRequestOptions) super.k();
    }

    public AudioRequestOptions setCenterInside() {
        return (AudioRequestOptions) super.j();
    }

    public AudioRequestOptions setFitCenter() {
        return (AudioRequestOptions) super.i();
    }

    public AudioRequestOptions setTransformation(m<Bitmap> transformation) {
        return (AudioRequestOptions) super.b(transformation);
    }

    public AudioRequestOptions applyOptions(e options) {
        return (AudioRequestOptions) super.b(options);
    }

    public AudioRequestOptions setCircleCrop() {
        return (AudioRequestOptions) super.h();
    }

    public AudioRequestOptions setNoTransformation() {
        return (AudioRequestOptions) super.g();
    }

    /**
     * The overrides of e route back to the named setters, so calls made through type e still
     * return an AudioRequestOptions.
     */
    @Override
    public e b(float sizeMultiplier) {
        return setSizeMultiplier(sizeMultiplier);
    }

    @Override
    public e b(int size) {
        return setOverrideSizeOrDefault(size);
    }

    @Override
    public e b(int width, int height) {
        return setOverrideSize(width, height);
    }

    @Override
    public e b(i diskCacheStrategy) {
        return setDiskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public e b(j downsampleStrategy) {
        return setDownsampleStrategy(downsampleStrategy);
    }

    @Override
    public e b(h encodeFormat) {
        return setEncodeFormat(encodeFormat);
    }

    /**
     * The option type here is raw, so the value is passed unchecked to setOptionValue and is not
     * checked against the option's type.
     */
    @Override
    public e b(com.bumptech.glide.c.i option, Object value) {
        return setOptionValue(option, value);
    }

    @Override
    public e b(m transformation) {
        return setTransformation(transformation);
    }

    @Override
    public e b(e options) {
        return applyOptions(options);
    }

    @Override
    public e b(com.bumptech.glide.i priority) {
        return setPriority(priority);
    }

    @Override
    public e b(Class resourceClass) {
        return setResourceClass(resourceClass);
    }

    @Override
    public e c(boolean skip) {
        return setSkipMemoryCache(skip);
    }

    /**
     * clone() and l() both go through copyOptions(), so both copy by way of super.l().
     */
    @Override
    public Object clone() {
        return copyOptions();
    }

    @Override
    public e d(boolean onlyRetrieveFromCache) {
        return setOnlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @Override
    public e g() {
        return setNoTransformation();
    }

    @Override
    public e h() {
        return setCircleCrop();
    }

    @Override
    public e i() {
        return setFitCenter();
    }

    @Override
    public e j() {
        return setCenterInside();
    }

    @Override
    public e k() {
        return setCenterCrop();
    }

    @Override
    public e l() {
        return copyOptions();
    }
}
