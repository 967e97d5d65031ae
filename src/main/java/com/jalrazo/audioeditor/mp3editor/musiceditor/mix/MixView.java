/*
 * Operations the mix controller uses to show track details and to read the user's volume and
 * option choices.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.mix;

import android.app.Activity;

public interface MixView {
    void setFirstTitle(String title);

    void setFirstDuration(String text);

    void setFirstPath(String text);

    void setSecondTitle(String text);

    void setSecondDuration(String text);

    void setSecondPath(String text);

    int getVolumeProgress();

    int getSecondVolumeProgress();

    int getCheckedRadioId();

    /**
     * Activity already declares isFinishing(), so MixActivity meets this without writing it.
     */
    boolean isFinishing();

    void finishView();

    Activity getActivity();
}
