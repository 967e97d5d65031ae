/*
 * Shows one audio track's title, length and path, and lets the user pick a split point on a seek
 * bar whose progress is in milliseconds. Every click and progress change goes to SplitPresenter,
 * which updates the screen through the SplitView methods. initData builds the layout and wires the
 * listeners. initViews creates the presenter, loads the track from the launching intent and
 * registers for bus events, which onDestroy unregisters. A track chosen elsewhere arrives as a
 * SplitAudioEvent and replaces the current one.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.split;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.EventBusHelper;
import com.jalrazo.audioeditor.mp3editor.musiceditor.play.AudioPlayActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.jalrazo.audioeditor.mp3editor.musiceditor.split.event.SplitAudioEvent;
import com.jalrazo.audioeditor.mp3editor.musiceditor.split.presenter.SplitPresenter;
import com.qipai.longmenqp1.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplitActivity extends AudioPlayActivity implements SplitView {
    private ImageView closeView;
    private ImageView saveView;
    private TextView titleView;
    private TextView durationView;
    private TextView pathView;
    private TextView selectedView;
    private SeekBar splitSeekBar;
    private TextView playView;
    private ImageView creationView;
    private ImageView selectAudioView;

    private SplitPresenter presenter;

    /**
     * Clicks are routed by view id, and the presenter's handleClick ignores any id it does not
     * list.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.handleClick(v.getId());
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // This fires for programmatic setProgress calls as well as drags, because fromUser is
            // ignored, so the selected label also follows the presenter's reset to half the
            // length.
            presenter.showSelectedDuration(progress);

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
        super.initData();

        setContentView(R.layout.activity_split);

        closeView = (ImageView) findViewById(com.deb.jump.R.id.activity_chooser_view_content);
        // The listeners read the presenter field only when an event fires, so initViews must have
        // set it before the user can click or drag.
        closeView.setOnClickListener(clickListener);
        saveView = (ImageView) findViewById(R.id.save_view);
        saveView.setOnClickListener(clickListener);
        titleView = (TextView) findViewById(R.id.title_view);
        durationView = (TextView) findViewById(com.deb.jump.R.id.never);
        pathView = (TextView) findViewById(R.id.path_view);
        selectedView = (TextView) findViewById(R.id.selected_view);
        splitSeekBar = (SeekBar) findViewById(R.id.split_seek_bar);
        splitSeekBar.setOnSeekBarChangeListener(seekBarListener);
        playView = (TextView) findViewById(R.id.play_view);
        playView.setOnClickListener(clickListener);
        creationView = (ImageView) findViewById(com.deb.jump.R.id.wrap);
        creationView.setOnClickListener(clickListener);
        selectAudioView = (ImageView) findViewById(R.id.select_audio_view);
        selectAudioView.setOnClickListener(clickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // load closes the screen when the intent or its "AUDIO" extra is missing; otherwise it
        // fills the labels and sets the seek bar range.
        presenter = new SplitPresenter(this);
        presenter.load(getIntent());
        EventBusHelper.register(this);
    }

    /**
     * Events are delivered on the main thread, so the presenter can update the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSplitSelectAudioEvent(SplitAudioEvent event) {
        presenter.onAudioSelected(event);
    }


    @Override
    public void close() {
        finish();
    }

    @Override
    public void showTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void showDuration(String duration) {
        durationView.setText(duration);
    }

    @Override
    public void showPath(String path) {
        pathView.setText(path);
    }

    @Override
    public void setMaxProgress(int max) {
        splitSeekBar.setMax(max);
    }

    @Override
    public void updateProgress(int progress) {
        splitSeekBar.setProgress(progress);
    }

    @Override
    public void showSelected(String selected) {
        selectedView.setText(selected);
    }

    /**
     * The split point in seconds: progress 65432 gives 65.432. save() compares this with the total
     * length in seconds.
     */
    @Override
    public float getSplitSeconds() {
        return splitSeekBar.getProgress() / 1000f;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in initViews, so the bus keeps no reference to a
        // destroyed screen.
        EventBusHelper.unregister(this);
    }

    public static void start(Context context, AudioTrack audio) {
        Intent intent = new Intent(context, SplitActivity.class);
        // The context may be a non-activity one, and starting an activity from such a context
        // requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The key must match the one SplitPresenter.load reads.
        intent.putExtra("AUDIO", audio);
        context.startActivity(intent);
    }
}
