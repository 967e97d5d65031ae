package com.jalrazo.audioeditor.mp3editor.musiceditor.tag;

import android.app.Activity;

import com.jalrazo.audioeditor.mp3editor.musiceditor.tag.model.TagInfo;

/**
 * What the tag presenter needs from its screen. Year, disc and track come back as
 * Integer.MIN_VALUE when the field does not hold a plain integer.
 */
public interface TagView {
    Activity getActivity();

    void close();

    boolean isFinishing();

    void showTagInfo(TagInfo tagInfo);

    void showCover(String coverPath);

    void clearCover();

    String getTitleText();

    String getArtistText();

    String getAlbumText();

    String getComposerText();

    int getYearValue();

    int getDiscValue();

    int getTrackValue();
}
