/*
 * Plays a track inside the mute preview dialog and imitates the mute live. On each progress tick,
 * the player volume is set to zero while the position lies inside the selected range and to full
 * outside it. loadAudio fills the view and prepares a PlayerWrapper. Playback starts by itself
 * once the player is prepared, and the dialog closes on completion or error. Player callbacks
 * reach the view only through a Handler. releasePlayer frees the player when the dialog is
 * finished with it.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.mute.presenter;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileSizeUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.TimeFormatter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.mute.view.MutePlayView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.play.player.PlayerWrapper;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.qipai.longmenqp1.R;

public class MutePresenter {
    private Handler handler;
    private MutePlayView view;
    private PlayerWrapper player;
    private AudioTrack audio;
    private int startTime;
    private int endTime;

    /**
     * startTime and endTime are milliseconds, compared directly with player progress. The Handler
     * binds to the thread that builds the presenter, and every view update from the player is
     * posted there.
     */
    public MutePresenter(MutePlayView view, AudioTrack audio, int startTime, int endTime) {
        this.view = view;
        this.audio = audio;
        this.startTime = startTime;
        this.endTime = endTime;
        this.handler = new Handler();
    }

    /**
     * A null track or an empty path closes the dialog before any player exists. Otherwise the view
     * is reset to position 0 and the player is prepared, and playback begins in onPlayerPrepared.
     */
    public void loadAudio() {
        if (audio == null) {
            view.dismissDialog();
            return;
        }

        String path = audio.getPath();
        if (TextUtils.isEmpty(path)) {
            view.dismissDialog();
            return;
        }

        view.loadCover(audio.getPath());
        view.setTitle(audio.getTitle());
        String size = FileSizeUtils.formatFileSize(audio.getSize());
        String duration = TimeFormatter.formatDuration(audio.getDuration());
        String subtitle = String.format("%s   %s   %s", size, duration, audio.getFormat());
        view.setSubtitle(subtitle);
        view.setSeekMax(audio.getDuration());
        view.setProgress(0);
        view.setStartTime(TimeFormatter.formatDuration(0));
        view.setEndTime(duration);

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
                close();
                break;
        }
    }

    private void close() {
        view.dismissDialog();
    }

    /**
     * Does nothing until the player reports it is prepared.
     */
    private void togglePlayPause() {
        if (player.isPrepared()) {
            if (player.isPlaying()) {
                player.pause();
                view.showPlayIcon();
            } else {
                player.resume();
                view.showPauseIcon();
            }
        }
    }

    /**
     * Only changes made by the user seek the player. Changes flagged as not from the user are
     * ignored.
     */
    public void onProgressChanged(int progress, boolean fromUser) {
        if (fromUser) {
            player.seekTo(progress);
            view.setStartTime(TimeFormatter.formatDuration(progress));
        }
    }

    private PlayerWrapper.PlayerListener playerListener = new PlayerWrapper.PlayerListener() {

        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(final int progress) {
            // Preview the mute: silence playback inside the selected range
            if (progress < startTime || progress > endTime) {
                player.setVolume(1f);
            } else {
                player.setVolume(0f);
            }
            // The seek bar and time label are updated on the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    view.setProgress(progress);
                    view.setStartTime(TimeFormatter.formatDuration(progress));
                }
            });
        }

        @Override
        public void onPlayerPrepared() {
            // Starts playback as soon as the player is ready and switches the button to its pause
            // icon.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    player.start();
                    view.showPauseIcon();
                }
            });
        }

        @Override
        public void onPlayerCompletion() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    view.dismissDialog();
                }
            });
        }

        @Override
        public void onPlayerError(final int errorCode) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MusicEditorApplication.getAppContext(), R.string.audio_play_play_error, Toast.LENGTH_LONG).show();
                    view.dismissDialog();
                }
            });
        }
    };

    /**
     * Assumes loadAudio created the player.
     */
    public void releasePlayer() {
        player.release();
    }
}
