package com.jalrazo.audioeditor.mp3editor.musiceditor.glide;

import android.media.MediaMetadataRetriever;

import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.bumptech.glide.i;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * 加载内嵌在文件中的专辑封面
 * A Glide fetcher to load audio album cover embedded within file.
 */
class EmbeddedCoverFetcher implements com.bumptech.glide.c.a.c<InputStream> {

    private AudioSource source;

    public EmbeddedCoverFetcher(AudioSource source) {
        this.source = source;
    }

    @Override
    public void a() { }

    @Override
    public void b() { }

    @Override
    public Class<InputStream> c() {
        return InputStream.class;
    }

    @Override
    public com.bumptech.glide.c.a_2 d() {
        return com.bumptech.glide.c.a_2.LOCAL;
    }

    @Override
    public void a(i priority, com.bumptech.glide.c.a.c.a_2<? super InputStream> callback) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // release() in finally frees the retriever whether setDataSource or
                // getEmbeddedPicture succeeds or throws.
                retriever.setDataSource(source.getPath());

                byte[] data = retriever.getEmbeddedPicture();
                if (data != null) {
                    callback.a(new ByteArrayInputStream(data));
                } else {
                    // When there is no embedded picture, the callback gets null, not an empty
                    // stream.
                    callback.a((InputStream) null);
                }
            } catch (Exception e) {
                CrashReporter.log(e);
            } finally {
                retriever.release();
            }
        } catch (Throwable t) {
            // Rethrown unchanged, without declaring checked exceptions
            throw sneakyThrow(t);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so no throws clause is needed. The
     * erased cast rethrows t itself, and the return type lets callers write throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
