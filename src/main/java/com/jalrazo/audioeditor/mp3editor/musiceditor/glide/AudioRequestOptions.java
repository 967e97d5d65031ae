/*
 * A RequestOptions subclass that keeps its own type through chained calls, so the request manager
 * can hold it as its options. Each named setter does the work through super. Each override of a
 * RequestOptions method forwards to its named setter, and never the other way round, which keeps
 * the pair from calling each other forever. Plain RequestOptions are turned into this type with
 * applyOptions.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Each public setter calls the matching method of RequestOptions through super and casts the result back, so
 * chained calls keep the AudioRequestOptions type. The cast throws ClassCastException if super
 * returns another type.
 */
public final class AudioRequestOptions extends RequestOptions implements Cloneable {
    public AudioRequestOptions setSizeMultiplier(float sizeMultiplier) {
        // This must stay super.sizeMultiplier. Calling this.sizeMultiplier would reach the override below, which calls this
        // setter again and never returns.
        return (AudioRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * Like every named setter below, this calls super and never the override of the same name,
     * since that override calls back here.
     */
    public AudioRequestOptions setOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (AudioRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * The disk cache strategy chooses what Glide writes to and reads from disk for this request.
     */
    public AudioRequestOptions setDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AudioRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * Priority sets this load's order among pending loads.
     */
    public AudioRequestOptions setPriority(Priority priority) {
        return (AudioRequestOptions) super.priority(priority);
    }

    public AudioRequestOptions setPlaceholder(int resourceId) {
        return (AudioRequestOptions) super.placeholder(resourceId);
    }

    /**
     * Passing true keeps the result out of the memory cache for this request.
     */
    public AudioRequestOptions setSkipMemoryCache(boolean skip) {
        return (AudioRequestOptions) super.skipMemoryCache(skip);
    }

    /**
     * Both sizes go to super.override unchanged and fix the size Glide loads at.
     */
    public AudioRequestOptions setOverrideSize(int width, int height) {
        return (AudioRequestOptions) super.override(width, height);
    }

    public AudioRequestOptions setSignature(Key signature) {
        return (AudioRequestOptions) super.signature(signature);
    }

    /**
     * The cast needs super.clone() to keep this object's runtime class.
     */
    public AudioRequestOptions copyOptions() {
        return (AudioRequestOptions) super.clone();
    }

    /**
     * The generic form ties the value to the option's type; the raw override below calls it
     * unchecked.
     */
    public <T> AudioRequestOptions setOptionValue(Option<T> option, T value) {
        return (AudioRequestOptions) super.set(option, value);
    }

    public AudioRequestOptions setResourceClass(Class<?> resourceClass) {
        return (AudioRequestOptions) super.decode(resourceClass);
    }

    public AudioRequestOptions setDownsampleStrategy(DownsampleStrategy downsampleStrategy) {
        return (AudioRequestOptions) super.downsample(downsampleStrategy);
    }

    /**
     * centerCrop, centerInside and fitCenter each choose how the image is scaled into the target
     * size.
     */
    public AudioRequestOptions setCenterCrop() {
        return (AudioRequestOptions) super.centerCrop();
    }

    public AudioRequestOptions setCenterInside() {
        return (AudioRequestOptions) super.centerInside();
    }

    public AudioRequestOptions setFitCenter() {
        return (AudioRequestOptions) super.fitCenter();
    }

    /**
     * Only Bitmap transformations are typed here, but the raw transform override below forwards
     * any Transformation.
     */
    public AudioRequestOptions setTransformation(Transformation<Bitmap> transformation) {
        return (AudioRequestOptions) super.transform(transformation);
    }

    /**
     * Merges the given options into this one; the request manager calls it on a new instance to
     * convert plain RequestOptions.
     */
    public AudioRequestOptions applyOptions(RequestOptions options) {
        return (AudioRequestOptions) super.apply(options);
    }

    public AudioRequestOptions setCircleCrop() {
        return (AudioRequestOptions) super.circleCrop();
    }

    public AudioRequestOptions setNoTransformation() {
        return (AudioRequestOptions) super.dontTransform();
    }

    /**
     * The overrides of RequestOptions route back to the named setters, so calls made through type
     * RequestOptions still return an AudioRequestOptions.
     */
    @Override
    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        // Returns this type at run time, while the declared return stays RequestOptions as the
        // overridden signature requires.
        return setSizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions placeholder(int resourceId) {
        return setPlaceholder(resourceId);
    }

    @Override
    public RequestOptions override(int width, int height) {
        return setOverrideSize(width, height);
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return setDiskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return setDownsampleStrategy(downsampleStrategy);
    }

    @Override
    public RequestOptions signature(Key signature) {
        return setSignature(signature);
    }

    @Override
    public RequestOptions set(Option option, Object value) {
        // Raw Option and Object match the erased signature of super; the call to the generic
        // setter is unchecked.
        return setOptionValue(option, value);
    }

    @Override
    public RequestOptions transform(Transformation transformation) {
        return setTransformation(transformation);
    }

    @Override
    public RequestOptions apply(RequestOptions options) {
        return applyOptions(options);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return setPriority(priority);
    }

    @Override
    public RequestOptions decode(Class resourceClass) {
        // Raw Class, as in the erased super signature; the class is passed on as given.
        return setResourceClass(resourceClass);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean skip) {
        return setSkipMemoryCache(skip);
    }

    /**
     * clone() goes through copyOptions(), so it copies by way of super.clone().
     */
    @Override
    public RequestOptions clone() {
        return copyOptions();
    }

    @Override
    public RequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return setOnlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @Override
    public RequestOptions dontTransform() {
        // Like the crop and fit overrides after it, this takes no argument and returns the named
        // setter's result.
        return setNoTransformation();
    }

    @Override
    public RequestOptions circleCrop() {
        return setCircleCrop();
    }

    @Override
    public RequestOptions fitCenter() {
        return setFitCenter();
    }

    @Override
    public RequestOptions centerInside() {
        return setCenterInside();
    }

    @Override
    public RequestOptions centerCrop() {
        return setCenterCrop();
    }
}
