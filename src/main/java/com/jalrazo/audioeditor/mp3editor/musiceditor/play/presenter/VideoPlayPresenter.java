/*
 * Runs playback for a video item inside a dialog. It works like the audio presenter but uses
 * SeekPlayer and takes no speed. start fills the view with the cover, title, the info line and the
 * time range, then prepares the player. Player callbacks are posted through a Handler so the view
 * is changed only on the thread that created the presenter. Preparation starts playback
 * automatically, completion or an error closes the dialog, and dismissal releases the player.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.play.presenter;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileSizeUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.TimeFormatter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.play.player.SeekPlayer;
import com.jalrazo.audioeditor.mp3editor.musiceditor.play.view.VideoPlayView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.VideoItem;
import com.qipai.longmenqp1.R;

public class VideoPlayPresenter {
    private VideoPlayView view;
    private VideoItem item;
    private String suffix;

    private Handler handler;
    /**
     * Null until start gets past its checks on the item and path, so later calls guard against
     * null.
     */
    private SeekPlayer player;
    private SeekPlayer.SeekListener playerListener = new SeekPlayer.SeekListener() {
        @Override
        public void onPlayerPrepared() {
            // Starting inside the prepared callback means playback begins as soon as the source is
            // ready, with no user action.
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
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Setting the seek bar here reaches onSeekChanged with fromUser false, so it
                    // does not cause a seek.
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
                    Toast.makeText(MusicEditorApplication.getAppContext(), R.string.audio_play_play_error, Toast.LENGTH_LONG).show();
                    // Shows an error toast and closes the dialog; closing it leads to release
                    // through the dialog's onDismiss.
                    view.dismissDialog();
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
    };

    public VideoPlayPresenter(VideoPlayView view, VideoItem item, String suffix) {
        this.view = view;
        this.item = item;
        this.suffix = suffix;
        // The no-argument Handler binds to the calling thread's Looper, which is where every
        // posted view update runs.
        handler = new Handler();
    }

    public void start() {
        // A null item or an empty path closes the dialog and leaves player null.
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
        // Builds "size   duration   suffix" with three spaces between the parts; a null suffix
        // shows as "null".
        view.setInfoText(String.format("%s   %s   %s", size, duration, suffix));
        // The seek bar runs from 0 to the item's duration, so seek positions share the units of
        // getDuration.
        view.setMaxProgress(item.getDuration());
        view.setProgressValue(0);
        view.setStartTimeText(TimeFormatter.formatDuration(0));
        view.setEndTimeText(duration);
        createPlayer(path);
    }

    private void createPlayer(String path) {
        // A new player is made on each start, and the listener is set before prepare so no early
        // callback is lost.
        player = new SeekPlayer();
        player.setListener(playerListener);
        player.setPath(path);
        player.prepare();
    }

    public void onClick(int id) {
        // The play/pause id toggles playback and the root layout id closes the dialog; all other
        // ids fall through and do nothing.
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
        // Ignored until the player reports that it is prepared.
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
        // Seeks only for user drags, and updates the elapsed label at once rather than waiting for
        // the next progress callback.
        if (fromUser && player != null) {
            player.seekTo(progress);
            view.setStartTimeText(TimeFormatter.formatDuration(progress));
        }
    }

    public void release() {
        if (player != null) {
            player.release();
        }
    }
}
