/*
 * Views and listeners are bound in initData, while the presenter is created and subscribed to
 * events in initViews. The click and range listeners dereference presenter on every event, so no
 * event may reach them before initViews has run. The setters below are how RemovePresenter fills
 * the title, duration, path, seek-bar range and time labels. onDestroy undoes the EventBus
 * registration and asks the presenter to clear its temp files.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.remove;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.EventBusHelper;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.play.AudioPlayActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.remove.model.RangeSelection;
import com.jalrazo.audioeditor.mp3editor.musiceditor.remove.presenter.RemovePresenter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.qipai.longmenqp1.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for cutting one range out of a track. Clicks and range moves go straight to
 * RemovePresenter, which calls back through RemoveView.
 */
public class RemoveActivity extends AudioPlayActivity implements RemoveView {

    /**
     * Created in initViews; both listeners below call it without a null check.
     */
    private RemovePresenter presenter;
    private ImageView backButton, saveButton, creationButton, selectAudioButton;
    private TextView titleView, durationView, pathView, startTimeView, endTimeView, playButton;
    private RangeSeekBar rangeSeekBar;

    /**
     * One listener serves every button, and the presenter tells them apart by view id, so ids
     * changed here must match what it checks.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.onClick(view.getId());
        }
    };

    /**
     * Only range changes are forwarded; the seek bar reports left and right in milliseconds.
     */
    private OnRangeChangedListener rangeListener = new OnRangeChangedListener() {
        @Override
        public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
            // isFromUser is not checked, so the presenter gets every range change the bar reports,
            // whether or not the user made it.
            presenter.setTrimRange(leftValue, rightValue);
        }

        @Override
        public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
        }

        @Override
        public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
        }
    };

    @Override
    protected void initData() {
        // The base setup runs before this screen sets its own layout and binds its views.
        super.initData();
        setContentView(R.layout.activity_remove);

        // This and several later ids come from com.deb.jump.R, not the app's R class.
        backButton = findViewById(com.deb.jump.R.id.activity_chooser_view_content);
        backButton.setOnClickListener(clickListener);
        saveButton = findViewById(R.id.save_view);
        saveButton.setOnClickListener(clickListener);

        titleView = findViewById(R.id.title_view);
        durationView = findViewById(com.deb.jump.R.id.never);
        pathView = findViewById(R.id.path_view);
        startTimeView = findViewById(R.id.start_duration_view);

        rangeSeekBar = findViewById(R.id.remove_seek_bar);
        rangeSeekBar.setOnRangeChangedListener(rangeListener);

        endTimeView = findViewById(com.deb.jump.R.id.notification_main_column);
        playButton = findViewById(R.id.play_view);
        playButton.setOnClickListener(clickListener);

        creationButton = findViewById(com.deb.jump.R.id.wrap);
        creationButton.setOnClickListener(clickListener);

        selectAudioButton = findViewById(R.id.select_audio_view);
        selectAudioButton.setOnClickListener(clickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The presenter must exist before handleIntent, which reads the intent built by start().
        presenter = new RemovePresenter(this);
        presenter.handleIntent(getIntent());
        // Registration comes after the presenter exists, because onRemoveSelectAudioEvent calls
        // it.
        EventBusHelper.register(this);
    }

    /**
     * Delivered on the main thread because the presenter updates views from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveSelectAudioEvent(RangeSelection selection) {
        presenter.applySelection(selection);
    }

    @Override
    public void setTitleText(String title) {
        titleView.setText(title);
    }

    @Override
    public void setDurationText(String duration) {
        durationView.setText(duration);
    }

    @Override
    public void setPathText(String path) {
        pathView.setText(path);
    }

    /**
     * A failure while setting the range is logged and swallowed rather than thrown.
     */
    @Override
    public void setRange(float min, float max) {
        try {
            rangeSeekBar.setRange(min, max);
        } catch (Exception e) {
            CrashReporter.log(e);
        }
    }

    @Override
    public void setSelection(float start, float end) {
        rangeSeekBar.setValue(start, end);
    }

    @Override
    public void setStartTimeText(String time) {
        startTimeView.setText(time);
    }

    @Override
    public void setEndTimeText(String time) {
        endTimeView.setText(time);
    }

    /**
     * The temporary halves in Reserve are deleted when the screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register in initViews; without it, EventBus keeps a
        // reference to the destroyed activity.
        EventBusHelper.unregister(this);
        presenter.clearTempFiles();
    }

    /**
     * NEW_TASK lets a non-activity context start this screen; the "AUDIO" key must match what
     * handleIntent reads.
     */
    public static void start(Context context, AudioTrack audio) {
        Intent intent = new Intent(context, RemoveActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // AudioTrack must be Parcelable or Serializable for this putExtra overload to accept it.
        intent.putExtra("AUDIO", audio);
        context.startActivity(intent);
    }
}
