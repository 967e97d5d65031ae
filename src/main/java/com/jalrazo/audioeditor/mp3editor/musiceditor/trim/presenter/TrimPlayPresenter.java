/*
 * Plays a range of a track in a dialog and drives that dialog's widgets through the view-package
 * TrimView. start fills in the cover, title, info and progress bar, then prepares a PlayerWrapper;
 * once it is prepared, the player seeks to startPos and plays. The bar and labels count from
 * startPos while the player uses absolute positions, so progress subtracts startPos and seeks add
 * it back. Player callbacks are posted to the handler before they touch the view. Reaching endPos,
 * an error or completion each dismiss the dialog.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.trim.presenter;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.TimeFormatter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.play.player.PlayerWrapper;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.jalrazo.audioeditor.mp3editor.musiceditor.trim.view.TrimView;
import com.qipai.longmenqp1.R;

public class TrimPlayPresenter {

    private AudioTrack audio;
    /**
     * Absolute player positions that bound the range; endPos - startPos is the length shown on the
     * bar.
     */
    private int startPos;
    private int endPos;
    private PlayerWrapper player;

    private TrimView view;
    private Handler handler;

    public TrimPlayPresenter(TrimView view, AudioTrack audio, int startPos, int endPos) {
        this.view = view;
        this.audio = audio;
        this.startPos = startPos;
        this.endPos = endPos;
        // Tied to the looper of the thread that builds the presenter, which is where the posted
        // callbacks run.
        handler = new Handler();
    }

    /**
     * With no track or path there is nothing to play, so the dialog closes and no player is built.
     */
    public void start() {
        if (audio == null) {
            view.dismissDialog();
            return;
        }
        String audioPath = audio.getPath();
        if (TextUtils.isEmpty(audioPath)) {
            view.dismissDialog();
            return;
        }
        view.showCover(audio.getPath());
        view.setTitle(audio.getTitle());
        // The range length sets the info text, the bar maximum and the end label; for example,
        // startPos 3000 and endPos 7000 give 4000.
        String duration = TimeFormatter.formatDuration(endPos - startPos);
        String info = String.format("%s   %s", duration, audio.getFormat());
        view.setInfoText(info);
        view.setMaxProgress(endPos - startPos);
        view.setProgress(0);
        view.setStartTime(TimeFormatter.formatDuration(0));
        view.setEndTime(duration);

        player = new PlayerWrapper();
        player.setListener(playerListener);
        player.setPath(audioPath);
        player.prepare();
    }

    private PlayerWrapper.PlayerListener playerListener = new PlayerWrapper.PlayerListener() {
        @Override
        public void onPlayerPrepared() {
            // Begin playback at the start of the selected range
            player.seekTo(startPos);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    player.start();
                    view.showPauseButton();
                }
            });
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(final int position) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // With startPos 3000 and endPos 7000, position 5000 shows as 2000 on the bar;
                    // position 7000 gives 4000, which reaches the length and dismisses the dialog.
                    int currentPos = position - startPos;
                    if (currentPos >= (endPos - startPos)) {
                        view.dismissDialog();
                        return;
                    }
                    view.setProgress(currentPos);
                    view.setStartTime(TimeFormatter.formatDuration(currentPos));
                }
            });
        }

        @Override
        public void onPlayerError(int what) {
            handler.post(new Runnable() {
                @Override
                public void run() {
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
                    view.dismissDialog();
                }
            });
        }
    };

    /**
     * The play/pause id toggles playback, and the root layout id acts as back and closes the
     * dialog.
     */
    public void onClick(int viewId) {
        switch (viewId) {
            case R.id.play_pause_view:
                togglePlay();
                break;
            case R.id.root_layout:
                onBackClick();
                break;
            default:
                break;
        }
    }

    private void onBackClick() {
        view.dismissDialog();
    }

    private void togglePlay() {
        // Taps before the player is prepared are ignored.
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
     * Only user drags seek; the bar value is turned back into an absolute position, so 1500 with
     * startPos 3000 seeks to 4500.
     */
    public void onSeekChanged(int progress, boolean fromUser) {
        if (fromUser) {
            player.seekTo(startPos +progress);
            view.setStartTime(TimeFormatter.formatDuration(progress));
        }
    }

    /**
     * Frees the player built in start.
     */
    public void release() {
        player.release();
    }
}
