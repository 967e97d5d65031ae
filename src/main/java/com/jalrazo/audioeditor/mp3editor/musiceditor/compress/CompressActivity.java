/*
 * Collects a channel, bitrate and sample rate choice for an audio track. The bitrate and sample
 * rate choices are each spread across three radio groups that act as a single choice. Views are
 * bound in initData; initViews then creates a CompressPresenter with this activity as its
 * CompressView, passes it the launch intent and subscribes to the event bus. Button clicks go to
 * the presenter by view id, and the presenter reads the chosen options back through the
 * get...CheckedId methods. Audio picked elsewhere arrives as an AudioHolder event and is forwarded
 * to the presenter.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.compress;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.EventBusHelper;
import com.jalrazo.audioeditor.mp3editor.musiceditor.compress.presenter.CompressPresenter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.compress.state.AudioHolder;
import com.jalrazo.audioeditor.mp3editor.musiceditor.play.AudioPlayActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.qipai.longmenqp1.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompressActivity extends AudioPlayActivity implements CompressView{

    private ImageView backButton;
    private ImageView saveButton;
    private TextView titleView;
    private TextView infoView;
    private TextView pathView;
    private RadioGroup channelGroup;
    private RadioGroup bitrateGroup1;
    private RadioGroup bitrateGroup2;
    private RadioGroup bitrateGroup3;
    private RadioGroup sampleRateGroup1;
    private RadioGroup sampleRateGroup2;
    private RadioGroup sampleRateGroup3;
    private TextView playButton;
    private ImageView creationButton;
    private ImageView selectButton;

    private CompressPresenter presenter;
    /**
     * Every button shares this listener, and the presenter tells them apart by the clicked view's
     * id.
     */
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onMenuClick(v.getId());
        }
    };
    /**
     * All three bitrate listeners do the same thing: they pass their own group so that the other
     * two can be cleared.
     */
    private RadioGroup.OnCheckedChangeListener bitrateListener1=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            onBitrateGroupChecked(group);
        }
    };
    private RadioGroup.OnCheckedChangeListener bitrateListener2=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            onBitrateGroupChecked(group);
        }
    };
    private RadioGroup.OnCheckedChangeListener bitrateListener3=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            onBitrateGroupChecked(group);
        }
    };
    private RadioGroup.OnCheckedChangeListener rateListener1=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            onRateGroupChecked(group);
        }
    };
    private RadioGroup.OnCheckedChangeListener rateListener2=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            onRateGroupChecked(group);
        }
    };
    private RadioGroup.OnCheckedChangeListener rateListener3=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            onRateGroupChecked(group);
        }
    };
    // Guards against re-entry while clearing the other groups
    private boolean bitrateUpdating;
    private boolean rateUpdating;

    @Override
    protected void initData() {
        super.initData();
        // The layout has to be set before the findViewById lookups below, or they find nothing.
        setContentView(R.layout.activity_compress);
        backButton= (ImageView) findViewById(com.deb.jump.R.id.activity_chooser_view_content);
        backButton.setOnClickListener(clickListener);
        saveButton = (ImageView) findViewById(R.id.save_view);
        saveButton.setOnClickListener(clickListener);
        titleView= (TextView) findViewById(R.id.title_view);
        infoView= (TextView) findViewById(com.deb.jump.R.id.never);
        pathView = (TextView) findViewById(R.id.path_view);
        channelGroup= (RadioGroup) findViewById(com.deb.jump.R.id.default_activity_button);
        bitrateGroup1= (RadioGroup) findViewById(com.deb.jump.R.id.button);
        bitrateGroup1.setOnCheckedChangeListener(bitrateListener1);
        bitrateGroup2= (RadioGroup) findViewById(com.deb.jump.R.id.buttonPanel);
        bitrateGroup2.setOnCheckedChangeListener(bitrateListener2);
        bitrateGroup3= (RadioGroup) findViewById(com.deb.jump.R.id.center_vertical);
        bitrateGroup3.setOnCheckedChangeListener(bitrateListener3);
        sampleRateGroup1= (RadioGroup) findViewById(R.id.sample_rate_radio_group_1);
        sampleRateGroup1.setOnCheckedChangeListener(rateListener1);
        sampleRateGroup2= (RadioGroup) findViewById(R.id.sample_rate_radio_group_2);
        sampleRateGroup2.setOnCheckedChangeListener(rateListener2);
        sampleRateGroup3= (RadioGroup) findViewById(R.id.sample_rate_radio_group_3);
        sampleRateGroup3.setOnCheckedChangeListener(rateListener3);
        playButton= (TextView) findViewById(R.id.play_view);
        playButton.setOnClickListener(clickListener);
        creationButton= (ImageView) findViewById(com.deb.jump.R.id.wrap);
        creationButton.setOnClickListener(clickListener);
        selectButton= (ImageView) findViewById(R.id.select_audio_view);
        selectButton.setOnClickListener(clickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The CompressView methods below use fields assigned in initData, so those views must be
        // bound before the presenter calls back into this activity.
        presenter=new CompressPresenter(this);
        presenter.handleIntent(getIntent());
        // Registered here and unregistered in onDestroy, so onCompressSelectAudioEvent receives
        // bus events only between the two.
        EventBusHelper.register(this);
    }
    /**
     * Delivered on the main thread, so the presenter may update views directly from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompressSelectAudioEvent(AudioHolder audioHolder){
        presenter.onAudioChanged(audioHolder);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void setTitleText(String text) {
        titleView.setText(text);
    }

    @Override
    public void setInfoText(String text) {
        infoView.setText(text);
    }

    @Override
    public void setPathText(String text) {
        pathView.setText(text);
    }

    @Override
    public int getChannelCheckedId() {
        return channelGroup.getCheckedRadioButtonId();
    }

    @Override
    public int getBitrateCheckedId() {
        // Returns the id from the first group that has a checked button, trying groups 1, 2 and 3
        // in order; getCheckedRadioButtonId gives -1 for a group with none. When all three are
        // cleared, the fallback is the same id that resetSelections checks by default.
        if(bitrateGroup1.getCheckedRadioButtonId()!=-1){
            return bitrateGroup1.getCheckedRadioButtonId();
        }else if(bitrateGroup2.getCheckedRadioButtonId()!=-1){
            return bitrateGroup2.getCheckedRadioButtonId();
        }else if(bitrateGroup3.getCheckedRadioButtonId()!=-1){
            return bitrateGroup3.getCheckedRadioButtonId();
        }
        return com.deb.jump.R.id.blocking;
    }

    @Override
    public int getSampleRateCheckedId() {
        // Uses the same first-checked-group order as getBitrateCheckedId, and its fallback matches
        // the default that resetSelections checks in group 1.
        if(sampleRateGroup1.getCheckedRadioButtonId()!=-1){
            return sampleRateGroup1.getCheckedRadioButtonId();
        }else if(sampleRateGroup2.getCheckedRadioButtonId()!=-1){
            return sampleRateGroup2.getCheckedRadioButtonId();
        }else if(sampleRateGroup3.getCheckedRadioButtonId()!=-1){
            return sampleRateGroup3.getCheckedRadioButtonId();
        }
        return R.id.sampling_rate_8000_radio_button;
    }

    @Override
    public void resetSelections() {
        // Each setting's three groups are cleared before its default is checked in group 1,
        // leaving exactly one checked button per setting. Checking the default also fires that
        // group's listener, which clears the other two again.
        channelGroup.check(com.deb.jump.R.id.textView);
        bitrateGroup1.clearCheck();
        bitrateGroup2.clearCheck();
        bitrateGroup3.clearCheck();
        bitrateGroup1.check(com.deb.jump.R.id.blocking);
        sampleRateGroup1.clearCheck();
        sampleRateGroup2.clearCheck();
        sampleRateGroup3.clearCheck();
        sampleRateGroup1.check(R.id.sampling_rate_8000_radio_button);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * Makes three groups behave as one: when one group reports a change, the other two are
     * cleared. clearCheck fires the cleared group's listener with id -1, and that call re-enters
     * here. The flag makes such calls return at once; without it they would clear the group the
     * user just picked.
     */
    private void onBitrateGroupChecked(RadioGroup group){
        if(bitrateUpdating){
            return;
        }
        bitrateUpdating=true;
        if(group.getId()==com.deb.jump.R.id.button){
            bitrateGroup2.clearCheck();
            bitrateGroup3.clearCheck();
        }else if(group.getId()==com.deb.jump.R.id.buttonPanel){
            bitrateGroup1.clearCheck();
            bitrateGroup3.clearCheck();
        }else if(group.getId()==com.deb.jump.R.id.center_vertical){
            bitrateGroup1.clearCheck();
            bitrateGroup2.clearCheck();
        }
        bitrateUpdating=false;
    }
    /**
     * Follows the same scheme as onBitrateGroupChecked for the sample rate groups, using its own
     * flag so the two settings never block each other.
     */
    private void onRateGroupChecked(RadioGroup group){
        if(rateUpdating){
            return;
        }
        rateUpdating=true;
        if(group.getId()==R.id.sample_rate_radio_group_1){
            sampleRateGroup2.clearCheck();
            sampleRateGroup3.clearCheck();
        }else if(group.getId()==R.id.sample_rate_radio_group_2){
            sampleRateGroup1.clearCheck();
            sampleRateGroup3.clearCheck();
        }else if(group.getId()==R.id.sample_rate_radio_group_3){
            sampleRateGroup1.clearCheck();
            sampleRateGroup2.clearCheck();
        }
        rateUpdating=false;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity Context. The track travels under
     * the "AUDIO" extra in the intent that initViews passes to handleIntent.
     */
    public static void start(Context context, AudioTrack audioTrack){
        Intent intent= new Intent(context,CompressActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("AUDIO", audioTrack);
        context.startActivity(intent);
    }
}
