/*
 * Drives the preview dialog of a removal. start fills the view from the track and prepares a
 * PlayerWrapper, and the player's listener then starts playback, reports progress and closes the
 * dialog when the track ends or fails. Every listener callback that touches the view goes through
 * the handler, so view calls run on the thread that built the presenter. togglePlayPause,
 * onProgressChanged and onDismiss all use the player that start creates, so start has to run
 * first.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.remove.presenter;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileSizeUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.TimeFormatter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.play.player.PlayerWrapper;
import com.jalrazo.audioeditor.mp3editor.musiceditor.remove.view.RemovePlayView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.qipai.longmenqp1.R;

/**
 * Previews a removal: plays the whole track and jumps over the part between startTime and
 * endTime. Times are milliseconds, the same units as the player's progress.
 */
public class RemovePlayPresenter {
    private Handler handler;
    private RemovePlayView view;
    private PlayerWrapper player;
    private AudioTrack audio;
    /**
     * Set once at construction; the preview never changes the range it skips.
     */
    private int startTime;
    private int endTime;

    public RemovePlayPresenter(RemovePlayView view, AudioTrack audio, int startTime, int endTime) {
        this.view = view;
        this.audio = audio;
        this.startTime = startTime;
        this.endTime = endTime;
        // Bound to the constructing thread's Looper, so view updates below run there.
        this.handler = new Handler();
    }

    /**
     * A null track or an empty path closes the dialog before any player is created.
     */
    public void start() {
        if (audio == null) {
            view.close();
            return;
        }

        String path = audio.getPath();
        if (TextUtils.isEmpty(path)) {
            view.close();
            return;
        }

        view.loadCover(audio.getPath());
        view.setTitleText(audio.getTitle());
        String size = FileSizeUtils.formatFileSize(audio.getSize());
        String duration = TimeFormatter.formatDuration(audio.getDuration());
        // Size, length and format, joined with three spaces between each.
        String subtitle = String.format("%s   %s   %s", size, duration, audio.getFormat());
        view.setSubtitleText(subtitle);
        // The bar's maximum is the full track length in ms, the same units onProgress reports, so
        // the removed part still takes up room on the bar.
        view.setMax(audio.getDuration());
        view.setPlayProgress(0);
        view.setStartTimeText(TimeFormatter.formatDuration(0));
        // The end label shows the whole track length, not the length left after the removal.
        view.setEndTimeText(duration);

        // Playback starts once prepared; see onPlayerPrepared.
        player = new PlayerWrapper();
        player.setListener(playerListener);
        player.setPath(path);
        player.prepare();
    }

    public void onViewClick(int id) {
        switch (id) {
            case R.id.play_pause_view:
                togglePlayPause();
                break;
            case R.id.root_layout:
                view.close();
                break;
        }
    }

    private void togglePlayPause() {
        // Taps that come before preparation finishes do nothing, so the button never starts a
        // player that is not ready.
        if (player.isPrepared()) {
            if (player.isPlaying()) {
                player.pause();
                view.showPlayButton();
            } else {
                player.resume();
                view.showPauseButton();
            }
        }
    }

    /**
     * Only user drags seek the player; the progress set from onProgress arrives with fromUser
     * false.
     */
    public void onProgressChanged(int progress, boolean fromUser) {
        if (fromUser) {
            // A drag into the removed part lands there, and the next onProgress moves playback on
            // to endTime.
            player.seekTo(progress);
            view.setStartTimeText(TimeFormatter.formatDuration(progress));
        }
    }

    private PlayerWrapper.PlayerListener playerListener = new PlayerWrapper.PlayerListener() {

        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(final int progress) {
            // The removed part is skipped: a position inside it jumps to its end.
            if (progress >= startTime && progress < endTime) {
                // For example, with startTime 30000 and endTime 45000, a progress of 31000 seeks
                // to 45000, yet 31000 is still posted to the view once below.
                player.seekTo(endTime);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    view.setPlayProgress(progress);
                    view.setStartTimeText(TimeFormatter.formatDuration(progress));
                }
            });
        }

        @Override
        public void onPlayerPrepared() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Playback begins by itself once preparation finishes, and the button switches
                    // to pause to match.
                    player.start();
                    view.showPauseButton();
                }
            });
        }

        @Override
        public void onPlayerCompletion() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Reaching the end closes the dialog, so the preview does not loop.
                    view.close();
                }
            });
        }

        @Override
        public void onPlayerError(int error) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MusicEditorApplication.getAppContext(), R.string.audio_play_play_error, Toast.LENGTH_LONG).show();
                    view.close();
                }
            });
        }
    };

    public void onDismiss() {
        // The only place where the player is released, so every dismissal has to come through
        // here.
        player.release();
    }
}
