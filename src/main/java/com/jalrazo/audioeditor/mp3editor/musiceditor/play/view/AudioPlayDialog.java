/*
 * Full-screen dialog that acts as the AudioPlayView for an AudioPlayPresenter. The constructor
 * inflates the layout, wires click and seek listeners that forward to the presenter, and then
 * starts the presenter, all before show is called. The presenter pushes text, progress and icon
 * changes back through the view methods, and dismissing the dialog releases the presenter's
 * player. The cover is loaded with Glide from an AudioSource wrapper around the track path.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.play.view;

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
import com.jalrazo.audioeditor.mp3editor.musiceditor.play.presenter.AudioPlayPresenter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qipai.longmenqp1.R;

public class AudioPlayDialog extends Dialog implements DialogInterface.OnDismissListener, AudioPlayView {
    private RelativeLayout rootLayout;
    private ImageView coverView;
    private TextView titleView;
    private TextView infoView;
    private ImageView playPauseView;
    private SeekBar seekBar;
    private TextView startTimeView;
    private TextView endTimeView;
    /**
     * Created in the constructor before init, so the listeners below always have a presenter to
     * forward to.
     */
    private AudioPlayPresenter presenter;

    /**
     * Shared by the root layout and the play/pause button; the presenter tells the two apart by
     * view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onClick(v.getId());
        }
    };
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Forwards every change, including changes set by code; the presenter acts only when
            // fromUser is true.
            presenter.onSeekChanged(progress, fromUser);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    public AudioPlayDialog(Context context, AudioTrack item, String suffix, float speed) {
        super(context, R.style.CommonDialogStyle);
        // The presenter must exist before init, because init starts it and the views forward their
        // events to it.
        presenter = new AudioPlayPresenter(this, item, suffix, speed);
        init();
    }

    private void init() {
        initViews();
        // Views have to be found before the presenter starts, because start writes into them at
        // once.
        startPresenter();
    }

    private void initViews() {
        setContentView(R.layout.audio_play_dialog);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        rootLayout.setOnClickListener(clickListener);
        // Some views are looked up through com.deb.jump.R ids instead of the app's own R class.
        coverView = (ImageView) findViewById(com.deb.jump.R.id.gone);
        titleView = (TextView) findViewById(R.id.title_view);
        infoView = (TextView) findViewById(com.deb.jump.R.id.invisible);
        playPauseView = (ImageView) findViewById(R.id.play_pause_view);
        playPauseView.setOnClickListener(clickListener);
        seekBar = (SeekBar) findViewById(R.id.play_seek_bar);
        seekBar.setOnSeekBarChangeListener(seekListener);
        startTimeView = (TextView) findViewById(R.id.start_time_view);
        endTimeView = (TextView) findViewById(com.deb.jump.R.id.off);
        // Registers the dialog itself so that its onDismiss releases the player, however the
        // dialog is closed.
        setOnDismissListener(this);
    }

    private void startPresenter() {
        presenter.start();
    }

    @Override
    public void show() {
        super.show();
        // The window size is set after super.show so that the dialog fills the screen in both
        // directions.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void dismissDialog() {
        // Skips dismiss when the dialog is not showing, which happens when the presenter bails out
        // during construction. Any exception from dismiss is reported to CrashReporter and not
        // rethrown.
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
        // Uses the application context, so the Glide request is not tied to this dialog's
        // lifecycle; the default cover is shown until the image loads.
        Glide.with(MusicEditorApplication.getAppContext())
                .load(new AudioSource(path))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.default_cover)).into(coverView);
    }

    @Override
    public void setTitleText(String title) {
        titleView.setText(title);
    }

    @Override
    public void setInfoText(String info) {
        infoView.setText(info);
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
    public void setMaxProgress(int maxProgress) {
        seekBar.setMax(maxProgress);
    }

    @Override
    public void setProgressValue(int progress) {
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
        // Runs on every dismissal, whether from a tap on the root layout, completion, an error or
        // the launcher.
        presenter.release();
    }
}
