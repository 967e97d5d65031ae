/*
 * Abstract activity that plays a video with a title through a VideoPlayLauncher. The launcher is
 * built in initViews with this activity as its host, and the activity asks it to dismiss its
 * dialog on every pause.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.play;

import android.app.Activity;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.BaseActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.play.presenter.VideoPlayLauncher;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.VideoItem;

public abstract class VideoPlayActivity extends BaseActivity implements VideoPlayHost {

    private VideoPlayLauncher playLauncher;

    @Override
    protected void initViews() {
        playLauncher = new VideoPlayLauncher(this);
    }

    @Override
    protected void initData() {

    }

    public void playVideo(VideoItem video, String title) {
        playLauncher.show(video, title);
    }

    public void dismissPlayDialog() {
        playLauncher.dismissDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Called after super.onPause, so the launcher is asked to dismiss on every pause.
        playLauncher.dismissDialog();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
