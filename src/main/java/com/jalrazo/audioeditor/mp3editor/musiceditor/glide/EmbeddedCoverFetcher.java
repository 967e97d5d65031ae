/*
 * A Glide fetcher that opens the source path with MediaMetadataRetriever and hands the embedded
 * picture bytes to Glide as an in-memory stream. The load finishes inside loadData, so cancel and
 * cleanup have nothing to do.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.glide;

import android.media.MediaMetadataRetriever;

import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * 加载内嵌在文件中的专辑封面
 * A Glide fetcher to load audio album cover embedded within file.
 */
class EmbeddedCoverFetcher implements DataFetcher<InputStream> {

    private AudioSource source;

    public EmbeddedCoverFetcher(AudioSource source) {
        this.source = source;
    }

    @Override
    public void cleanup() { }

    @Override
    public void cancel() { }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(source.getPath());

                byte[] data = retriever.getEmbeddedPicture();
                if (data != null) {
                    callback.onDataReady(new ByteArrayInputStream(data));
                } else {
                    // A file without a picture is reported as ready with null data, not as a
                    // failure.
                    callback.onDataReady((InputStream) null);
                }
            } catch (Exception e) {
                // Only Exceptions reach here; an Error skips this catch, still runs release() in
                // finally, and is rethrown by the outer catch.
                CrashReporter.log(e);
                callback.onLoadFailed(e);
            } finally {
                // Runs whether the inner try returns or throws.
                retriever.release();
            }
        } catch (Throwable t) {
            // Rethrown unchanged, without declaring checked exceptions
            throw sneakyThrow(t);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so nothing is declared; the cast is
     * erased, so t itself is thrown.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
