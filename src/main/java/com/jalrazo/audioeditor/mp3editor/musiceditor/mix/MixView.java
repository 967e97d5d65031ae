package com.jalrazo.audioeditor.mp3editor.musiceditor.mix;

import android.app.Activity;

/**
 * View contract for MixController. MixActivity inherits isFinishing from Activity rather than
 * overriding it.
 */
public interface MixView {
    void setSubtitle(String subtitle);

    void setContainerText(String text);

    void setRootText(String text);

    void setImageText(String text);

    void setContainerLabel(String text);

    void setContextText(String text);

    int getVolumeProgress();

    int getPanProgress();

    int getCheckedRadioId();

    boolean isFinishing();

    void finishView();

    Activity getActivity();
}
