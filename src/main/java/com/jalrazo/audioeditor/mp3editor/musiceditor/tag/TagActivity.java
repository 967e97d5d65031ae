/*
 * Screen for editing one audio file's tags. It fills text fields and a cover preview from a
 * TagInfo, and reads the fields back, trimmed or as ints, when the presenter asks. The activity
 * itself only binds views and forwards events: each click id, activity result and
 * SelectedAudioEvent goes to TagEditPresenter, which calls back through the TagView methods here.
 * The presenter is built from the launch intent in initViews. The event bus registration made
 * there is undone in onDestroy, where the presenter also clears its temporary files.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.tag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.BaseActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.EventBusHelper;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.glide.AudioSource;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.jalrazo.audioeditor.mp3editor.musiceditor.tag.event.SelectedAudioEvent;
import com.jalrazo.audioeditor.mp3editor.musiceditor.tag.model.TagInfo;
import com.jalrazo.audioeditor.mp3editor.musiceditor.tag.presenter.TagEditPresenter;
import com.bumptech.glide.Glide;
import com.qipai.longmenqp1.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TagActivity extends BaseActivity implements TagView {
    private ImageView backView;
    private ImageView saveView;
    private EditText titleView;
    private EditText artistView;
    private EditText albumView;
    private EditText composerView;
    private EditText yearView;
    private EditText discView;
    private EditText trackNoView;
    private ImageView previewView;
    private ImageView pickCoverView;
    private ImageView removeView;
    private ImageView creationView;
    private ImageView selectAudioView;

    private TagEditPresenter presenter;

    /**
     * One listener serves every clickable view, and the presenter tells them apart by view id.
     * presenter is read when a click arrives, not when the listener is attached, so attaching it
     * while presenter is still null causes no problem.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.onClick(view.getId());
        }
    };

    @Override
    protected void initData() {
        // The layout must be set before the findViewById calls below; otherwise each lookup
        // returns null and the following setOnClickListener throws.
        setContentView(R.layout.activity_tag);
        backView = (ImageView) findViewById(com.deb.jump.R.id.activity_chooser_view_content);
        backView.setOnClickListener(clickListener);

        saveView = (ImageView) findViewById(R.id.save_view);
        saveView.setOnClickListener(clickListener);

        // The seven text fields get no listener. Their contents are pulled on demand by the text
        // getters and the int value getters further down.
        titleView = (EditText) findViewById(R.id.title_view);
        artistView = (EditText) findViewById(com.deb.jump.R.id.action_bar);
        albumView = (EditText) findViewById(com.deb.jump.R.id.accessibility_custom_action_30);
        composerView = (EditText) findViewById(com.deb.jump.R.id.end);
        yearView = (EditText) findViewById(R.id.year_view);
        discView = (EditText) findViewById(com.deb.jump.R.id.listMode);
        trackNoView = (EditText) findViewById(R.id.track_no_view);

        previewView = (ImageView) findViewById(R.id.preview_view);
        previewView.setOnClickListener(clickListener);

        pickCoverView = (ImageView) findViewById(com.deb.jump.R.id.scrollIndicatorUp);
        pickCoverView.setOnClickListener(clickListener);

        removeView = (ImageView) findViewById(R.id.remove_view);
        removeView.setOnClickListener(clickListener);

        creationView = (ImageView) findViewById(com.deb.jump.R.id.wrap);
        creationView.setOnClickListener(clickListener);

        selectAudioView = (ImageView) findViewById(R.id.select_audio_view);
        selectAudioView.setOnClickListener(clickListener);
    }

    @Override
    protected void initViews() {
        // The presenter takes this activity as its TagView and then reads the launch intent, which
        // start fills with the track under the key "AUDIO".
        presenter = new TagEditPresenter(this);
        presenter.loadIntent(getIntent());
        // Registration comes after the presenter exists because onTagSelectAudioEvent forwards
        // straight to it. It is paired with the unregister call in onDestroy.
        EventBusHelper.register(this);
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread whatever thread posted the event, so the presenter
     * can touch the views from this call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagSelectAudioEvent(SelectedAudioEvent event) {
        presenter.applyAudioResult(event);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showTagInfo(TagInfo tagInfo) {
        // The title also gets its cursor moved to the end of the text. Artist, album and composer
        // are shown exactly as stored.
        titleView.setText(tagInfo.getTitle());
        titleView.setSelection(titleView.getText().length());
        artistView.setText(tagInfo.getArtist());
        albumView.setText(tagInfo.getAlbum());
        composerView.setText(tagInfo.getComposer());
        // Year, disc and track are stored as strings and round-trip through Integer, so only a
        // plain integer is shown, e.g. "07" becomes "7", and "3/12" shows its number "3". Other
        // text throws, is logged, and clears that field.
        try {
            yearView.setText(String.valueOf(Integer.valueOf(tagInfo.getYear())));
        } catch (Exception e) {
            yearView.setText("");
            CrashReporter.log(e);
        }
        try {
            discView.setText(String.valueOf(Integer.valueOf(tagInfo.getDisc().split("/")[0])));
        } catch (Exception e) {
            discView.setText("");
            CrashReporter.log(e);
        }
        try {
            trackNoView.setText(String.valueOf(Integer.valueOf(tagInfo.getTrack().split("/")[0])));
        } catch (Exception e) {
            trackNoView.setText("");
            CrashReporter.log(e);
        }
        // The stored cover path is wrapped in AudioSource, unlike showCover, which loads a path
        // directly. The application context ties the load to the app rather than to this
        // activity's lifecycle.
        Glide.with(MusicEditorApplication.getAppContext())
                .load(new AudioSource(tagInfo.getCoverPath()))
                .into(previewView);
    }

    @Override
    public void showCover(String coverPath) {
        Glide.with(MusicEditorApplication.getAppContext())
                .load(coverPath)
                .into(previewView);
    }

    @Override
    public void clearCover() {
        previewView.setImageDrawable(null);
    }

    @Override
    public String getTitleText() {
        // The text getters trim surrounding whitespace, so "  Intro " comes back as "Intro" and a
        // blank field comes back as an empty string.
        return titleView.getText().toString().trim();
    }

    @Override
    public String getArtistText() {
        return artistView.getText().toString().trim();
    }

    @Override
    public String getAlbumText() {
        return albumView.getText().toString().trim();
    }

    @Override
    public String getComposerText() {
        return composerView.getText().toString().trim();
    }

    /**
     * Integer.MIN_VALUE marks a field that is not a plain integer. For example, " 7 " gives 7,
     * while an empty field or "7a" throws NumberFormatException, which is logged before MIN_VALUE
     * is returned.
     */
    @Override
    public int getYearValue() {
        try {
            return Integer.valueOf(yearView.getText().toString().trim());
        } catch (Exception e) {
            CrashReporter.log(e);
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Uses the same parse and MIN_VALUE marker as getYearValue. Unlike showTagInfo, it does no "/"
     * split, so "3/12" yields MIN_VALUE.
     */
    @Override
    public int getDiscValue() {
        try {
            return Integer.valueOf(discView.getText().toString().trim());
        } catch (Exception e) {
            CrashReporter.log(e);
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Works the same way as getDiscValue, for the track field.
     */
    @Override
    public int getTrackValue() {
        try {
            return Integer.valueOf(trackNoView.getText().toString().trim());
        } catch (Exception e) {
            CrashReporter.log(e);
        }
        return Integer.MIN_VALUE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requestCode and data reach the presenter; resultCode is not passed on.
        presenter.onActivityResult(requestCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering SelectedAudioEvent to a finished activity.
        EventBusHelper.unregister(this);
        presenter.clearTempFiles();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Launches the tag editor for one track. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context,
     * such as the application context, start it.
     */
    public static void start(Context context, AudioTrack audioTrack) {
        Intent intent = new Intent(context, TagActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("AUDIO", audioTrack);
        context.startActivity(intent);
    }
}
