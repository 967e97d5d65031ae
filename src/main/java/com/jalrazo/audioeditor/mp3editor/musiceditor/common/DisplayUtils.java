package com.jalrazo.audioeditor.mp3editor.musiceditor.common;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;

/**
 * The file manager's DisplayUtils (dpToPx) with the screen width added.
 */
public class DisplayUtils extends org.openintents.filemanager.util.DisplayUtils {

    /**
     * Width of the screen in pixels.
     */
    public static int getScreenWidth() {
        return MusicEditorApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

}
