/*
 * Drives one MediaPlayer for a file path, with start, pause, resume and seek, plus periodic
 * position reports and speed and volume control. prepare starts an asynchronous prepare and
 * creates a Ticker whose ticks come back through onTick as listener.onProgress. start and resume
 * start that ticker; pause and release stop it. The prepared and paused flags gate playback:
 * start, seekTo and getCurrentPosition do nothing useful until onPrepared sets prepared, and
 * release clears both flags. Errors from setup or from the player reach the listener as
 * onPlayerError.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.play.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.text.TextUtils;

import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.Ticker;

import java.io.File;

public class PlayerWrapper implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, Ticker.TickListener {

    public interface PlayerListener {

        void onPlayerPrepared();

        void onPlayerError(int error);

        void onPlayerCompletion();

        void onStart();

        void onProgress(int position);
    }

    private PlayerListener listener;
    private MediaPlayer player;
    private Ticker timer;
    private boolean prepared;
    private boolean paused;

    private String path;

    public PlayerWrapper() {

    }

    public void prepare() {
        if (TextUtils.isEmpty(path)) {
            if(listener != null) {
                listener.onPlayerError(-10001);
            }
            return;
        }

        // Releasing first stops the old ticker and frees the old player before new ones replace
        // them.
        release();

        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.prepareAsync();

            // The ticker is only created once prepareAsync has returned without throwing.
            timer = new Ticker();
            timer.setListener(this);
        } catch (Exception e) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(e.getMessage());
            stringBuffer.append("/");
            stringBuffer.append(path);

            File file = new File(path);
            stringBuffer.append("/");
            stringBuffer.append(file.exists());
            stringBuffer.append("/");
            stringBuffer.append(file.length());
            CrashReporter.log(new Exception(stringBuffer.toString()));
            if (listener != null) {
                listener.onPlayerError(-10002);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (listener != null) {
            listener.onPlayerPrepared();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (listener != null) {
            listener.onPlayerError(what);
        }
        return true;
    }

    @Override
    public void onTick() {
        // Ticks that come before preparation or after release are dropped, so onProgress never
        // receives the -1 that getCurrentPosition returns in those states.
        if (player != null && prepared && listener != null) {
            listener.onProgress(getCurrentPosition());
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onPlayerCompletion();
        }
    }

    /*****************
     * player control
     *******************/

    public void start() {
        try {
            // Calls made while paused are ignored; resume is the way out of a pause.
            if (player != null && prepared && !paused) {
                player.start();
                if (listener != null) {
                    listener.onStart();
                }
                if (timer != null) {
                    timer.start();
                }
            }
        } catch (Exception e) {
            CrashReporter.log(e);
            if (listener != null) {
                listener.onPlayerError(-10003);
            }
        }
    }

    public void pause() {
        paused = true;
        if (player != null) {
            player.pause();
        }
        if (timer != null) {
            timer.stop();
        }
    }

    public void resume() {
        // If the player was released or never prepared, this restarts preparation instead.
        // Playback then waits until start is called after onPlayerPrepared.
        paused = false;
        if (player != null && prepared) {
            player.start();
            if (timer != null) {
                timer.start();
            }
        } else {
            prepare();
        }
    }

    public int getCurrentPosition() {
        if (player != null && prepared) {
            return player.getCurrentPosition();
        }
        // -1 means there is no prepared player to ask.
        return -1;
    }

    public void seekTo(int msec) {
        if (player != null && prepared) {
            player.seekTo(msec);
        }
    }

    public void setSpeed(float speed) {
        // Playback speed needs PlaybackParams, which exists from API 23 (M); on older devices this
        // call does nothing. Failures are only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (player == null) {
                return;
            }
            try {
                PlaybackParams params = player.getPlaybackParams();
                params.setSpeed(speed);
                player.setPlaybackParams(params);
            } catch (Exception e) {
                CrashReporter.log(e);
            }
        }
    }

    public void setVolume(float volume) {
        if (player != null) {
            try {
                // The same volume goes to the left and right channels.
                player.setVolume(volume, volume);
            } catch (Exception e) {
                CrashReporter.log(e);
            }
        }
    }

    /**
     * True once onPrepared has run and no release has followed.
     */
    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    public void release() {
        prepared = false;
        paused = false;
        // Stops the ticker before the player goes away, so progress reports end with the player.
        if (timer != null) {
            timer.stop();
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void setPath(String path) {
        this.path = path;
    }

    /*******************
     * setter
     ***************/

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }
}
