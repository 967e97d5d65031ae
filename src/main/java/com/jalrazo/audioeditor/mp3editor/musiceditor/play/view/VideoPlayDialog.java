/*
 * Full-screen dialog that implements VideoPlayView for a VideoPlayPresenter. The constructor
 * creates the presenter, binds the layout's views and listeners, then starts the presenter, so
 * playback preparation begins before show. Clicks and seek-bar changes go to the presenter, the
 * presenter updates the views through the interface methods, and dismissing the dialog releases
 * the player. It has the same structure as the audio dialog but uses its own layout and passes the
 * raw path to Glide for the cover.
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
import com.jalrazo.audioeditor.mp3editor.musiceditor.play.presenter.VideoPlayPresenter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.VideoItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qipai.longmenqp1.R;

public class VideoPlayDialog extends Dialog implements DialogInterface.OnDismissListener, VideoPlayView {
    private RelativeLayout rootLayout;
    private ImageView coverView;
    private TextView titleView;
    private TextView infoView;
    private ImageView playPauseView;
    private SeekBar seekBar;
    private TextView startTimeView;
    private TextView endTimeView;
    /**
     * Assigned in the constructor ahead of init, so the click and seek listeners never see it as
     * null.
     */
    private VideoPlayPresenter presenter;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The presenter picks the action from the clicked view's id.
            presenter.onClick(v.getId());
        }
    };
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Programmatic progress updates also land here, with fromUser false, and the presenter
            // ignores them.
            presenter.onSeekChanged(progress, fromUser);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    public VideoPlayDialog(Context context, VideoItem item, String suffix) {
        super(context, R.style.CommonDialogStyle);
        // Built before init because startPresenter runs inside init.
        presenter = new VideoPlayPresenter(this, item, suffix);
        init();
    }

    private void init() {
        initViews();
        // Order matters: start fills the views found in initViews.
        startPresenter();
    }

    private void initViews() {
        setContentView(R.layout.video_play_dialog);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        rootLayout.setOnClickListener(clickListener);
        // These ids come from com.deb.jump.R rather than the app's R class.
        coverView = (ImageView) findViewById(com.deb.jump.R.id.gone);
        titleView = (TextView) findViewById(R.id.title_view);
        infoView = (TextView) findViewById(com.deb.jump.R.id.invisible);
        playPauseView = (ImageView) findViewById(R.id.play_pause_view);
        playPauseView.setOnClickListener(clickListener);
        seekBar = (SeekBar) findViewById(R.id.play_seek_bar);
        seekBar.setOnSeekBarChangeListener(seekListener);
        startTimeView = (TextView) findViewById(R.id.start_time_view);
        endTimeView = (TextView) findViewById(com.deb.jump.R.id.off);
        // The dialog listens to its own dismissal so it can release the player.
        setOnDismissListener(this);
    }

    private void startPresenter() {
        presenter.start();
    }

    @Override
    public void show() {
        super.show();
        // The window is resized to MATCH_PARENT in both directions after the base show.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void dismissDialog() {
        // Does nothing if the dialog is not visible; exceptions from dismiss are only logged to
        // CrashReporter.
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
        // Gives the plain path string straight to Glide, with the default cover as a placeholder.
        Glide.with(MusicEditorApplication.getAppContext())
                .load(path)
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
        // Any way of closing the dialog ends here and releases the player.
        presenter.release();
    }
}
