/*
 * Full-screen dialog that plays a track between a start and an end time, with the playback logic
 * in a TrimPlayPresenter built from those arguments. The dialog serves as the presenter's
 * TrimView. Taps on the background and the play/pause button, and seek bar changes, go to the
 * presenter, which calls the setters here to update the title, cover, times, seek bar and button
 * icon. Views are looked up before presenter.start runs, and each dismissal releases the presenter
 * through onDismiss.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.trim.view;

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
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.jalrazo.audioeditor.mp3editor.musiceditor.trim.presenter.TrimPlayPresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qipai.longmenqp1.R;

public class TrimAdvancedPlayDialog extends Dialog implements DialogInterface.OnDismissListener, TrimView {
    private TrimPlayPresenter presenter;

    private RelativeLayout rootLayout;
    private ImageView coverView;
    private TextView titleView;
    private TextView infoView;
    private ImageView playPauseView;
    private SeekBar seekBar;
    private TextView startTimeView;
    private TextView endTimeView;

    public TrimAdvancedPlayDialog(Context context, AudioTrack item, int startTime, int endTime) {
        super(context, R.style.CommonDialogStyle);

        // The presenter is created before init because initData starts it right away.
        presenter = new TrimPlayPresenter(this, item, startTime, endTime);
        init();
    }

    /**
     * initViews must run before initData: the setters dereference the view fields, so any callback
     * from presenter.start before the lookups would hit null.
     */
    private void init() {
        initViews();
        initData();
    }

    private void initViews() {
        setContentView(R.layout.audio_play_dialog);

        rootLayout = findViewById(R.id.root_layout);
        // Taps on the background reach the presenter the same way as the play/pause button; it
        // gets only the view id.
        rootLayout.setOnClickListener(clickListener);

        coverView = findViewById(com.deb.jump.R.id.gone);
        titleView = findViewById(R.id.title_view);
        infoView = findViewById(com.deb.jump.R.id.invisible);

        playPauseView = findViewById(R.id.play_pause_view);
        playPauseView.setOnClickListener(clickListener);
        seekBar = findViewById(R.id.play_seek_bar);
        seekBar.setOnSeekBarChangeListener(seekListener);
        startTimeView = findViewById(R.id.start_time_view);
        endTimeView = findViewById(com.deb.jump.R.id.off);

        setOnDismissListener(this);
    }

    private void initData() {
        presenter.start();
    }

    /**
     * Field initializers run before the constructor body, so both listeners exist when initViews
     * attaches them.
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
            // Every change is forwarded with fromUser, so the presenter can tell user drags from
            // its own setProgress calls, which report false.
            presenter.onSeekChanged(progress, fromUser);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * The window size is set after super.show() so the showing dialog fills the screen in both
     * directions.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    /**
     * Does nothing when the dialog is already hidden; a dismiss that throws is logged instead of
     * propagated.
     */
    @Override
    public void dismissDialog() {
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception e) {
                CrashReporter.log(e);
            }
        }
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Glide loads the cover from the audio file at path and shows default_cover until it loads;
     * the application context ties the request to the app rather than to this dialog.
     */
    @Override
    public void showCover(String path) {
        Glide.with(MusicEditorApplication.getAppContext())
                .load(new AudioSource(path))
                .apply(new RequestOptions().placeholder(R.drawable.default_cover))
                .into(coverView);
    }

    @Override
    public void setInfoText(String info) {
        infoView.setText(info);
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
    public void setMaxProgress(int maxProgress) {
        seekBar.setMax(maxProgress);
    }

    @Override
    public void setProgress(int progress) {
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

    /**
     * Runs on every dismissal, whether it comes from dismissDialog or from the user, so the
     * presenter is released each time the dialog closes.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        presenter.release();
    }
}
