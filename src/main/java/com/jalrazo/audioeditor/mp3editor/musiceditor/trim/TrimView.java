/*
 * Lists what TrimPresenter may do to the trim screen; TrimAdvancedActivity implements it, and
 * isFinishing is met by the method every Activity already has.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.trim;

import android.app.Activity;

public interface TrimView {

    void close();

    void setTitle(String title);

    void setNotice(String notice);

    void setPath(String path);

    void setRange(float left, float right);

    void setSelection(float start, float end);

    void setStartTime(String time);

    void setEndTime(String time);

    boolean isPlayOnlySelected();

    Activity getActivity();

    boolean isFinishing();
}
