/*
 * Screen for mixing two audio tracks, acting as the passive view of a MixController. The
 * controller reads the launching intent, pushes each track's title, duration and path through the
 * MixView setters, and reads the two volume bars and the checked radio option on demand. Clicks on
 * every clickable view reach the controller by view id. New track selections arrive as
 * MixSelection events on the main thread and are forwarded to the controller. The activity is
 * registered on the bus in initViews and unregistered in onDestroy.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.mix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.BaseActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.EventBusHelper;
import com.jalrazo.audioeditor.mp3editor.musiceditor.mix.event.MixSelection;
import com.jalrazo.audioeditor.mp3editor.musiceditor.mix.presenter.MixController;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.qipai.longmenqp1.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MixActivity extends BaseActivity implements MixView {
    private MixController mixPresenter;
    private ImageView backButton;
    private ImageView saveView;
    private TextView firstTitleView;
    private TextView firstDurationView;
    private TextView firstPathView;
    private SeekBar volumeSeekBar;
    private TextView volumeText;
    private TextView secondTitleView;
    private TextView secondDurationView;
    private TextView secondPathView;
    private SeekBar secondVolumeSeekBar;
    private TextView secondVolumeText;
    private RadioGroup radioGroup;
    private TextView playView;
    private ImageView creationView;
    private ImageView selectAudioView;
    /**
     * Shared by the back, save, play, creation and select-audio views, and the controller branches
     * on the id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mixPresenter.onViewClick(v.getId());
        }
    };
    /**
     * Only refreshes the label: progress is formatted through the percent_value string (for
     * example, 75 is passed in as the number), and the volume itself reaches the controller only
     * when it calls getVolumeProgress().
     */
    private SeekBar.OnSeekBarChangeListener volumeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            volumeText.setText(String.format(getString(R.string.percent_value), progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    private SeekBar.OnSeekBarChangeListener secondVolumeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The second volume uses the same percent format as the first, showing raw progress.
            secondVolumeText.setText(String.format(getString(R.string.percent_value), progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Binds views and attaches listeners, but a click is handled by mixPresenter, which initViews
     * creates, so both must run before the screen takes input.
     */
    @Override
    protected void initData() {
        setContentView(R.layout.activity_mix);
        backButton = (ImageView) findViewById(com.deb.jump.R.id.activity_chooser_view_content);
        backButton.setOnClickListener(clickListener);
        saveView = (ImageView) findViewById(R.id.save_view);
        saveView.setOnClickListener(clickListener);
        firstTitleView = (TextView) findViewById(com.deb.jump.R.id.action_bar_subtitle);
        firstDurationView = (TextView) findViewById(com.deb.jump.R.id.action_bar_container);
        firstPathView = (TextView) findViewById(R.id.first_path_view);
        volumeSeekBar = (SeekBar) findViewById(com.deb.jump.R.id.action_bar_spinner);
        volumeSeekBar.setOnSeekBarChangeListener(volumeListener);
        volumeText = (TextView) findViewById(com.deb.jump.R.id.action_bar_title);
        secondTitleView = (TextView) findViewById(com.deb.jump.R.id.action_image);
        secondDurationView = (TextView) findViewById(com.deb.jump.R.id.action_container);
        secondPathView = (TextView) findViewById(com.deb.jump.R.id.action_context_bar);
        secondVolumeSeekBar = (SeekBar) findViewById(com.deb.jump.R.id.action_divider);
        secondVolumeSeekBar.setOnSeekBarChangeListener(secondVolumeListener);
        secondVolumeText = (TextView) findViewById(com.deb.jump.R.id.action_menu_divider);
        // The radio group has no listener, and its choice is read only when the controller calls
        // getCheckedRadioId().
        radioGroup = (RadioGroup) findViewById(com.deb.jump.R.id.multiply);
        playView = (TextView) findViewById(R.id.play_view);
        playView.setOnClickListener(clickListener);
        creationView = (ImageView) findViewById(com.deb.jump.R.id.wrap);
        creationView.setOnClickListener(clickListener);
        selectAudioView = (ImageView) findViewById(R.id.select_audio_view);
        selectAudioView.setOnClickListener(clickListener);
    }

    @Override
    protected void initViews() {
        // The controller gets the intent before the bus registration, so it has the launch tracks
        // before any selection event can reach it.
        mixPresenter = new MixController(this);
        mixPresenter.handleIntent(getIntent());
        EventBusHelper.register(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the controller can update views
     * directly from onMixSelected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMixSelectAudioEvent(MixSelection selection) {
        mixPresenter.onMixSelected(selection);
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void setFirstTitle(String title) {
        firstTitleView.setText(title);
    }

    @Override
    public void setFirstDuration(String text) {
        firstDurationView.setText(text);
    }

    @Override
    public void setFirstPath(String text) {
        firstPathView.setText(text);
    }

    @Override
    public void setSecondTitle(String text) {
        secondTitleView.setText(text);
    }

    @Override
    public void setSecondDuration(String text) {
        secondDurationView.setText(text);
    }

    @Override
    public void setSecondPath(String text) {
        secondPathView.setText(text);
    }

    @Override
    public int getVolumeProgress() {
        return volumeSeekBar.getProgress();
    }

    @Override
    public int getSecondVolumeProgress() {
        return secondVolumeSeekBar.getProgress();
    }

    /**
     * RadioGroup returns -1 when no button is checked, so the controller sees -1 in that case.
     */
    @Override
    public int getCheckedRadioId() {
        return radioGroup.getCheckedRadioButtonId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the bus from delivering selections to a destroyed activity.
        EventBusHelper.unregister(this);
    }

    @Override
    public Activity getActivity() {
        // Lets the controller use this screen wherever it needs an Activity.
        return this;
    }

    /**
     * The list is passed through the Serializable overload of putExtra, so every AudioTrack in it
     * must be serializable when the intent is sent.
     */
    public static void start(Context context, ArrayList<AudioTrack> list) {
        Intent intent = new Intent(context, MixActivity.class);
        // NEW_TASK allows a non-Activity context, such as an application context, to start this
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // handleIntent receives this intent through getIntent(), so it must read the same
        // "AUDIO_LIST" key.
        intent.putExtra("AUDIO_LIST", list);
        context.startActivity(intent);
    }
}
