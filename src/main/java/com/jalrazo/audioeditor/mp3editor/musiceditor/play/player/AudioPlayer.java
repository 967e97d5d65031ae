/*
 * Wraps one MediaPlayer that plays a file path and reports its lifecycle to a PlayCallback. Set
 * the path and callback, then call prepare, which prepares asynchronously. Call start once
 * onPlayerPrepared arrives, because start before then does nothing. Setup failures and player
 * errors both arrive as onPlayerError: negative codes for failures caught here, and MediaPlayer's
 * own code otherwise.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.play.player;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;

import java.io.File;

public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    public interface PlayCallback {

        void onPlayerPrepared();

        void onPlayerError(int error);

        void onStart();

        void onPlayerCompletion();
    }

    private PlayCallback callback;
    private MediaPlayer player;
    private boolean prepared;
    private boolean paused;

    private String path;

    public AudioPlayer() {

    }

    /**
     * A null or empty path is reported as -10001 and leaves any existing player untouched.
     */
    public void prepare() {
        if (TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onPlayerError(-10001);
            }
            return;
        }

        // Frees the previous player and clears the flags, so a second prepare starts again from
        // scratch.
        release();

        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.prepareAsync();

        } catch (Exception e) {
            // Logs a message of the form message/path/exists/length, then reports -10002. For
            // example, an existing 2048-byte file at /sdcard/a.mp3 gives
            // "msg//sdcard/a.mp3/true/2048".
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
            if (callback != null) {
                callback.onPlayerError(-10002);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (callback != null) {
            callback.onPlayerPrepared();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (callback != null) {
            callback.onPlayerError(what);
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (callback != null) {
            callback.onPlayerCompletion();
        }
    }

    /*****************
     * player control
     *******************/

    public void start() {
        try {
            // Guards on prepared, so a call before onPrepared is silently ignored; a failing start
            // is logged and reported as -10003.
            if (player != null && prepared && !paused) {
                player.start();
                if (callback != null) {
                    callback.onStart();
                }
            }
        } catch (Exception e) {
            CrashReporter.log(e);
            if (callback != null) {
                callback.onPlayerError(-10003);
            }
        }
    }

    public void release() {
        prepared = false;
        paused = false;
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

    public void setCallback(PlayCallback callback) {
        this.callback = callback;
    }
}
