/*
 * Lets a menu handler reach the host activity and close its dialog.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.creation.view;

import android.app.Activity;

public interface MoreDialogHost {

    Activity getActivity();

    void closeDialog();
}
