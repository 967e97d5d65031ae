/*
 * Runs the advanced trim screen. It finds its widgets, passes every click and seek-bar change to a
 * TrimPresenter, and shows the text, range and selection that the presenter sends back through the
 * TrimView methods. The presenter is built after the widgets are bound and reads the track from
 * the launch intent. It replaces that track when an AudioSelectedEvent arrives on the event bus.
 * The activity stays registered on the bus from initViews until onDestroy.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.trim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.EventBusHelper;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.play.AudioPlayActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.jalrazo.audioeditor.mp3editor.musiceditor.trim.event.AudioSelectedEvent;
import com.jalrazo.audioeditor.mp3editor.musiceditor.trim.presenter.TrimPresenter;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.qipai.longmenqp1.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrimAdvancedActivity extends AudioPlayActivity implements TrimView {

    private ImageView closeView;
    private ImageView creationView;
    private ImageView saveView;
    private TextView titleView;
    private TextView noticeView;
    private TextView pathView;
    private TextView startTimeView;
    private RangeSeekBar rangeSeekBar;
    private TextView endTimeView;
    private TextView playView;
    private CheckBox playOnlySelectedCheckBox;
    private ImageView selectAudioView;

    private TrimPresenter presenter;

    /**
     * Only the clicked view's id is passed on, and the presenter picks the action by id, so a view
     * with no matching case in TrimPresenter.onClick does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onClick(v.getId());
        }
    };

    /**
     * Both thumb values go to the presenter for every change the seek bar reports, whether or not
     * the user made it, so the stored range and time labels always follow the bar.
     */
    private OnRangeChangedListener rangeListener = new OnRangeChangedListener() {
        @Override
        public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
            presenter.onRangeChanged(leftValue, rightValue);
        }

        @Override
        public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

        }

        @Override
        public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

        }
    };

    /**
     * Binds each widget and attaches its listener; the presenter calls made in initViews write
     * into these fields, so they must already be bound by then.
     */
    @Override
    protected void initData() {
        super.initData();
        setContentView(R.layout.activity_trim_advanced);
        closeView = (ImageView) findViewById(com.deb.jump.R.id.activity_chooser_view_content);
        closeView.setOnClickListener(clickListener);
        saveView = (ImageView) findViewById(R.id.save_view);
        saveView.setOnClickListener(clickListener);
        titleView = (TextView) findViewById(R.id.title_view);
        noticeView = (TextView) findViewById(com.deb.jump.R.id.never);
        pathView = (TextView) findViewById(R.id.path_view);
        startTimeView = (TextView) findViewById(R.id.start_duration_view);
        rangeSeekBar = (RangeSeekBar) findViewById(R.id.trim_seek_bar);
        rangeSeekBar.setOnRangeChangedListener(rangeListener);
        endTimeView = (TextView) findViewById(com.deb.jump.R.id.notification_main_column);
        playView = (TextView) findViewById(R.id.play_view);
        playView.setOnClickListener(clickListener);
        playOnlySelectedCheckBox = (CheckBox) findViewById(R.id.play_only_selected_checkbox);
        creationView = (ImageView) findViewById(com.deb.jump.R.id.wrap);
        creationView.setOnClickListener(clickListener);
        selectAudioView = (ImageView) findViewById(R.id.select_audio_view);
        selectAudioView.setOnClickListener(clickListener);
    }

    /**
     * loadIntent may close the screen at once when the intent has no track; registering last means
     * bus events only reach a presenter that already exists.
     */
    @Override
    protected void initViews() {
        super.initViews();
        presenter = new TrimPresenter(this);
        presenter.loadIntent(getIntent());
        EventBusHelper.register(this);
    }

    /**
     * Runs on the main thread, so the presenter can update widgets directly for the new track.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrimAdvancedSelectAudioEvent(AudioSelectedEvent event) {
        presenter.onAudioEvent(event);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setNotice(String notice) {
        noticeView.setText(notice);
    }

    @Override
    public void setPath(String path) {
        pathView.setText(path);
    }

    /**
     * An exception from the seek bar while setting its bounds is logged instead of being thrown,
     * so the screen keeps running.
     */
    @Override
    public void setRange(float left, float right) {
        try {
            rangeSeekBar.setRange(left, right);
        } catch (Exception e) {
            CrashReporter.log(e);
        }
    }

    @Override
    public void setSelection(float start, float end) {
        rangeSeekBar.setValue(start, end);
    }

    @Override
    public void setStartTime(String time) {
        startTimeView.setText(time);
    }

    @Override
    public void setEndTime(String time) {
        endTimeView.setText(time);
    }

    /**
     * Read each time a preview starts; when checked, only the part between the thumbs plays.
     */
    @Override
    public boolean isPlayOnlySelected() {
        return playOnlySelectedCheckBox.isChecked();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * The track goes under the "AUDIO" key, which is the key TrimPresenter.loadIntent reads back.
     * FLAG_ACTIVITY_NEW_TASK lets the caller pass a context that is not an activity, such as the
     * application context.
     */
    public static void start(Context context, AudioTrack track) {
        Intent intent = new Intent(context, TrimAdvancedActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("AUDIO", track);
        context.startActivity(intent);
    }

    /**
     * Gives the presenter an activity to build its dialogs on.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
