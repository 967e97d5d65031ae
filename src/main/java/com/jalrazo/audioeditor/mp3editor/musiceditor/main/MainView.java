/*
 * Lets MainPresenter get the host Activity without depending on MainActivity.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.main;

import android.app.Activity;

public interface MainView {
    Activity getActivity();
}
