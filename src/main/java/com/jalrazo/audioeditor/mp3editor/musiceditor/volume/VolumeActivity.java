/*
 * Screen for changing an AudioTrack's volume, opened by launch with the track in the "AUDIO"
 * extra. initData inflates the layout and wires each button and the seek bar to shared listeners.
 * initViews then creates the VolumePresenter, hands it the intent and registers on the event bus,
 * so a VolumeSelectEvent can swap the track. The activity only shows what the presenter sets
 * through VolumeView and reports clicks and slider changes back to it.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.volume;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.EventBusHelper;
import com.jalrazo.audioeditor.mp3editor.musiceditor.play.AudioPlayActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.jalrazo.audioeditor.mp3editor.musiceditor.volume.event.VolumeSelectEvent;
import com.jalrazo.audioeditor.mp3editor.musiceditor.volume.presenter.VolumePresenter;
import com.qipai.longmenqp1.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VolumeActivity extends AudioPlayActivity implements VolumeView {

    private ImageView backButton;
    private ImageView saveButton;

    private TextView titleText;
    private TextView durationText;
    private TextView pathText;

    private SeekBar volumeSeekBar;
    private TextView volumeText;

    private TextView playButton;
    private ImageView creationButton;
    private ImageView selectButton;

    /**
     * Created in initViews; every click and slider change is forwarded to it.
     */
    private VolumePresenter presenter;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the view id is passed on, so the presenter tells the buttons apart by the ids
            // bound in initData.
            presenter.onActionSelected(v.getId());
        }
    };

    /**
     * fromUser is not checked, so changes made by setSliderProgress in code also reach onVolumeChanged.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            presenter.onVolumeChanged(progress);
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

        // The layout has to be set before any findViewById call below can find these views.
        setContentView(R.layout.activity_volume);

        backButton = (ImageView)findViewById(com.deb.jump.R.id.activity_chooser_view_content);
        backButton.setOnClickListener(clickListener);

        saveButton = (ImageView)findViewById(R.id.save_view);
        saveButton.setOnClickListener(clickListener);

        titleText = (TextView)findViewById(R.id.title_view);
        durationText = (TextView)findViewById(com.deb.jump.R.id.never);
        pathText = (TextView)findViewById(R.id.path_view);

        volumeSeekBar = (SeekBar)findViewById(R.id.volume_seek_bar);
        volumeSeekBar.setOnSeekBarChangeListener(seekBarListener);

        volumeText = (TextView)findViewById(R.id.volume_view);

        playButton = (TextView)findViewById(R.id.play_view);
        playButton.setOnClickListener(clickListener);

        creationButton = (ImageView)findViewById(com.deb.jump.R.id.wrap);
        creationButton.setOnClickListener(clickListener);

        selectButton = (ImageView)findViewById(R.id.select_audio_view);
        selectButton.setOnClickListener(clickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();

        presenter = new VolumePresenter(this);
        presenter.handleIntent(getIntent());

        // Registered after the presenter exists, so delivered events always have a presenter to
        // forward to.
        EventBusHelper.register(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the presenter can update views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeSelectAudioEvent(VolumeSelectEvent event) {
        presenter.handleSelectedAudio(event);
    }

    @Override
    public void close() {
        // Closing the page just finishes the activity.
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
    public void setMaxProgress(int maxProgress) {
        // Sets the raw slider range; because getVolume subtracts 20, the reported volume runs from
        // -20 up to this max minus 20.
        volumeSeekBar.setMax(maxProgress);
    }

    @Override
    public void setSliderProgress(int progress) {
        volumeSeekBar.setProgress(progress);
    }

    @Override
    public void setVolumeText(String volume) {
        volumeText.setText(volume);
    }

    @Override
    public int getVolume() {
        // The slider is offset by 20: progress 0 gives -20, 20 gives 0 and 40 gives 20.
        // setSliderProgress sets the raw progress without this offset.
        return volumeSeekBar.getProgress() - 20;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in initViews, so the bus no longer holds the destroyed
        // activity.
        EventBusHelper.unregister(this);
    }

    public static void launch(Context context, AudioTrack audioTrack) {
        Intent intent = new Intent(context, VolumeActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
        // not an Activity, such as an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // putExtra only accepts AudioTrack because it is Serializable or Parcelable; the
        // presenter's handleIntent receives this intent.
        intent.putExtra("AUDIO", audioTrack);
        context.startActivity(intent);
    }
}
