package com.jalrazo.audioeditor.mp3editor.musiceditor.common;

import java.util.Locale;

public class FileSizeUtils {

    /**
     * Formats a byte count with the largest unit that keeps the value at 1 or more, e.g. 512 gives
     * "512B" and 1572864 gives "1.50MB".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024f * 1024f));
        } else {
            return String.format(Locale.US, "%.2fGB", size / (1024f * 1024f * 1024f));
        }
    }

}
