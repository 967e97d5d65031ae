package com.jalrazo.audioeditor.mp3editor.musiceditor.select.data;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the MediaStore's audio. Rows whose file is gone or whose duration is unknown are left
 * out, and every result is a new list that callers may add to.
 */
public class AudioQuery {

    private static final String[] PROJECTION = new String[]{
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DURATION
    };

    /**
     * The formats the tools write and read back: mp3, aac, m4a and wav.
     */
    private static final String[] FORMATS = new String[]{"%.mp3", "%.aac", "%.m4a", "%.wav"};

    /**
     * Every audio file, newest first.
     */
    public List<AudioTrack> queryDefaultAudio() {
        return query(null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
    }

    /**
     * Only files of the formats in FORMATS, newest first.
     */
    public List<AudioTrack> queryAudioByFormats() {
        String selection = MediaStore.Audio.Media.DATA + " LIKE ? OR "
                + MediaStore.Audio.Media.DATA + " LIKE ? OR "
                + MediaStore.Audio.Media.DATA + " LIKE ? OR "
                + MediaStore.Audio.Media.DATA + " LIKE ?";
        return query(selection, FORMATS, MediaStore.Audio.Media.DATE_ADDED + " DESC");
    }

    /**
     * Every audio file, by title.
     */
    public List<AudioTrack> queryAudioTracks() {
        return query(null, null, MediaStore.Audio.Media.TITLE);
    }

    private List<AudioTrack> query(String selection, String[] selectionArgs, String sortOrder) {
        List<AudioTrack> tracks = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = MusicEditorApplication.getAppContext().getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION, selection, selectionArgs, sortOrder);
            if (cursor == null) {
                return tracks;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                int duration = cursor.getInt(3);
                if (TextUtils.isEmpty(path) || !new File(path).exists() || duration <= 0) {
                    continue;
                }
                String name = new File(path).getName();
                int dot = name.lastIndexOf(".");
                AudioTrack track = new AudioTrack();
                track.setTitle(cursor.getString(0));
                track.setPath(path);
                // "song.mp3" gives "MP3"; a name without a dot gives "".
                track.setFormat(dot < 0 ? "" : name.substring(dot + 1).toUpperCase());
                track.setSize(cursor.getLong(2));
                track.setDuration(duration);
                tracks.add(track);
            }
        } catch (Exception e) {
            CrashReporter.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tracks;
    }
}
