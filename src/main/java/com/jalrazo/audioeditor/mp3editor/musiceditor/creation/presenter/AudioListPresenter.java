/*
 * Loads the track list for one directory with a CreationListTask and hands it to a CreationView
 * with an ad entry in front. The constructor attaches the callback to the task, and start runs it.
 * The callback then shows loading, then shows the items, or on error only hides loading.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.creation.presenter;

import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.holder.AdLoaderHolder;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.task.AsyncTaskRunner;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.CreationView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.task.CreationListTask;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

import java.util.ArrayList;
import java.util.List;

public class AudioListPresenter {
    private CreationView view;
    private CreationListTask loader;

    public AudioListPresenter(CreationView view, String path) {
        this.view = view;
        // Field initializers run before the constructor body, so callback is already non-null when
        // it is passed to setListener here.
        this.loader = new CreationListTask(path);
        this.loader.setListener(callback);
    }

    public void start() {
        loader.execute(new Void[0]);
    }

    private AsyncTaskRunner.TaskCallback<List<AudioTrack>> callback = new AsyncTaskRunner.TaskCallback<List<AudioTrack>>() {
        @Override
        public void onStart() {
            view.showLoading();
        }

        @Override
        public void onResult(List<AudioTrack> audios) {
            // The list always starts with an ad item
            if (audios == null || audios.size() <= 0) {
                // A null or empty result still yields a one-entry list holding only the ad.
                audios = new ArrayList<>();
                audios.add(new AdLoaderHolder());
            } else {
                // Inserts into the list the task returned, so that list is modified in place.
                // AdLoaderHolder must be an AudioTrack subtype to be added here.
                audios.add(0, new AdLoaderHolder());
            }

            view.showItems(audios);
        }

        @Override
        public void onError() {
            view.hideLoading();
        }
    };
}
