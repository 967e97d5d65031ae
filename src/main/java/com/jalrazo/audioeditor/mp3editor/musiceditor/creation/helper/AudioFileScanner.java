/*
 * Builds a list of AudioTrack entries from the direct children of one directory, and can delete
 * those children. scanDirectory takes the title and the upper-cased format from each file name,
 * then reads the duration with MediaMetadataRetriever, keeping only files where that read
 * succeeds. deleteAllFiles walks the same top level, deletes each entry and logs any exception to
 * CrashReporter.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.creation.helper;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioFileScanner {
    /**
     * Returns null, not an empty list, when path does not exist, when listFiles returns null (for
     * example when path is a regular file) or when the directory has no entries, so callers must
     * check for null.
     */
    public List<AudioTrack> scanDirectory(String path) {
        File resDir = new File(path);
        if (!resDir.exists()) {
            return null;
        }
        File[] allFiles = resDir.listFiles();
        if (allFiles == null || allFiles.length <= 0) {
            return null;
        }
        List<AudioTrack> audios = new ArrayList<>();
        for (File file : allFiles) {
            AudioTrack audio = new AudioTrack();

            try {
                String fileName = file.getName();
                // Title is everything before the last dot and format is the upper-cased rest, so
                // "song.mp3" gives "song" and "MP3". With no dot, lastIndexOf returns -1 and
                // substring(0, -1) throws, so the catch sets both to empty.
                audio.setTitle(fileName.substring(0, fileName.lastIndexOf(".")));
                audio.setFormat(fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toUpperCase());
            } catch (Exception e) {
                audio.setTitle("");
                audio.setFormat("");
                CrashReporter.log(e);
            }

            // Files whose metadata cannot be read are left out of the list
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                // An empty title, from a name like ".mp3" or one with no dot, is replaced by the
                // file's title tag, which may itself be null.
                if (TextUtils.isEmpty(audio.getTitle())) {
                    audio.setTitle(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
                }
                // A missing duration tag makes parseInt throw, which sends the file to the catch
                // below.
                audio.setDuration(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                retriever.release();
            } catch (Exception e) {
                CrashReporter.log(e);
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
                continue;
            }
            audio.setSize(file.length());
            audio.setPath(file.getAbsolutePath());
            audios.add(audio);
        }
        // Reverses whatever order listFiles returned; listFiles itself promises no ordering.
        Collections.reverse(audios);
        return audios;
    }

    /**
     * Visits only the direct entries of path and returns null on every path, including success.
     */
    public Void deleteAllFiles(String path) {
        try {
            File resDir = new File(path);
            if (!resDir.exists()) {
                return null;
            }

            File[] allFiles = resDir.listFiles();
            if (allFiles == null || allFiles.length <= 0) {
                return null;
            }

            for (File file : allFiles) {
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            CrashReporter.log(e);
        }

        return null;

    }
}
