/*
 * Full-screen player dialog that acts as a passive view for RemovePlayPresenter. The constructor
 * builds the presenter from the track and the start and end positions, binds the layout's views,
 * and then calls presenter.start(), which can fill them through the RemovePlayView setters. Clicks
 * and seek-bar changes go to the presenter as a view id or a progress value. Every dismissal,
 * whatever causes it, reaches the presenter through onDismiss.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.remove.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.glide.AudioSource;
import com.jalrazo.audioeditor.mp3editor.musiceditor.remove.presenter.RemovePlayPresenter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qipai.longmenqp1.R;

public class RemovePlayDialog extends Dialog implements DialogInterface.OnDismissListener, RemovePlayView {

    private RelativeLayout rootLayout;

    private ImageView coverView;
    private TextView titleView;
    private TextView subtitleView;

    private ImageView playPauseView;
    private SeekBar seekBar;

    private TextView startTimeView;
    private TextView endTimeView;

    private RemovePlayPresenter presenter;

    /**
     * The root layout and the play/pause button share this listener, and the presenter receives
     * only the view id. The ids in the layout must therefore match the ones the presenter checks.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClick(v.getId());
        }
    };

    /**
     * fromUser is passed through so the presenter can tell a drag from a setPlayProgress call.
     * SeekBar.setProgress also fires onProgressChanged, but with fromUser false. The touch start
     * and stop callbacks are left empty.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            presenter.onProgressChanged(progress, fromUser);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    public RemovePlayDialog(Context context, AudioTrack audio, int startPos, int endPos) {
        super(context, R.style.CommonDialogStyle);
        // The presenter is created before init(), so initPresenter has an instance to start, and
        // the listeners, which dereference it, never see null.
        presenter = new RemovePlayPresenter(this, audio, startPos, endPos);
        init();
    }

    /**
     * Views are bound before presenter.start(), so any RemovePlayView call made during start finds
     * its fields set rather than null.
     */
    private void init() {
        initViews();
        initPresenter();
    }

    private void initViews() {
        setContentView(R.layout.audio_play_dialog);

        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        rootLayout.setOnClickListener(clickListener);

        coverView = (ImageView) findViewById(com.deb.jump.R.id.gone);
        titleView = (TextView) findViewById(R.id.title_view);
        subtitleView = (TextView) findViewById(com.deb.jump.R.id.invisible);

        playPauseView = (ImageView) findViewById(R.id.play_pause_view);
        playPauseView.setOnClickListener(clickListener);
        seekBar = (SeekBar) findViewById(R.id.play_seek_bar);
        seekBar.setOnSeekBarChangeListener(seekListener);

        startTimeView = (TextView) findViewById(R.id.start_time_view);
        endTimeView = (TextView) findViewById(com.deb.jump.R.id.off);

        // Dismissal through close() or any other path then reaches presenter.onDismiss.
        setOnDismissListener(this);
    }

    private void initPresenter() {
        presenter.start();
    }

    @Override
    public void show() {
        super.show();

        // Runs on every show and overrides the size from CommonDialogStyle, so the window fills
        // the screen in both directions.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    @Override
    public void close() {
        // Does nothing when the dialog is not showing. An exception from dismiss() is logged to
        // CrashReporter instead of reaching the caller.
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
                CrashReporter.log(e);
            }
        }
    }

    @Override
    public void loadCover(String path) {
        // Loads with the application context, so the request is not bound to the dialog's Context.
        // default_cover shows until the image for path loads.
        Glide.with(MusicEditorApplication.getAppContext())
                .load(new AudioSource(path))
                .apply(new RequestOptions().placeholder(R.drawable.default_cover))
                .into(coverView);
    }

    @Override
    public void setTitleText(String title) {
        titleView.setText(title);
    }

    @Override
    public void setSubtitleText(String subtitle) {
        subtitleView.setText(subtitle);
    }

    @Override
    public void setStartTimeText(String time) {
        startTimeView.setText(time);
    }

    @Override
    public void setEndTimeText(String time) {
        endTimeView.setText(time);
    }


    @Override
    public void setMax(int max) {
        seekBar.setMax(max);
    }

    @Override
    public void setPlayProgress(int progress) {
        seekBar.setProgress(progress);
    }

    @Override
    public void showPlayButton() {
        playPauseView.setImageResource(R.drawable.ic_play);
    }

    @Override
    public void showPauseButton() {
        playPauseView.setImageResource(R.drawable.ic_pause);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        presenter.onDismiss();
    }

}
