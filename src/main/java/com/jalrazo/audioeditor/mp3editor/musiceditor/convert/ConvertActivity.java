/*
 * Runs the format conversion screen on top of AudioPlayActivity. initData inflates the layout,
 * finds the views and routes taps on five of them through one listener to
 * ConvertPresenter.onAction by view id. initViews creates the presenter, hands it the launch
 * intent and registers on the event bus, and onDestroy unregisters. ConvertRequest events reach
 * the presenter on the main thread, and the ConvertView methods write text or change which format
 * buttons are visible and checked.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.convert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.EventBusHelper;
import com.jalrazo.audioeditor.mp3editor.musiceditor.convert.event.ConvertRequest;
import com.jalrazo.audioeditor.mp3editor.musiceditor.convert.presenter.ConvertPresenter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.play.AudioPlayActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.qipai.longmenqp1.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConvertActivity extends AudioPlayActivity implements ConvertView {

    private TextView titleView;
    private TextView durationView;
    private TextView pathView;
    private RadioGroup formatRadioGroup;
    private RadioButton mp3RadioButton;
    private RadioButton aacRadioButton;
    private RadioButton oggRadioButton;
    private RadioButton wavRadioButton;
    private TextView playButton;
    private ImageView creationButton;
    private ImageView selectButton;
    private ImageView saveButton;
    private ImageView returnButton;
    private ConvertPresenter convertPresenter;//点击事件，处理各种动作

    @Override
    protected void initData() {
        super.initData();
        setContentView(R.layout.activity_convert);
        returnButton = (ImageView) findViewById(com.deb.jump.R.id.activity_chooser_view_content);
        returnButton.setOnClickListener(clickListener);
        saveButton = (ImageView) findViewById(R.id.save_view);
        saveButton.setOnClickListener(clickListener);
        titleView = (TextView) findViewById(R.id.title_view);
        durationView = (TextView) findViewById(com.deb.jump.R.id.never);
        pathView = (TextView) findViewById(R.id.path_view);
        formatRadioGroup = (RadioGroup) findViewById(R.id.output_format_radio_group);
        mp3RadioButton = (RadioButton) findViewById(com.deb.jump.R.id.unchecked);
        aacRadioButton = (RadioButton) findViewById(com.deb.jump.R.id.accessibility_action_clickable_span);
        oggRadioButton = (RadioButton) findViewById(com.deb.jump.R.id.tag_accessibility_heading);
        wavRadioButton = (RadioButton) findViewById(R.id.wav_radio_button);
        playButton = (TextView) findViewById(R.id.play_view);
        playButton.setOnClickListener(clickListener);
        creationButton = (ImageView) findViewById(com.deb.jump.R.id.wrap);
        creationButton.setOnClickListener(clickListener);
        selectButton = (ImageView) findViewById(R.id.select_audio_view);
        selectButton.setOnClickListener(clickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        convertPresenter = new ConvertPresenter(this);
        convertPresenter.handleIntent(getIntent());
        // Registration comes after the presenter exists, so an incoming ConvertRequest always has
        // a presenter to receive it.
        EventBusHelper.register(this);
    }

    /**
     * Delivered on the main thread because the presenter's work ends in view updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConvertSelectAudioEvent(ConvertRequest convertRequest) {
        convertPresenter.applyRequest(convertRequest);
    }

    /**
     * A field initializer runs during construction, before initData, so the listener already
     * exists when the buttons are bound to it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {//执行每个view的点击事件
            convertPresenter.onAction(v.getId());
        }
    };

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void showTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void showDuration(String duration) {
        durationView.setText(duration);
    }

    @Override
    public void showPath(String path) {
        pathView.setText(path);
    }

    /**
     * All four options become visible and the selection goes back to the button bound as
     * mp3RadioButton.
     */
    @Override
    public void showAllFormats() {
        mp3RadioButton.setVisibility(View.VISIBLE);
        aacRadioButton.setVisibility(View.VISIBLE);
        oggRadioButton.setVisibility(View.VISIBLE);
        wavRadioButton.setVisibility(View.VISIBLE);
        formatRadioGroup.check(com.deb.jump.R.id.unchecked);
    }

    @Override
    public void hideMp3Format() {
        mp3RadioButton.setVisibility(View.GONE);
        formatRadioGroup.check(com.deb.jump.R.id.accessibility_action_clickable_span);
    }

    @Override
    public void hideAacFormat() {
        aacRadioButton.setVisibility(View.GONE);
    }

    @Override
    public void hideOggFormat() {
        oggRadioButton.setVisibility(View.GONE);
    }

    @Override
    public void hideWavFormat() {
        wavRadioButton.setVisibility(View.GONE);
    }

    /**
     * The group returns -1 when nothing is checked.
     */
    @Override
    public int getSelectedFormatId() {
        return formatRadioGroup.getCheckedRadioButtonId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so the bus stops delivering to a destroyed
        // activity.
        EventBusHelper.unregister(this);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context such as the application context start the
     * screen; the track travels under the key "AUDIO".
     */
    public static void start(Context context, AudioTrack audio) {
        Intent intent = new Intent(context, ConvertActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("AUDIO", audio);
        context.startActivity(intent);
    }

    /**
     * Gives the presenter an activity for building dialogs.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

}
