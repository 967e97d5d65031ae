/*
 * Runs the track picker. The constructor wires AudioListTask to a callback that shows the loading
 * state, the empty state or the list with ad rows spliced in, and onCreate reads the FROM code and
 * starts the load. playItem, stopItem and releasePlayer share one MinimalPlayer and one
 * currentItem, switching a track's type between 1 and 2 and asking the view to redraw. openItem
 * and the static openTrack send a picked track, by its FROM code, to a tool screen, an event or
 * the shared SelectionManager.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.select.presenter;

import android.os.Bundle;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.holder.AdLoaderHolder;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdRegistry;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.task.AsyncTaskRunner;
import com.jalrazo.audioeditor.mp3editor.musiceditor.compress.CompressActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.compress.state.AudioHolder;
import com.jalrazo.audioeditor.mp3editor.musiceditor.convert.ConvertActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.convert.event.ConvertRequest;
import com.jalrazo.audioeditor.mp3editor.musiceditor.mute.MuteActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.mute.model.MuteAudioHolder;
import com.jalrazo.audioeditor.mp3editor.musiceditor.play.player.MinimalPlayer;
import com.jalrazo.audioeditor.mp3editor.musiceditor.remove.RemoveActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.remove.model.RangeSelection;
import com.jalrazo.audioeditor.mp3editor.musiceditor.reverse.ReverseActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.reverse.event.ReverseAudioEvent;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.AudioListView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.manager.SelectionManager;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.event.SelectionEvent;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.task.AudioListTask;
import com.jalrazo.audioeditor.mp3editor.musiceditor.speed.SpeedActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.split.SplitActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.split.event.SplitAudioEvent;
import com.jalrazo.audioeditor.mp3editor.musiceditor.tag.TagActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.tag.event.SelectedAudioEvent;
import com.jalrazo.audioeditor.mp3editor.musiceditor.trim.TrimAdvancedActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.trim.event.AudioChangedEvent;
import com.jalrazo.audioeditor.mp3editor.musiceditor.trim.event.AudioSelectedEvent;
import com.jalrazo.audioeditor.mp3editor.musiceditor.volume.VolumeActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.volume.event.VolumeSelectEvent;

import java.util.List;

/**
 * Loads the audio gallery, plays one track at a time through MinimalPlayer, and passes on the
 * chosen track according to the "FROM" code.
 */
public class AudioListPresenter {

    private AudioListView view;
    private AudioListTask loadTask;
    private MinimalPlayer player;

    /**
     * The track last marked as playing. stopItem resets its type but does not clear this field, so
     * a later stopCurrent only marks it idle again and finds no player to release.
     */
    private AudioTrack currentItem;

    /**
     * Stays 0 until onCreate reads the bundle, and 0 reaches the default branch of openTrack,
     * which hands off nothing.
     */
    private int fromType;

    private AsyncTaskRunner.TaskCallback<List<AudioTrack>> loadCallback = new AsyncTaskRunner.TaskCallback<List<AudioTrack>>() {
        @Override
        public void onStart() {
            view.showLoadingState();
        }

        @Override
        public void onResult(List<AudioTrack> audioTracks) {
            // A null or empty result shows the empty state and gets no ad rows.
            if (audioTracks == null || audioTracks.isEmpty()) {
                view.showEmptyState();
                return;
            }
            // Ads sit at 0 and 10, the only rows MusicListAdapter draws as ads.
            audioTracks.add(0, new AdLoaderHolder(AdRegistry.getInstance().getMainLoader()));
            // Ad holders go into the same list as the tracks, which is why openItem filters them
            // out. For example, 9 tracks make 10 rows after the first ad, so no second ad is
            // added. With 10 tracks there are 11 rows, and the second ad goes in at index 10,
            // right after the ninth track.
            if (audioTracks.size() > 10) {
                audioTracks.add(10, new AdLoaderHolder(AdRegistry.getInstance().getMainSecondLoader()));
            }
            view.showAudios(audioTracks);
        }

        @Override
        public void onError() {
            view.showEmptyState();
        }
    };

    public AudioListPresenter(AudioListView view) {
        this.view = view;
        loadTask = new AudioListTask();
        loadTask.setListener(loadCallback);
    }

    /**
     * With no bundle, or the default code 10001, the list is never loaded.
     */
    public void onCreate(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // A bundle without FROM falls back to 10001, so no list is loaded.
        fromType = bundle.getInt("FROM", 10001);

        if (10001 == fromType) {
            return;
        }

        loadTask.execute();
    }

