/*
 * Plays one file path with a MediaPlayer and forwards prepared, error, start and completion events
 * to a MinimalListener. Callers set the path and listener, call prepare, and call start after
 * onPlayerPrepared. Preparing runs asynchronously, and start is ignored until it finishes. release
 * frees the player and resets the flags; prepare calls it first, so calling prepare again replaces
 * the old player.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.play.player;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;

import java.io.File;

public class MinimalPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    public interface MinimalListener {

        void onPlayerPrepared();

        void onPlayerError(int error);

        void onPlayerCompletion();

        void onStart();
    }

    private MinimalListener listener;
    private MediaPlayer player;
    private boolean prepared;
    private boolean paused;

    private String path;

    public MinimalPlayer() {

    }

    public void prepare() {
        // For a null or empty path, the listener gets -10001 and nothing else changes.
        if (TextUtils.isEmpty(path)) {
            if(listener != null) {
                listener.onPlayerError(-10001);
            }
            return;
        }

        release();

        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            // Returns at once; onPrepared sets prepared and notifies the listener when the source
            // is ready.
            player.prepareAsync();

        } catch (Exception e) {
            // Builds a diagnostic from the exception message, the path, whether the file exists
            // and its length, joined by slashes, then sends -10002. The new player stays in the
            // field, unprepared, until the next release.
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
        // When this returns true, MediaPlayer treats the error as handled and does not follow it
        // with onCompletion.
        return true;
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
            if (player != null && prepared && !paused) {
                player.start();
                if (listener != null) {
                    listener.onStart();
                }
            }
        } catch (Exception e) {
            // Exceptions from MediaPlayer.start are logged and turned into -10003.
            CrashReporter.log(e);
            if (listener != null) {
                listener.onPlayerError(-10003);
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

    public void setListener(MinimalListener listener) {
        this.listener = listener;
    }
}
