/*
 * Shows a full-window dialog that plays one audio track, with a play/pause button and a seek bar.
 * The constructor builds a MutePresenter from the track and the start and end times, binds the
 * widgets, then asks the presenter to load the audio. From then on the presenter drives the screen
 * through the MutePlayView setters, while clicks and seek-bar changes flow back to it. Every
 * dismissal, whether by the user or through dismissDialog, ends in the presenter's releasePlayer.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.mute.view;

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
import com.jalrazo.audioeditor.mp3editor.musiceditor.mute.presenter.MutePresenter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qipai.longmenqp1.R;

public class MutePlayDialog extends Dialog implements DialogInterface.OnDismissListener, MutePlayView {

    private RelativeLayout rootLayout;
    private ImageView coverView;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView playPauseButton;
    private SeekBar seekBar;
    private TextView startTimeView;
    private TextView endTimeView;

    /**
     * Shared by the root layout and the play/pause button; the presenter tells them apart by view
     * id. It reads the presenter field at click time, so it works even though it is created before
     * the constructor assigns presenter.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClick(v.getId());
        }
    };

    /**
     * Forwards every progress change with its fromUser flag, so the presenter can tell a user drag
     * from its own setProgress calls, which SeekBar reports with fromUser false.
     */
    private SeekBar.OnSeekBarChangeListener seekChangeListener = new SeekBar.OnSeekBarChangeListener() {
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

    private MutePresenter presenter;

    public MutePlayDialog(Context context, AudioTrack item, int startTime, int endTime) {
        super(context, R.style.CommonDialogStyle);

        // The presenter must exist before initViews, since startPresenter calls into it.
        presenter = new MutePresenter(this, item, startTime, endTime);
        initViews();
    }

    private void initViews() {
        bindViews();
        // Runs after bindViews so that view setters the presenter calls while loading find their
        // widgets already assigned.
        startPresenter();
    }

    private void bindViews() {
        setContentView(R.layout.audio_play_dialog);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        rootLayout.setOnClickListener(clickListener);
        coverView = (ImageView) findViewById(com.deb.jump.R.id.gone);
        titleView = (TextView) findViewById(R.id.title_view);
        subtitleView = (TextView) findViewById(com.deb.jump.R.id.invisible);
        playPauseButton = (ImageView) findViewById(R.id.play_pause_view);
        playPauseButton.setOnClickListener(clickListener);
        seekBar = (SeekBar) findViewById(R.id.play_seek_bar);
        seekBar.setOnSeekBarChangeListener(seekChangeListener);
        startTimeView = (TextView) findViewById(R.id.start_time_view);
        endTimeView = (TextView) findViewById(com.deb.jump.R.id.off);

        // Routes every dismissal to onDismiss, which releases the player.
        setOnDismissListener(this);
    }

    private void startPresenter() {
        presenter.loadAudio();
    }

    @Override
    public void show() {
        super.show();

        // Widens the window to fill its parent in both directions each time the dialog is shown.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    @Override
    public void dismissDialog() {
        // Skips dismissal when the dialog is not showing; any exception from dismiss is logged
        // rather than thrown.
        if(isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
                CrashReporter.log(e);
            }
        }
    }

    @Override
    public void loadCover(String path) {
        // Loads the cover through Glide with the application context, from an AudioSource built on
        // the path, and shows the default cover while it loads.
        Glide.with(MusicEditorApplication.getAppContext())
                .load(new AudioSource(path))
                .apply(new RequestOptions()
                .placeholder(R.drawable.default_cover))
                .into(coverView);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    @Override
    public void setStartTime(String startTime) {
        startTimeView.setText(startTime);
    }

    @Override
    public void setEndTime(String endTime) {
        endTimeView.setText(endTime);
    }

    @Override
    public void setSeekMax(int max) {
        seekBar.setMax(max);
    }

    @Override
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    @Override
    public void showPlayIcon() {
        playPauseButton.setImageResource(R.drawable.ic_play);
    }

    @Override
    public void showPauseIcon() {
        playPauseButton.setImageResource(R.drawable.ic_pause);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        presenter.releasePlayer();
    }
}
