/*
 * Runs one MediaStore query for external videos, asking for title, path, size and duration, and
 * turns each usable row into a VideoItem. Columns are read by position, so the cursor indices
 * follow the order of PROJECTION. Any exception is logged and the rows gathered so far are
 * returned. The cursor is closed whether the loop finishes or fails.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.select.data;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the MediaStore's videos, newest first. Rows whose file is gone or whose duration is
 * unknown are left out, and the result is a new list that callers may add to.
 */
public class VideoQuery {

    /**
     * The order is part of the contract: index 0 is title, 1 is path, 2 is size and 3 is duration,
     * as queryVideos reads them.
     */
    private static final String[] PROJECTION = new String[]{
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DURATION
    };

    public List<VideoItem> queryVideos() {
        List<VideoItem> videos = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = MusicEditorApplication.getAppContext().getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null,
                    MediaStore.Video.Media.DATE_ADDED + " DESC");
            // With no cursor the caller gets an empty list, not null.
            if (cursor == null) {
                return videos;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                int duration = cursor.getInt(3);
                if (TextUtils.isEmpty(path) || !new File(path).exists() || duration <= 0) {
                    continue;
                }
                String name = new File(path).getName();
                int dot = name.lastIndexOf(".");
                VideoItem video = new VideoItem();
                video.setTitle(cursor.getString(0));
                video.setPath(path);
                // "clip.mp4" gives "MP4"; a name without a dot gives "".
                video.setFormat(dot < 0 ? "" : name.substring(dot + 1).toUpperCase());
                video.setSize(cursor.getLong(2));
                video.setDuration(duration);
                videos.add(video);
            }
        } catch (Exception e) {
            // A failure part way through still returns the partial list built before it.
            CrashReporter.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videos;
    }
}
