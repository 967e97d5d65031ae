/*
 * Activity that handles three kinds of play request for an audio track: plain, with a suffix, or
 * at a given speed. Each request goes to one AudioPlayLauncher that receives this activity as its
 * AudioPlayHost, and the launcher is asked to dismiss its dialog whenever the activity pauses.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.play;

import android.app.Activity;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.BaseActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.play.presenter.AudioPlayLauncher;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

public class AudioPlayActivity extends BaseActivity implements AudioPlayHost {

    private AudioPlayLauncher playLauncher;

    @Override
    protected void initViews() {
        // The launcher only exists after initViews has run, so the play methods must not be called
        // earlier.
        playLauncher = new AudioPlayLauncher(this);
    }

    @Override
    protected void initData() {

    }

    public void playAudio(AudioTrack item) {
        playLauncher.show(item);
    }

    public void showAudioInfo(AudioTrack audioTrack, String suffix) {
        playLauncher.showWithSuffix(audioTrack, suffix);
    }

    public void playAudioWithSpeed(AudioTrack audioTrack, float speed) {
        playLauncher.showWithSpeed(audioTrack, speed);
    }

    public void dismissPlayDialog() {
        playLauncher.dismissDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Asks the launcher to close its dialog on every pause.
        playLauncher.dismissDialog();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
