/*
 * Screen for turning a video into audio, built on VideoPlayActivity. It shows the video's title,
 * duration and path plus a radio group of output formats, and each button click goes to a
 * VideoEditPresenter by view id. The presenter receives the launch intent, which start fills with
 * the "VIDEO" extra, and drives the screen through the VideoView methods here. Audio picked
 * elsewhere arrives on the event bus as a SelectedAudioHolder and is passed to the presenter; the
 * activity stays on the bus from initViews until onDestroy.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.EventBusHelper;
import com.jalrazo.audioeditor.mp3editor.musiceditor.play.VideoPlayActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.VideoItem;
import com.jalrazo.audioeditor.mp3editor.musiceditor.video.event.SelectedAudioHolder;
import com.jalrazo.audioeditor.mp3editor.musiceditor.video.presenter.VideoEditPresenter;
import com.qipai.longmenqp1.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoToAudioActivity extends VideoPlayActivity implements VideoView {
    private VideoEditPresenter presenter;

    private ImageView backButton;
    private ImageView creationButton;
    private TextView titleView;
    private TextView durationView;
    private TextView pathView;
    private ImageView selectAudioButton;
    private TextView playView;
    private ImageView saveButton;
    private RadioGroup formatGroup;

    @Override
    protected void initData() {
        // super.initData() runs before setContentView, and the views are looked up only after the
        // layout is set.
        super.initData();
        setContentView(R.layout.activity_video_to_audio);

        backButton = findViewById(com.deb.jump.R.id.activity_chooser_view_content);
        backButton.setOnClickListener(clickListener);
        saveButton = findViewById(R.id.save_view);
        saveButton.setOnClickListener(clickListener);
        titleView = findViewById(R.id.title_view);
        durationView = findViewById(com.deb.jump.R.id.never);
        pathView = findViewById(R.id.path_view);
        formatGroup = findViewById(R.id.output_format_radio_group);
        playView = findViewById(R.id.play_view);
        playView.setOnClickListener(clickListener);
        creationButton = findViewById(com.deb.jump.R.id.wrap);
        creationButton.setOnClickListener(clickListener);
        selectAudioButton = findViewById(R.id.select_audio_view);
        selectAudioButton.setOnClickListener(clickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // clickListener reads presenter at click time, so clicks work only after this line has
        // run.
        presenter = new VideoEditPresenter(this);
        presenter.handleIntent(getIntent());

        // Registration follows the presenter's creation, so an event delivered to
        // onVideoSelectVideoEvent always finds a presenter.
        EventBusHelper.register(this);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onActionSelected(v.getId());
        }
    };

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the presenter runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoSelectVideoEvent(SelectedAudioHolder event) {
        presenter.handleSelectedAudio(event);
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setDuration(String duration) {
        durationView.setText(duration);
    }

    @Override
    public void setPath(String path) {
        pathView.setText(path);
    }

    @Override
    public int getCheckedFormatId() {
        // Returns -1 when no button in the group is checked.
        return formatGroup.getCheckedRadioButtonId();
    }

    @Override
    public void checkDefaultFormat() {
        formatGroup.check(com.deb.jump.R.id.unchecked);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initViews so the bus drops this activity once it is
        // destroyed.
        EventBusHelper.unregister(this);
    }

    /**
     * Puts the video under the "VIDEO" key; the presenter gets the resulting intent in initViews.
     */
    public static void start(Context context, VideoItem item) {
        Intent intent = new Intent(context, VideoToAudioActivity.class);
        intent.putExtra("VIDEO", item);
        context.startActivity(intent);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
