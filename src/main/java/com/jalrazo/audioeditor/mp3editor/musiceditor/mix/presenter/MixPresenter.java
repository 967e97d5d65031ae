/*
 * Drives the preview dialog that plays two tracks together through an AudioMixPlayer. start checks
 * both tracks, sets the seek range to the longer or shorter duration by mode, then creates and
 * prepares the player. When the player reports ready, the listener applies both volumes, starts
 * playback and shows the pause button. Completion callbacks close the dialog only when the track
 * that sets the mix length ends. Errors on either track close it with a toast. The owner calls
 * start after construction and stop when the dialog goes away.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.mix.presenter;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.TimeFormatter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.mix.player.AudioMixPlayer;
import com.jalrazo.audioeditor.mp3editor.musiceditor.mix.view.MixPlayView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.qipai.longmenqp1.R;

public class MixPresenter {

    private MixPlayView view;
    private AudioTrack audioA;
    private AudioTrack audioB;
    /**
     * "longest" selects the longer track. Any other value is treated as shortest.
     */
    private String mode;
    /**
     * Raw volume progress values, scaled by 0.01 at play time, so 50 becomes 0.5f.
     */
    private int volumeA;
    private int volumeB;

    /**
     * Created in the constructor on the calling thread's Looper. onReady, the error callbacks and
     * onProgress post their view updates through it, while the completion callbacks call the view
     * directly.
     */
    private Handler handler;
    private AudioMixPlayer player;

    private AudioMixPlayer.PlayerListener playerListener = new AudioMixPlayer.PlayerListener() {
        @Override
        public void onReady() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Volumes are applied before play, so sound starts at the chosen levels. For
                    // example, volumeA 100 becomes 1.0f.
                    player.setFirstVolume(volumeA * 0.01f);
                    player.setSecondVolume(volumeB * 0.01f);
                    player.play();
                    view.showPauseButton();
                }
            });
        }

        @Override
        public void onFirstCompletion() {
            int durationA = audioA.getDuration();
            int durationB = audioB.getDuration();
            // The dialog closes only if A is the track that sets the length. With "longest", A
            // 30000 and B 20000, A ending closes it, and onSecondCompletion does not close it when
            // B ends. Equal durations close on either track.
            if ("longest".equals(mode)) {
                // 以长的文件为准
                if (durationA >= durationB) {
                    view.closeDialog();
                }
            } else {
                // 混合为短
                if (durationA <= durationB) {
                    view.closeDialog();
                }
            }
        }

        // Same rule as onFirstCompletion, with A and B swapped.
        @Override
        public void onSecondCompletion() {
            int durationA = audioA.getDuration();
            int durationB = audioB.getDuration();
            if ("longest".equals(mode)) {
                // 以长的文件为准
                if (durationB >= durationA) {
                    view.closeDialog();
                }
            } else {
                // 混合为短
                if (durationB <= durationA) {
                    view.closeDialog();
                }
            }
        }

        @Override
        public void onFirstError(int errorCode) {
            // Either track failing ends the whole preview. The error code is not used.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MusicEditorApplication.getAppContext(),
                            R.string.audio_play_play_error, Toast.LENGTH_LONG).show();
                    view.closeDialog();
                }
            });
        }

        @Override
        public void onSecondError(int errorCode) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MusicEditorApplication.getAppContext(),
                            R.string.audio_play_play_error, Toast.LENGTH_LONG).show();
                    view.closeDialog();
                }
            });
        }

        @Override
        public void onProgress(final int progress) {
            // One progress value drives both the seek bar and the elapsed-time label.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    view.setProgress(progress);
                    view.setStartTime(TimeFormatter.formatDuration(progress));
                }
            });
        }
    };

    /**
     * The constructor only stores its arguments and creates the Handler. No player exists until
     * start runs.
     */
    public MixPresenter(MixPlayView view, AudioTrack audioA, AudioTrack audioB, String mode, int valueA, int valueB) {
        this.view = view;
        this.audioA = audioA;
        this.audioB = audioB;
        this.mode = mode;
        this.volumeA = valueA;
        this.volumeB = valueB;
        handler = new Handler();
    }

    public void onViewClick(int id) {
        switch (id) {
            case R.id.root_layout:
                finishPage();
                break;
            case R.id.play_pause_view:
                togglePlayPause();
                break;
        }
    }

    public void onProgressChanged(int progress, boolean fromUser) {
        // Only user seeks reach the player, and they are ignored while start has not created one.
        if (fromUser && player != null) {
            player.seekTo(progress);
            view.setStartTime(TimeFormatter.formatDuration(progress));
        }
    }

    /**
     * Both tracks and both paths must be present. Otherwise no player is created, so player stays
     * null; the null checks in this class rely on this. start runs before the dialog shows, so
     * closeDialog has nothing to close yet.
     */
    public void start() {
        if (audioA == null) {
            view.closeDialog();
            return;
        }
        String pathA = audioA.getPath();
        if (TextUtils.isEmpty(pathA)) {
            view.closeDialog();
            return;
        }
        if (audioB == null) {
            view.closeDialog();
            return;
        }
        String pathB = audioB.getPath();
        if (TextUtils.isEmpty(pathB)) {
            view.closeDialog();
            return;
        }
        int max;
        int durationA = audioA.getDuration();
        int durationB = audioB.getDuration();
        // For example, durations 180000 and 120000 give a range of 180000 in "longest" mode and
        // 120000 otherwise. The end label and the seek bar maximum both use this value.
        if ("longest".equals(mode)) {
            // 混合以长为准
            max = Math.max(durationA, durationB);
        } else {
            // 混合以短为准
            max = Math.min(durationA, durationB);
        }
        view.setStartTime(TimeFormatter.formatDuration(0));
        view.setEndTime(TimeFormatter.formatDuration(max));
        view.setMaxProgress(max);

        // The listener and both paths are set before prepare, which leads to onReady and so to
        // playback.
        player = new AudioMixPlayer();
        player.setListener(playerListener);
        player.setFirstPath(pathA);
        player.setSecondPath(pathB);
        player.prepare();
    }

    /**
     * Releases the player only if start created one.
     */
    public void stop() {
        if (player != null) {
            player.release();
        }
    }

    private void togglePlayPause() {
        // Taps before the player reports ready do nothing. The button then flips between play and
        // pause to match the new state.
        if (player != null && player.isReady()) {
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
     * Closing relies on the view. The player is released through stop, not here.
     */
    private void finishPage() {
        view.closeDialog();
    }

}
