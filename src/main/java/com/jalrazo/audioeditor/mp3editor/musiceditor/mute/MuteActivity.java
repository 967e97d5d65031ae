/*
 * Screen for choosing a range of one audio track, built on AudioPlayActivity and driven by
 * MuteController. initData inflates the layout, binds the buttons to one click listener that
 * forwards view ids, and binds the range seek bar to a listener that forwards its left and right
 * values. initViews creates the controller, hands it the launching intent and then registers for
 * EventBus events, and onDestroy unregisters. A MuteAudioHolder posted on the bus replaces the
 * audio through the controller on the main thread. The controller writes titles, path, range
 * bounds, selection and time labels back through the MuteView setters.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.mute;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.EventBusHelper;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.mute.model.MuteAudioHolder;
import com.jalrazo.audioeditor.mp3editor.musiceditor.mute.presenter.MuteController;
import com.jalrazo.audioeditor.mp3editor.musiceditor.play.AudioPlayActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.jaygoo.widget.RangeSeekBar;
import com.qipai.longmenqp1.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MuteActivity extends AudioPlayActivity implements MuteView{

    private MuteController presenter;
    private ImageView backButton, saveButton, creationButton, selectAudioButton;
    private TextView titleView, subtitleView, pathView, startDurationView, endTimeView, playButton;
    private RangeSeekBar rangeSeekBar;

    /**
     * One listener for the back, save, play, creation and select-audio views; the controller
     * decides by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view){
            presenter.onViewClick(view.getId());
        }
    };

    /**
     * isFromUser is ignored, so the controller receives changes from the user and from code alike,
     * as plain left and right values.
     */
    private com.jaygoo.widget.OnRangeChangedListener rangeListener = new com.jaygoo.widget.OnRangeChangedListener(){
        @Override
        public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean touchLeft){}

        @Override
        public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean touchLeft){}

        @Override
        public void onRangeChanged(RangeSeekBar rangeSeekBar, float leftValue, float rightValue, boolean isFromUser){
            presenter.onRangeChanged(leftValue, rightValue);
        }
    };

    @Override
    protected void initData(){
        // The base class initialises first, then the layout replaces any content it set.
        super.initData();
        setContentView(R.layout.activity_mute);

        backButton = findViewById(com.deb.jump.R.id.activity_chooser_view_content);
        backButton.setOnClickListener(clickListener);
        saveButton = findViewById(R.id.save_view);
        saveButton.setOnClickListener(clickListener);

        titleView = findViewById(R.id.title_view);
        subtitleView = findViewById(com.deb.jump.R.id.never);
        pathView = findViewById(R.id.path_view);
        startDurationView = findViewById(R.id.start_duration_view);

        rangeSeekBar = findViewById(com.deb.jump.R.id.useLogo);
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
    protected void initViews(){
        super.initViews();
        // Creation order matters: the controller must exist before handleIntent and before
        // registering, so an event delivered at registration never finds a null presenter.
        presenter = new MuteController(this);
        presenter.handleIntent(getIntent());
        EventBusHelper.register(this);
    }

    /**
     * MAIN thread mode keeps the controller and its view setters on the UI thread whatever thread
     * posts the holder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMuteSelectAudioEvent(MuteAudioHolder holder){
        presenter.setAudioFromHolder(holder);
    }

    @Override
    public void closeScreen(){
        finish();
    }

    @Override
    public void setTitleText(String title){
        titleView.setText(title);
    }

    @Override
    public void setSubtitleText(String subtitle){
        subtitleView.setText(subtitle);
    }

    @Override
    public void setPath(String path){
        pathView.setText(path);
    }

    @Override
    public void setRange(float start, float end){
        // A failing setRange is reported and swallowed, leaving the seek bar's previous bounds in
        // place; setSelection has no such guard.
        try{
            rangeSeekBar.setRange(start, end);
        }catch(Exception e){
            CrashReporter.log(e);
        }
    }

    @Override
    public void setSelection(float start, float end){
        rangeSeekBar.setValue(start, end);
    }

    @Override
    public void setStartDuration(String start){
        startDurationView.setText(start);
    }

    @Override
    public void setEndTimeText(String time){
        endTimeView.setText(time);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Unregistering here pairs with the registration in initViews, so no event reaches a
        // destroyed activity.
        EventBusHelper.unregister(this);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called from a non-Activity context; the track travels
     * under the "AUDIO" extra, which initViews passes to the controller through getIntent().
     */
    public static void start(Context context, AudioTrack audio){
        Intent intent = new Intent(context, MuteActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("AUDIO", audio);
        context.startActivity(intent);
    }
}
