/*
 * Loads videos in the background through FolderListTask, inserts ad holder entries, and shows the
 * result in the VideoListView. onCreate starts the load only for a usable "FROM" code, and the
 * load callback switches the view between its loading, list and empty states. playItem and
 * stopItem keep the single currentItem's type flag in step with one MinimalPlayer, and a new
 * player is created only after the old one is released. openItem either sends the item to
 * VideoToAudioActivity or posts it as an event, depending on fromType.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.select.presenter;

import android.os.Bundle;

import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.holder.ScopedAdLoaderHolder;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdRegistry;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.task.AsyncTaskRunner;
import com.jalrazo.audioeditor.mp3editor.musiceditor.play.player.MinimalPlayer;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.VideoListView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.VideoItem;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.task.FolderListTask;
import com.jalrazo.audioeditor.mp3editor.musiceditor.video.VideoToAudioActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.video.event.SelectedAudioHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectFragmentPresenter {

    private VideoListView view;
    private FolderListTask loadTask;
    private MinimalPlayer player;

    private VideoItem currentItem;

    private int fromType;

    /**
     * For example, 15 videos become 16 entries once the first ad is placed at index 0. A second ad
     * then goes in at index 10, leaving 9 videos between the two ads. A null result becomes a list
     * holding only one ad, which is too short for the second ad.
     */
    private AsyncTaskRunner.TaskCallback<List<VideoItem>> loadCallback = new AsyncTaskRunner.TaskCallback<List<VideoItem>>() {
        @Override
        public void onStart() {
            view.showLoadingState();
        }

        @Override
        public void onResult(List<VideoItem> videoItems) {
            if (videoItems != null) {
                videoItems.add(0, new ScopedAdLoaderHolder(AdRegistry.getInstance().getMainThirdLoader()));
            } else {
                videoItems = new ArrayList<>();
                videoItems.add(new ScopedAdLoaderHolder(AdRegistry.getInstance().getMainThirdLoader()));
            }
            if (videoItems.size() > 10) {
                videoItems.add(10, new ScopedAdLoaderHolder(AdRegistry.getInstance().getMainFourthLoader()));
            }
            view.showVideos(videoItems);
        }

        @Override
        public void onError() {
            view.showEmptyState();
        }
    };

    public SelectFragmentPresenter(VideoListView view) {
        this.view = view;
        loadTask = new FolderListTask();
        loadTask.setListener(loadCallback);
    }

    /**
     * A null bundle leaves fromType at 0, and a missing or 10001 code also skips the load. In both
     * cases openItem later does nothing.
     */
    public void onCreate(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        fromType = bundle.getInt("FROM", 10001);

        if (10001 == fromType) {
            return;
        }

        loadTask.execute();
    }

    public void playItem(VideoItem item) {
        if (item == null) {
            return;
        }

        // The previous item is reset to idle and its player released before the new item is
        // marked, so at most one item shows as playing.
        if (currentItem != null) {
            stopItem(currentItem);
        }
        currentItem = item;
        // 2 marks the item as playing
        currentItem.setType(2);
        view.notifyDataChanged();

        releasePlayer();

        // Playback does not start here: start() is called from onPlayerPrepared, which follows the
        // prepare() call at the end of this method.
        player = new MinimalPlayer();
        player.setPath(item.getPath());
        player.setListener(new MinimalPlayer.MinimalListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onPlayerPrepared() {
                player.start();
            }

            @Override
            public void onPlayerError(int what) {
                // The view is left alone while its host is finishing, so no state change or notify
                // reaches a closing screen.
                if (view.isHostFinishing()) {
                    return;
                }
                // This resets whatever currentItem is at callback time, not necessarily the item
                // this listener was created for.
                stopItem(currentItem);
            }

            @Override
            public void onPlayerCompletion() {
                if (view.isHostFinishing()) {
                    return;
                }
                stopItem(currentItem);
            }
        });
        player.prepare();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void stopItem(VideoItem item) {
        if (item == null) {
            return;
        }

        // 1 marks the item as idle
        item.setType(1);
        view.notifyDataChanged();

        releasePlayer();
    }

    public void stopCurrent() {
        stopItem(currentItem);
    }

    public void openItem(VideoItem item) {
        // Ad holders share the list with videos, so taps on them are dropped here.
        if (item == null || item instanceof ScopedAdLoaderHolder) {
            return;
        }
        // Codes other than 10005 and 20005 leave the tap without effect and keep the host open.
        if (10005 == fromType) {
            VideoToAudioActivity.start(view.getContext(), item);
            view.finishHost();
        } else if (20005 == fromType) {
            new SelectedAudioHolder(item).post();
            view.finishHost();
        }
    }
}
