package com.jalrazo.audioeditor.mp3editor.musiceditor.remove;

import android.app.Activity;

/**
 * The remove screen as RemovePresenter sees it. finish(), getActivity() and isFinishing() match
 * Activity methods, so RemoveActivity gets them by inheritance. Range values are milliseconds.
 */
public interface RemoveView {
    void finish();

    Activity getActivity();

    boolean isFinishing();

    void setTitleText(String title);

    void setDurationText(String duration);

    void setPathText(String path);

    void setRange(float min, float max);

    void setSelection(float start, float end);

    void setStartTimeText(String time);

    void setEndTimeText(String time);
}
