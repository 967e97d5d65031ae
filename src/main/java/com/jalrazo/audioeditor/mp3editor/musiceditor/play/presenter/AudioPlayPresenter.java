/*
 * Drives one audio playback dialog: it fills the view with the track's cover, title, size,
 * duration and suffix, then creates a PlayerWrapper and prepares it. Player events come back
 * through playerListener and are posted to a Handler, so all view updates run on the thread that
 * built the presenter. Preparation starts playback automatically; completion or an error closes
 * the dialog, and the dialog's dismissal calls release. The view must be attached before start,
 * and start must be called before play, pause or seek can take effect.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.play.presenter;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileSizeUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.TimeFormatter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.play.player.PlayerWrapper;
import com.jalrazo.audioeditor.mp3editor.musiceditor.play.view.AudioPlayView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.qipai.longmenqp1.R;

public class AudioPlayPresenter {
    private AudioPlayView view;
    private AudioTrack item;
    private String suffix;
    private float speed;

    /**
     * Built in the constructor with no explicit Looper, so it posts to the thread that created the
     * presenter, which is the thread that constructs the dialog.
     */
    private Handler handler;
    /**
     * Stays null if start returns early on a missing track or an empty path, which is why every
     * later use checks for null.
     */
    private PlayerWrapper player;
    private PlayerWrapper.PlayerListener playerListener = new PlayerWrapper.PlayerListener() {
        @Override
        public void onPlayerPrepared() {
            // Playback begins on its own once preparation finishes, and the button switches to the
            // pause icon to match.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    player.start();
                    view.showPauseButton();
                }
            });
        }

        @Override
        public void onProgress(final int progress) {
            // The progress is written straight into the seek bar. Because this is a programmatic
            // change, onSeekChanged receives fromUser as false and does not seek back into the
            // player.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    view.setProgressValue(progress);
                    view.setStartTimeText(TimeFormatter.formatDuration(progress));
                }
            });
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onPlayerError(int error) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Uses the application context because the dialog is closed on the very next
                    // line.
                    Toast.makeText(MusicEditorApplication.getAppContext(), R.string.audio_play_play_error, Toast.LENGTH_LONG).show();
                    view.dismissDialog();
                }
            });

        }

        @Override
        public void onPlayerCompletion() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Closing the dialog also triggers onDismiss, which releases the player.
                    view.dismissDialog();
                }
            });
        }
    };

    public AudioPlayPresenter(AudioPlayView view, AudioTrack item, String suffix, float speed) {
        this.view = view;
        this.item = item;
        this.suffix = suffix;
        this.speed = speed;
        // new Handler() with no arguments requires a Looper on the current thread, so the
        // presenter must be built on a thread that has one, such as the main thread.
        handler = new Handler();
    }

    public void start() {
        // A null track or an empty path closes the dialog without ever creating a player. When
        // start is called from the dialog's constructor, the dialog is not showing yet, so the
        // dismiss call has no visible effect.
        if (item == null) {
            view.dismissDialog();
            return;
        }
        String path = item.getPath();
        if (TextUtils.isEmpty(path)) {
            view.dismissDialog();
            return;
        }
        view.loadCover(item.getPath());
        view.setTitleText(item.getTitle());
        String size = FileSizeUtils.formatFileSize(item.getSize());
        String duration = TimeFormatter.formatDuration(item.getDuration());
        // Joins three parts with three spaces each: for example, size "A", duration "B" and suffix
        // "mp3" give "A   B   mp3".
        view.setInfoText(String.format("%s   %s   %s", size, duration, suffix));
        // The seek bar's maximum is the track duration, so progress values and seekTo positions
        // share the units of getDuration.
        view.setMaxProgress(item.getDuration());
        view.setProgressValue(0);
        view.setStartTimeText(TimeFormatter.formatDuration(0));
        view.setEndTimeText(duration);
        // The player has to exist before the speed below can be set on it.
        createPlayer(path);
        // Float.MIN_VALUE means no value was given
        if (speed != Float.MIN_VALUE) {
            player.setSpeed(speed);
        }
    }

    public void onClick(int id) {
        // Only two ids react: the play/pause button toggles playback and the root layout closes
        // the dialog; any other id is ignored.
        if (id != R.id.play_pause_view) {
            if (id == R.id.root_layout) {
                close();
            }
        } else {
            togglePlayPause();
        }
    }

    private void close() {
        view.dismissDialog();
    }

    private void togglePlayPause() {
        // Clicks before preparation finishes, or before any player exists, are ignored, so the
        // icon cannot fall out of step with the player.
        if (player != null && player.isPrepared()) {
            if (player.isPlaying()) {
                player.pause();
                view.showPlayButton();
            } else {
                player.resume();
                view.showPauseButton();
            }
        }
    }

    public void onSeekChanged(int progress, boolean fromUser) {
        // Only touches by the user seek the player; updates pushed in by onProgress arrive with
        // fromUser set to false.
        if (fromUser && player != null) {
            player.seekTo(progress);
            view.setStartTimeText(TimeFormatter.formatDuration(progress));
        }
    }

    public void release() {
        // Called from the dialog's onDismiss, and may run when no player was ever created.
        if (player != null) {
            player.release();
        }
    }

    private void createPlayer(String path) {
        // The listener is attached before prepare so that the prepared and error callbacks cannot
        // be missed.
        player = new PlayerWrapper();
        player.setListener(playerListener);
        player.setPath(path);
        player.prepare();
    }
}
