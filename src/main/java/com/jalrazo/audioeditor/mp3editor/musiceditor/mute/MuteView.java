/*
 * Operations MuteController calls on its screen: getting the Activity, closing, text and range
 * updates, dismissing the play dialog, and checking whether the screen is finishing.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.mute;

import android.app.Activity;

public interface MuteView{
    Activity getActivity();

    void closeScreen();

    void setTitleText(String title);

    void setSubtitleText(String subtitle);

    void setPath(String path);

    /**
     * In MuteActivity setRange sets the seek bar's bounds, while setSelection moves its two thumbs
     * within them.
     */
    void setRange(float start, float end);

    void setSelection(float start, float end);

    void setStartDuration(String start);

    void setEndTimeText(String time);

    void dismissPlayDialog();

    boolean isFinishing();
}
