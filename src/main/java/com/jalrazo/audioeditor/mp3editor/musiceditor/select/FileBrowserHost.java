/*
 * What a file browser host must expose: its child fragment manager, its activity, and a way to
 * finish it.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.select;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public interface FileBrowserHost {
    FragmentManager getChildFragmentManager();

    void finishHost();

    Activity getHostActivity();
}
