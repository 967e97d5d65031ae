/*
 * Opens a full-screen VideoPlayDialog for a VideoItem with a caller-given suffix and keeps the
 * latest dialog so it can be closed again. A null item is ignored.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.play.presenter;

import com.jalrazo.audioeditor.mp3editor.musiceditor.play.VideoPlayHost;
import com.jalrazo.audioeditor.mp3editor.musiceditor.play.view.VideoPlayDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.VideoItem;

public class VideoPlayLauncher {
    private VideoPlayHost host;
    /**
     * Overwritten on every show, so only the most recently opened dialog can be dismissed through
     * this launcher.
     */
    private VideoPlayDialog dialog;

    public VideoPlayLauncher(VideoPlayHost host) {
        this.host = host;
    }

    public void show(VideoItem item, String suffix) {
        if (item != null) {
            dialog = new VideoPlayDialog(host.getActivity(), item, suffix);
            dialog.show();
        }
    }

    public void dismissDialog() {
        // Has no effect when nothing was shown or the latest dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
