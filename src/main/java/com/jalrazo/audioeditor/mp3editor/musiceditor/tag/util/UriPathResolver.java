/*
 * Turns a content Uri into a file path by asking the content resolver for the MediaStore DATA
 * column and returning the first row's value. It returns null when the query gives no cursor or no
 * rows, or when anything throws; the exception is logged first.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.tag.util;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;

public class UriPathResolver {
    public String resolvePath(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = MusicEditorApplication.getAppContext().getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                return cursor.getString(column_index);
            }
        } catch (Exception e) {
            CrashReporter.log(e);
        } finally {
            // Closing in finally also covers the early return inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
