package com.jalrazo.audioeditor.mp3editor.musiceditor.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

public class AudioRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so only code in this package, such as AudioRequestManager.as(Class), creates
     * builders.
     */
    AudioRequestBuilder(Glide glide, RequestManager glideRequests, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, glideRequests, transcodeClass, context);
    }

    public AudioRequestBuilder<TranscodeType> applyRequestOptions(RequestOptions options) {
        return (AudioRequestBuilder<TranscodeType>) super.apply(options);
    }

    public AudioRequestBuilder<TranscodeType> loadObject(Object obj) {
        return (AudioRequestBuilder<TranscodeType>) super.load(obj);
    }

    public AudioRequestBuilder<TranscodeType> loadString(String path) {
        return (AudioRequestBuilder<TranscodeType>) super.load(path);
    }

    public AudioRequestBuilder<TranscodeType> copyRequest() {
        return (AudioRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * Each override calls its named method, which calls super, so the two never call each other in
     * a loop. Calls made through RequestBuilder keep the AudioRequestBuilder type.
     */
    @Override
    public RequestBuilder<TranscodeType> clone() {
        return copyRequest();
    }

    @Override
    public RequestBuilder<TranscodeType> apply(RequestOptions options) {
        return applyRequestOptions(options);
    }

    @Override
    public RequestBuilder<TranscodeType> load(Object obj) {
        return loadObject(obj);
    }

    @Override
    public RequestBuilder<TranscodeType> load(String path) {
        return loadString(path);
    }
}
