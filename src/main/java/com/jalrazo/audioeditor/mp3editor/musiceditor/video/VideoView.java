/*
 * Calls a video editing presenter makes on its screen: showing the video's details, reading and
 * resetting the chosen output format, playing the video, and closing.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.video;

import android.app.Activity;

import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.VideoItem;

public interface VideoView {
    void dismissPlayDialog();

    void setTitle(String title);

    void setDuration(String duration);

    void setPath(String path);

    int getCheckedFormatId();

    void checkDefaultFormat();

    void playVideo(VideoItem item, String title);

    Activity getActivity();

    /**
     * Same signature as Activity.isFinishing, so an Activity implementing this interface already
     * provides it.
     */
    boolean isFinishing();

    void finishView();
}
