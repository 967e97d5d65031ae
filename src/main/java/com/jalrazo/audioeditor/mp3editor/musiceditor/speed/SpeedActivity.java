/*
 * Binds the speed screen's views in initData and creates the presenter in initViews. The
 * presenter's handleIntent writes the title, duration, path and speed text at once, so these views
 * must be bound before initViews runs. Every button click goes to one shared listener that passes
 * the view id on, and every slider move asks the presenter to redraw the speed label, which reads
 * getSpeed back from this class. The SpeedView methods not written here (getActivity,
 * dismissPlayDialog, playAudioWithSpeed, isFinishing) are inherited from AudioPlayActivity or
 * Activity.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.speed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.play.AudioPlayActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.jalrazo.audioeditor.mp3editor.musiceditor.speed.presenter.SpeedPresenter;
import com.qipai.longmenqp1.R;

/**
 * Screen for changing one track's speed. The presenter owns the logic; this class only binds
 * views and forwards clicks and slider changes.
 */
public class SpeedActivity extends AudioPlayActivity implements SpeedView {

    private TextView titleText;
    private TextView durationText;
    private TextView pathText;

    private SeekBar speedSeekBar;
    private TextView speedText;

    private SpeedPresenter presenter;

    /**
     * One listener serves all four buttons, and the presenter's switch picks the action by view
     * id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onActionSelected(v.getId());
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is ignored, so code-driven changes refresh the label too. Only the label
            // changes here, because play and save read the slider again when they run.
            presenter.onSpeedChanged();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    @Override
    protected void initData() {
        // The superclass setup runs before this layout is set.
        super.initData();

        setContentView(R.layout.activity_speed);

        ((ImageView) findViewById(com.deb.jump.R.id.activity_chooser_view_content)).setOnClickListener(clickListener);
        ((ImageView) findViewById(R.id.save_view)).setOnClickListener(clickListener);

        titleText = (TextView) findViewById(R.id.title_view);
        durationText = (TextView) findViewById(com.deb.jump.R.id.never);
        pathText = (TextView) findViewById(R.id.path_view);

        speedSeekBar = (SeekBar) findViewById(R.id.speed_seek_bar);
        // The listener reads the presenter field only when it fires, so it can be attached before
        // initViews creates the presenter.
        speedSeekBar.setOnSeekBarChangeListener(seekBarListener);
        speedText = (TextView) findViewById(R.id.speed_view);

        ((TextView) findViewById(R.id.play_view)).setOnClickListener(clickListener);
        ((ImageView) findViewById(com.deb.jump.R.id.wrap)).setOnClickListener(clickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();

        presenter = new SpeedPresenter(this);
        // This may call close() at once when the intent carries no track.
        presenter.handleIntent(getIntent());
    }

    @Override
    public void close() {
        // The presenter uses this when no track arrives, so the screen ends before anything
        // touches the missing track.
        finish();
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void setDuration(String duration) {
        durationText.setText(duration);
    }

    @Override
    public void setPath(String path) {
        pathText.setText(path);
    }

    @Override
    public float getSpeed() {
        // The slider runs 0..15 in steps of 0.1 from 0.5, so progress 5 gives 1.0 and 15 gives 2.0,
        // the range ffmpeg's atempo takes.
        return (5 + speedSeekBar.getProgress()) / 10f;
    }

    @Override
    public void setSpeedText(String speed) {
        speedText.setText(speed);
    }

    public static void start(Context context, AudioTrack audioTrack) {
        Intent intent = new Intent(context, SpeedActivity.class);
        // NEW_TASK lets callers start this screen from a non-activity context, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The track travels as a Serializable extra under "AUDIO", the key that
        // SpeedPresenter.handleIntent reads back.
        intent.putExtra("AUDIO", audioTrack);
        context.startActivity(intent);
    }
}
