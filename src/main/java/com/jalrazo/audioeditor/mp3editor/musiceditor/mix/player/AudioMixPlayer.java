/*
 * Plays two audio files together, one MediaPlayer per file, for previewing a mix. Both paths must
 * be set before prepare(), which drops any old players and prepares both new ones asynchronously.
 * Each prepared callback sets its own flag, and the listener's onReady fires once both are true.
 * play(), seekTo() and the progress ticks all do nothing until both players are prepared.
 * Progress, completion and errors reach a single PlayerListener, with negative codes for failures
 * found here and MediaPlayer's own codes for playback errors.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.mix.player;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.Ticker;

import java.io.File;

public class AudioMixPlayer {

    /**
     * Read only by prepare(), so changing a path takes effect on the next prepare.
     */
    private String firstPath, secondPath;
    private MediaPlayer firstPlayer, secondPlayer;
    /**
     * Set by the prepared callbacks and cleared by release(). Together they gate play, resume,
     * seeking and ticks.
     */
    private boolean firstPrepared;
    private boolean secondPrepared;
    /**
     * Set by pause() and cleared by resume() and release(). While true, play() does nothing.
     */
    private boolean paused;
    private Ticker progressTimer;
    private PlayerListener listener;
    /**
     * Both prepared listeners call notifyIfReady, so onReady comes from whichever player finishes
     * preparing second.
     */
    private MediaPlayer.OnPreparedListener firstPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            firstPrepared = true;
            notifyIfReady();
        }
    };
    /**
     * Returning true marks the error as handled, so MediaPlayer does not then call the completion
     * listener for this error.
     */
    private MediaPlayer.OnErrorListener firstErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (listener != null) {
                listener.onFirstError(what);
            }
            return true;
        }
    };
    private MediaPlayer.OnCompletionListener firstCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (listener != null) {
                listener.onFirstCompletion();
            }
        }
    };
    private MediaPlayer.OnPreparedListener secondPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            secondPrepared = true;
            notifyIfReady();
        }
    };
    private MediaPlayer.OnErrorListener secondErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (listener != null) {
                listener.onSecondError(what);
            }
            return true;
        }
    };
    private MediaPlayer.OnCompletionListener secondCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (listener != null) {
                listener.onSecondCompletion();
            }
        }
    };
    private Ticker.TickListener timerListener = new Ticker.TickListener() {
        @Override
        public void onTick() {
            // Ticks are ignored until both players are prepared; for example, positions of 30000
            // and 45000 ms report 45000.
            if (firstPlayer == null || !firstPrepared
                    || secondPlayer == null || !secondPrepared) {
                return;
            }

            // Progress follows whichever track is further along.
            int time = Math.max(firstPlayer.getCurrentPosition(),
                    secondPlayer.getCurrentPosition());

            if (listener != null) {
                listener.onProgress(time);
            }
        }
    };

    // Error codes: -10001 missing path, -10002 data source setup failed, -10003 start failed.
    public void prepare() {
        // The first path is checked first, so if both are empty only onFirstError(-10001) is
        // reported. Returning here skips release(), so any current players are kept.
        if (TextUtils.isEmpty(firstPath)) {
            if (listener != null) {
                listener.onFirstError(-10001);
            }
            return;
        }

        if (TextUtils.isEmpty(secondPath)) {
            if (listener != null) {
                listener.onSecondError(-10001);
            }
            return;
        }

        // Resets the flags and paused and frees the old players before new ones are made, so stale
        // callbacks cannot mark the new pair as ready.
        release();

        // Each player has its own try block, so a failure on the first still prepares the second.
        // A failed player stays non-null but unprepared, which keeps isReady() false and play()
        // inert.
        try {
            firstPlayer = new MediaPlayer();
            firstPlayer.setDataSource(firstPath);
            firstPlayer.setOnPreparedListener(firstPreparedListener);
            firstPlayer.setOnErrorListener(firstErrorListener);
            firstPlayer.setOnCompletionListener(firstCompletionListener);
            firstPlayer.prepareAsync();
        } catch (Exception e) {
            // The logged message joins the exception text, the path, whether the file exists and
            // its length, separated by slashes.
            File file = new File(firstPath);
            CrashReporter.log(new Exception(
                    e.getMessage() + "/" + firstPath + "/"
                            + file.exists() + "/" + file.length()));
            if (listener != null) {
                listener.onFirstError(-10002);
            }
        }

        try {
            secondPlayer = new MediaPlayer();
            secondPlayer.setDataSource(secondPath);
            secondPlayer.setOnPreparedListener(secondPreparedListener);
            secondPlayer.setOnErrorListener(secondErrorListener);
            secondPlayer.setOnCompletionListener(secondCompletionListener);
            secondPlayer.prepareAsync();
        } catch (Exception e) {
            File file = new File(secondPath);
            CrashReporter.log(new Exception(
                    e.getMessage() + "/" + secondPath + "/"
                            + file.exists() + "/" + file.length()));
            if (listener != null) {
                listener.onSecondError(-10002);
            }
        }

        // A new Ticker is made on every prepare, after release() has stopped the old one. It
        // starts only in play() or resume().
        progressTimer = new Ticker();
        progressTimer.setListener(timerListener);
    }

    public void play() {
        // Any exception from either start() is reported as onFirstError(-10003), even when the
        // second player caused it.
        try {
            if (firstPlayer != null && firstPrepared
                    && secondPlayer != null && secondPrepared
                    && !paused) {
                firstPlayer.start();
                secondPlayer.start();

                if (progressTimer != null) {
                    progressTimer.start();
                }
            }
        } catch (Exception e) {
            CrashReporter.log(e);
            if (listener != null) {
                listener.onFirstError(-10003);
            }
        }
    }

    public void pause() {
        // Set even when no players exist, so a later play() stays blocked until resume() or a new
        // prepare.
        paused = true;

        if (firstPlayer != null && secondPlayer != null) {
            firstPlayer.pause();
            secondPlayer.pause();
        }

        if (progressTimer != null) {
            progressTimer.stop();
        }
    }

    public void resume() {
        paused = false;
        // When the players are not both prepared, resume only prepares them again, and playback
        // then needs a later play() after onReady.
        if (firstPlayer == null || !firstPrepared
                || secondPlayer == null || !secondPrepared) {
            prepare();
        } else {
            firstPlayer.start();
            secondPlayer.start();
            if (progressTimer != null) {
                progressTimer.start();
            }
        }
    }

    public void seekTo(int time) {
        // Seeks before both players are prepared are dropped, not queued.
        if (firstPlayer == null || !firstPrepared
                || secondPlayer == null || !secondPrepared) {
            return;
        }

        // A time past a track's length leaves that player as it is; for example, with lengths of
        // 60000 and 90000 ms, seeking to 75000 moves only the second.
        if (time < firstPlayer.getDuration()) {
            // Restarts a player that has stopped, such as a track that has completed, unless
            // playback is paused: a paused player only moves and waits for resume.
            if (!paused && !firstPlayer.isPlaying()) {
                firstPlayer.start();
            }
            firstPlayer.seekTo(time);
        }

        if (time < secondPlayer.getDuration()) {
            if (!paused && !secondPlayer.isPlaying()) {
                secondPlayer.start();
            }
            secondPlayer.seekTo(time);
        }
    }

    /**
     * Can be called repeatedly, since each player is nulled after release. The timer is stopped
     * but kept until prepare replaces it.
     */
    public void release() {
        firstPrepared = false;
        secondPrepared = false;
        paused = false;
        if (firstPlayer != null) {
            firstPlayer.release();
            firstPlayer = null;
        }
        if (secondPlayer != null) {
            secondPlayer.release();
            secondPlayer = null;
        }
        if (progressTimer != null) {
            progressTimer.stop();
        }
    }

    private void notifyIfReady() {
        if (isReady() && listener != null) {
            listener.onReady();
        }
    }

    public boolean isReady() {
        return firstPrepared && secondPrepared;
    }

    public boolean isPlaying() {
        // Playing while either player plays: the shorter track may already have completed.
        if (firstPlayer != null) {
            return firstPlayer.isPlaying() || (secondPlayer != null && secondPlayer.isPlaying());
        }

        // Only reached when the first player is null, for example after it has been released.
        if (secondPlayer != null) {
            return secondPlayer.isPlaying();
        }

        return false;
    }

    public void setFirstPath(String firstPath) {
        this.firstPath = firstPath;
    }

    public void setSecondPath(String secondPath) {
        this.secondPath = secondPath;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Applies the same gain to both channels, and does nothing before prepare() creates a player.
     * Because each prepare builds new players, volumes must be set again after every prepare.
     */
    public void setFirstVolume(float volume) {
        if (firstPlayer != null) {
            firstPlayer.setVolume(volume, volume);
        }
    }

    public void setSecondVolume(float volume) {
        if (secondPlayer != null) {
            secondPlayer.setVolume(volume, volume);
        }
    }

    /**
     * onFirstError and onSecondError receive both MediaPlayer's own error codes and this class's
     * -10001 to -10003 codes.
     */
    public interface PlayerListener {
        void onFirstCompletion();

        void onSecondCompletion();

        void onProgress(int time);

        void onFirstError(int code);

        void onSecondError(int what);

        void onReady();
    }
}