    public void playItem(AudioTrack item) {
        if (item == null) {
            return;
        }

        // At most one track is marked as playing, and only its player is held.
        if (currentItem != null) {
            // Stopping the old track first also releases its player before the new one is built.
            stopItem(currentItem);
        }
        currentItem = item;
        // 2 marks the track as playing
        currentItem.setType(2);
        view.notifyDataChanged();

        releasePlayer();

        // Picking the track that is already playing restarts it from the beginning with a fresh
        // player, since the old player was released above.
        player = new MinimalPlayer();
        player.setPath(item.getPath());
        player.setListener(new MinimalPlayer.MinimalListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onPlayerPrepared() {
                // Playback starts as soon as preparation completes, with no further tap needed.
                player.start();
            }

            @Override
            public void onPlayerError(int what) {
                // Once the host is finishing, this callback leaves the track and the player as
                // they are.
                if (view.isHostFinishing()) {
                    return;
                }
                // Marks the current track idle and releases the player, so a failed track can be
                // tapped again.
                stopItem(currentItem);
            }

            @Override
            public void onPlayerCompletion() {
                if (view.isHostFinishing()) {
                    return;
                }
                // When a track ends it goes back to idle, so playback does not loop.
                stopItem(currentItem);
            }
        });
        player.prepare();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            // Clearing the field lets later calls see that there is no player left to release.
            player = null;
        }
    }

    /**
     * Whichever track is passed, this always releases the one shared player.
     */
    public void stopItem(AudioTrack item) {
        if (item == null) {
            return;
        }

        // 1 marks the track as idle
        item.setType(1);
        view.notifyDataChanged();

        releasePlayer();
    }

    public void stopCurrent() {
        // If no track has been played yet, currentItem is null and this does nothing.
        stopItem(currentItem);
    }

    /**
     * Ad rows are not tracks and are ignored. The host closes after a handoff, but stays open for
     * the merge and mix picks, which gather until Next.
     */
    public void openItem(AudioTrack item) {
        if (item == null || item instanceof AdLoaderHolder) {
            return;
        }
        if (openTrack(fromType, item)) {
            // The host closes only when openTrack reports that the pick is complete.
            view.finishHost();
        }
    }

    /**
     * Hands a picked track to the screen the code names: the merge and mix codes add it to the
     * selection, 100xx codes open the tool, 200xx codes post it to the tool already open.
     * Returns whether the pick is complete, so the picker can close; false for the merge and mix
     * codes and for codes no tool takes.
     */
    public static boolean openTrack(int fromType, AudioTrack track) {
        // Each 100xx code starts its tool from the application context, and the matching 200xx
        // code posts an event to that tool when it is already open. For example, 10012 starts
        // RemoveActivity and 20012 posts a RangeSelection.
        switch (fromType) {
            case 10003:
            case 20003:
            case 10006:
            case 20006:
                // Repeats are kept: picking the same track twice adds it twice, in the order it
                // was picked.
                SelectionManager.getInstance().addItem(track);
                new SelectionEvent(true).post();
                return false;
            case 10002:
                TrimAdvancedActivity.start(MusicEditorApplication.getAppContext(), track);
                return true;
            case 20001:
                new AudioChangedEvent(track).post();
                return true;
            case 20002:
                new AudioSelectedEvent(track).post();
                return true;
            case 10004:
                ConvertActivity.start(MusicEditorApplication.getAppContext(), track);
                return true;
            case 20004:
                new ConvertRequest(track).post();
                return true;
            case 10007:
                CompressActivity.start(MusicEditorApplication.getAppContext(), track);
                return true;
            case 20007:
                new AudioHolder(track).post();
                return true;
            case 10008:
                TagActivity.start(MusicEditorApplication.getAppContext(), track);
                return true;
            case 20008:
                new SelectedAudioEvent(track).post();
                return true;
            case 10009:
                SplitActivity.start(MusicEditorApplication.getAppContext(), track);
                return true;
            case 20009:
                new SplitAudioEvent(track).post();
                return true;
            case 10010:
                ReverseActivity.start(MusicEditorApplication.getAppContext(), track);
                return true;
            case 20010:
                new ReverseAudioEvent(track).post();
                return true;
            // 10011 has no 200xx partner, so a 20011 code falls to the default branch and returns
            // false.
            case 10011:
                SpeedActivity.start(MusicEditorApplication.getAppContext(), track);
                return true;
            case 10012:
                RemoveActivity.start(MusicEditorApplication.getAppContext(), track);
                return true;
            case 20012:
                new RangeSelection(track).post();
                return true;
            case 10013:
                MuteActivity.start(MusicEditorApplication.getAppContext(), track);
                return true;
            case 20013:
                new MuteAudioHolder(track).post();
                return true;
            case 10014:
                VolumeActivity.launch(MusicEditorApplication.getAppContext(), track);
                return true;
            case 20014:
                new VolumeSelectEvent(track).post();
                return true;
            // Codes not listed, such as 10001, 10005 and 0, hand off nothing and leave the picker
            // open.
            default:
                return false;
        }
    }
}
