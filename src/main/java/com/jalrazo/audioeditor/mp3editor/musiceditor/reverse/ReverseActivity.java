/*
 * Screen for reversing one audio track. It binds buttons and info labels, hands the launch intent
 * to ReversePresenter, and forwards every click to the presenter by view id. While the activity is
 * registered on the event bus, from initViews until onDestroy, each ReverseAudioEvent is passed to
 * the presenter, which can replace the current track.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.reverse;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.EventBusHelper;
import com.jalrazo.audioeditor.mp3editor.musiceditor.play.AudioPlayActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.reverse.event.ReverseAudioEvent;
import com.jalrazo.audioeditor.mp3editor.musiceditor.reverse.presenter.ReversePresenter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.qipai.longmenqp1.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReverseActivity extends AudioPlayActivity implements ReverseView {

    private ImageView backButton;
    private ImageView saveButton;

    private TextView titleView;
    private TextView durationView;
    private TextView pathView;

    private TextView playButton;
    private ImageView creationButton;
    private ImageView selectAudioButton;

    private ReversePresenter presenter;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClick(v.getId());
        }
    };

    /**
     * Binds views only. It must run before initViews, because handleIntent there writes to
     * titleView, durationView and pathView.
     */
    @Override
    protected void initData() {
        super.initData();

        setContentView(R.layout.activity_reverse);

        backButton = (ImageView) findViewById(com.deb.jump.R.id.activity_chooser_view_content);
        backButton.setOnClickListener(clickListener);
        saveButton = (ImageView) findViewById(R.id.save_view);
        saveButton.setOnClickListener(clickListener);

        titleView = (TextView) findViewById(R.id.title_view);
        durationView = (TextView) findViewById(com.deb.jump.R.id.never);
        pathView = (TextView) findViewById(R.id.path_view);

        playButton = (TextView) findViewById(R.id.play_view);
        playButton.setOnClickListener(clickListener);
        creationButton = (ImageView) findViewById(com.deb.jump.R.id.wrap);
        creationButton.setOnClickListener(clickListener);
        selectAudioButton = (ImageView) findViewById(R.id.select_audio_view);
        selectAudioButton.setOnClickListener(clickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The presenter is created once views are bound, and clickListener reaches it through this
        // field.
        presenter = new ReversePresenter(this);
        presenter.handleIntent(getIntent());
        // Paired with unregister in onDestroy. Only while registered do ReverseAudioEvent posts
        // reach onReverseSelectAudioEvent.
        EventBusHelper.register(this);
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so the presenter can update labels even when the
     * event is posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReverseSelectAudioEvent(ReverseAudioEvent event) {
        presenter.onAudioEvent(event);
    }

    @Override
    public void closeScreen() {
        finish();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, such as the application
     * context. The track is stored under "AUDIO", the key that ReversePresenter.handleIntent reads
     * back as a Serializable.
     */
    public static void start(Context context, AudioTrack audio) {
        Intent starter = new Intent(context, ReverseActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("AUDIO", audio);
        context.startActivity(starter);
    }
}
