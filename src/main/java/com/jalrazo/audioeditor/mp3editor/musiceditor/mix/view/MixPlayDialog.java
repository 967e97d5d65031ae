/*
 * Full-screen dialog that plays a mix of two audio tracks and acts as the passive view for a
 * MixPresenter. The constructor builds the presenter from both tracks, the mode and the two
 * volumes, then inflates the layout, and only after that starts the presenter, so every view field
 * exists before the presenter can use the setters. Taps on the root layout and the play/pause
 * icon, and every seek bar progress change, go to the presenter unchanged. The presenter pushes
 * time labels, progress and the play/pause icon back through the MixPlayView methods, and any
 * dismissal of the dialog stops it.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.mix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.mix.presenter.MixPresenter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.qipai.longmenqp1.R;

public class MixPlayDialog extends Dialog implements DialogInterface.OnDismissListener, MixPlayView {

    private MixPresenter presenter;

    private RelativeLayout rootLayout;
    private ImageView playPauseView;
    private SeekBar seekBar;
    private TextView startTimeView;
    private TextView totalTimeView;

    /**
     * Shared by the root layout and the play/pause icon; the presenter receives only the raw view
     * id and decides what each id means.
     */
    private View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view){
            presenter.onViewClick(view.getId());
        }
    };

    /**
     * Every progress change is forwarded with fromUser, so changes made through setProgress reach
     * the presenter too and it must use the flag to tell them from drags; touch start and stop are
     * ignored.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener(){
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
            presenter.onProgressChanged(progress, fromUser);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar){}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar){}
    };

    public MixPlayDialog(Context context, AudioTrack audioA, AudioTrack audioB, String mode, int volumeA, int volumeB){
        super(context, R.style.CommonDialogStyle);
        // The presenter must exist before init(), because init() ends by starting it.
        presenter = new MixPresenter(this, audioA, audioB, mode, volumeA, volumeB);
        init();
    }

    private void init(){
        initViews();
        startPresenter();
    }

    private void initViews(){
        setContentView(R.layout.mix_play_dialog);
        rootLayout = findViewById(R.id.root_layout);
        rootLayout.setOnClickListener(clickListener);

        playPauseView = findViewById(R.id.play_pause_view);
        playPauseView.setOnClickListener(clickListener);
        seekBar = findViewById(R.id.play_seek_bar);
        seekBar.setOnSeekBarChangeListener(seekListener);

        startTimeView = findViewById(R.id.start_time_view);
        totalTimeView = findViewById(com.deb.jump.R.id.off);

        // The dialog is its own dismiss listener, so back presses, outside taps and closeDialog
        // all end in onDismiss and stop the presenter.
        setOnDismissListener(this);
    }

    private void startPresenter(){
        presenter.start();
    }

    @Override
    public void show(){
        super.show();
        // The size is set to MATCH_PARENT after super.show(), on each call, so the dialog fills
        // the screen instead of keeping the size from its style.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    @Override
    public void closeDialog(){
        // Dismisses only when showing, so a repeat call does nothing; an exception from dismiss()
        // is reported and swallowed rather than thrown to the presenter.
        if(isShowing()){
            try{
                dismiss();
            }catch(Exception e){
                CrashReporter.log(e);
            }
        }
    }

    @Override
    public void setStartTime(String time){
        startTimeView.setText(time);
    }

    @Override
    public void setEndTime(String time){
        totalTimeView.setText(time);
    }

    @Override
    public void setMaxProgress(int max){
        seekBar.setMax(max);
    }

    @Override
    public void setProgress(int progress){
        // This also fires seekListener with fromUser false, so the presenter hears about its own
        // updates.
        seekBar.setProgress(progress);
    }

    @Override
    public void showPlayButton(){
        playPauseView.setImageResource(R.drawable.ic_play);
    }

    @Override
    public void showPauseButton(){
        playPauseView.setImageResource(R.drawable.ic_pause);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface){
        // Runs on every dismissal path, so playback cannot outlive the dialog.
        presenter.stop();
    }
}
