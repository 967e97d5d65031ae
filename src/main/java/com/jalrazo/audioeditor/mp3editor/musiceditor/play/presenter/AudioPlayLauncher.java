/*
 * Opens a full-screen audio playback dialog for an AudioTrack on the host's activity, in one of
 * three ways: with the track's own format as the suffix, with a caller-chosen suffix, or with a
 * playback speed. Each call builds a new dialog and keeps only the latest one, so dismissDialog
 * can close it. A null track is ignored.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.play.presenter;

import com.jalrazo.audioeditor.mp3editor.musiceditor.play.AudioPlayHost;
import com.jalrazo.audioeditor.mp3editor.musiceditor.play.view.AudioPlayDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

public class AudioPlayLauncher {
    private AudioPlayHost host;
    /**
     * Replaced on every show call, so an older dialog that is still open can no longer be closed
     * from here.
     */
    private AudioPlayDialog dialog;

    public AudioPlayLauncher(AudioPlayHost host) {
        this.host = host;
    }

    /**
     * Uses the track's format as the suffix, so callers need not pass one.
     */
    public void show(AudioTrack item) {
        if (item != null) {
            showWithSuffix(item, item.getFormat());
        }
    }

    public void showWithSuffix(AudioTrack item, String suffix) {
        if (item != null) {
            // Float.MIN_VALUE tells the presenter that no speed was given.
            dialog = new AudioPlayDialog(host.getActivity(), item, suffix, Float.MIN_VALUE);
            dialog.show();
        }
    }

    public void showWithSpeed(AudioTrack item, float speed) {
        if (item != null) {
            // The suffix shown here is always the track's own format; the speed is passed through
            // unchanged.
            dialog = new AudioPlayDialog(host.getActivity(), item, item.getFormat(), speed);
            dialog.show();
        }
    }

    public void dismissDialog() {
        // Does nothing if no dialog was ever shown or the latest one is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
