/*
 * Broadcasts a media-scanner request for one file path so the system media index picks up a new or
 * changed file; it returns without waiting for the scan.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.common;

import android.content.Intent;
import android.net.Uri;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;

import java.io.File;

public class MediaScanner {

    public static void scanFile(String path) {

        Uri uri = Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);

        MusicEditorApplication.getAppContext().sendBroadcast(intent);
    }

}
