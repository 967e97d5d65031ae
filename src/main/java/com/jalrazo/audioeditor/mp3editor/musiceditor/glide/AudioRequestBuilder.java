package com.jalrazo.audioeditor.mp3editor.musiceditor.glide;

import android.content.Context;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f.e;
import com.bumptech.glide.k;
import com.bumptech.glide.l;

public class AudioRequestBuilder<TranscodeType> extends k<TranscodeType> implements Cloneable {

    /**
     * Package-private, so only code in this package, such as AudioRequestManager.b(Class), creates
     * builders.
     */
    AudioRequestBuilder(e_2 glide, l glideRequests, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, glideRequests, transcodeClass, context);
    }

    public AudioRequestBuilder<TranscodeType> applyRequestOptions(e options) {
        return (AudioRequestBuilder<TranscodeType>) super.b(options);
    }

    public AudioRequestBuilder<TranscodeType> loadObject(Object obj) {
        return (AudioRequestBuilder<TranscodeType>) super.b(obj);
    }

    public AudioRequestBuilder<TranscodeType> loadString(String path) {
        return (AudioRequestBuilder<TranscodeType>) super.b(path);
    }

    public AudioRequestBuilder<TranscodeType> copyRequest() {
        return (AudioRequestBuilder<TranscodeType>) super.b();
    }

    /**
     * Each override calls its named method, which calls super, so the two never call each other in
     * a loop. Calls made through k keep the AudioRequestBuilder type.
     */
    @Override
    public k b() {
        return copyRequest();
    }

    @Override
    public k b(e options) {
        return applyRequestOptions(options);
    }

    @Override
    public k b(Object obj) {
        return loadObject(obj);
    }

    @Override
    public k b(String path) {
        return loadString(path);
    }

    @Override
    public Object clone() {
        return copyRequest();
    }
}
