/*
 * Callbacks through which a presenter drives a video list's empty, loading and populated states
 * and its host, plus a Context for the presenter to use.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.select;

import android.content.Context;

import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.VideoItem;

import java.util.List;

public interface VideoListView {
    void showEmptyState();

    void showVideos(List<VideoItem> videos);

    void showLoadingState();

    void notifyDataChanged();

    boolean isHostFinishing();

    void finishHost();

    Context getContext();
}
