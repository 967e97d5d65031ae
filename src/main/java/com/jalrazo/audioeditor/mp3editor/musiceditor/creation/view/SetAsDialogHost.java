/*
 * Gives a set-as handler the host activity and a way to close the dialog.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.creation.view;

import android.app.Activity;

public interface SetAsDialogHost {

    Activity getActivity();

    void closeDialog();
}
