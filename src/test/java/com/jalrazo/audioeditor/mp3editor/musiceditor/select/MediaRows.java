/*
 * A content provider that stands in for the MediaStore audio and video tables. Rows added through
 * add are answered to queries in the order they were added, each backed by an empty file on
 * emulated storage. file registers the same path with ShadowMediaPlayer and
 * ShadowMediaMetadataRetriever, so both report the given duration. install must run before any
 * code queries the store.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.select;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The MediaStore's audio and video tables as the picker reads them, with empty files behind the
 * rows on the emulated storage that MediaPlayer and MediaMetadataRetriever know by path.
 */
public class MediaRows extends ContentProvider {

    /**
     * Rows added through add, kept in insertion order; query returns them in that order.
     */
    private final List<ContentValues> audio = new ArrayList<>();
    private final List<ContentValues> video = new ArrayList<>();

    /**
     * Storage is marked mounted first, so code that checks the state before reading finds it
     * available; the provider then answers every URI under MediaStore.AUTHORITY.
     */
    public static MediaRows install() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    }

    /** A file of the given length in ms under the storage root's folder, listed in the store. */
    public File add(String folder, String name, int duration) {
        File file = file(folder, name, duration);
        ContentValues row = new ContentValues();
        // The title drops the extension: "one.mp3" gives "one". A name with no dot makes
        // lastIndexOf return -1, and substring throws.
        row.put(MediaStore.MediaColumns.TITLE, name.substring(0, name.lastIndexOf('.')));
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        // Every row reports the same size, 1000 bytes.
        row.put(MediaStore.MediaColumns.SIZE, 1000L);
        row.put(MediaStore.MediaColumns.DURATION, duration);
        (name.endsWith(".mp4") ? video : audio).add(row);
        return file;
    }

    /** A file MediaPlayer plays for the given ms and whose metadata gives that length. */
    public static File file(String folder, String name, int duration) {
        // An empty folder puts the file directly in the storage root.
        File file = new File(new File(Environment.getExternalStorageDirectory(), folder), name);
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (Exception e) {
            // Wraps the checked IOException so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        // Keyed by absolute path, so a MediaPlayer given that path prepares with no delay and
        // reports the duration in ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(duration, 0));
        // The retriever returns the duration as a decimal string, as METADATA_KEY_DURATION values
        // are.
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(),
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        return file;
    }

    @Override
    public boolean onCreate() {
        // Returning true marks the provider as loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Columns follow the caller's projection; a null projection would fail here.
        MatrixCursor cursor = new MatrixCursor(projection);
        // A URI path containing "/video/" reads the video rows; any other path reads the audio
        // rows. Selection, arguments and sort order are ignored, so every row of that list comes
        // back.
        for (ContentValues row : uri.getPath().contains("/video/") ? video : audio) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // A column the row never set comes back as null.
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is given for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are not supported: insert, delete and update change nothing.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
