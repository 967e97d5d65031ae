/*
 * Hosts the audio-merge list. Tracks arrive through the launch intent and later through MergeData
 * events, and MergePresenter feeds them back through setAudios and appendAudios. The list is a
 * RecyclerView whose MergeAdapter is wrapped by a drag-drop manager, so the user can reorder
 * tracks. The adapter reports empty or non-empty, and the activity swaps between the list and an
 * empty placeholder. Clicks and play/stop requests go to the presenter. onPause stops playback and
 * any drag, and onDestroy unregisters from the event bus and releases the drag manager and the
 * adapters.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.merge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdRegistry;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.view.NativeAdView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.BaseActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.EventBusHelper;
import com.jalrazo.audioeditor.mp3editor.musiceditor.merge.adapter.MergeAdapter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.merge.event.MergeData;
import com.jalrazo.audioeditor.mp3editor.musiceditor.merge.presenter.MergePresenter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.qipai.longmenqp1.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MergeActivity extends BaseActivity implements MergeView{

    private NativeAdView adView;

    private RecyclerView.LayoutManager layoutManager;
    private MergePresenter mergePresenter;

    private MergeAdapter mergeAdapter;
    private RecyclerView audioRecyclerView;
    private RecyclerViewDragDropManager dragDropManager;
    private RecyclerView.Adapter wrappedAdapter;
    private LinearLayout emptyLayout;

    private ImageView backButton;
    private ImageView saveButton;
    private ImageView creationView;
    private ImageView selectAudioView;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_merge);

        backButton = findViewById(com.deb.jump.R.id.activity_chooser_view_content);
        backButton.setOnClickListener(clickListener);

        saveButton = findViewById(R.id.save_view);
        saveButton.setOnClickListener(clickListener);

        adView = findViewById(R.id.native_ad_view);
        adView.setNativeAdLoader(AdRegistry.getInstance().getSelectPickLoader());
        // The ad view is made visible only once the callback reports that an ad was shown.
        adView.setCallback(new NativeAdView.AdCallback() {
            @Override
            public void onAdShown() {
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.refresh();

        audioRecyclerView = findViewById(com.deb.jump.R.id.tag_unhandled_key_listeners);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        audioRecyclerView.setLayoutManager(layoutManager);

        dragDropManager = new RecyclerViewDragDropManager();

        mergeAdapter = new MergeAdapter(this);
        mergeAdapter.setStateListener(adapterStateListener);
        mergeAdapter.setPlayListener(itemListener);
        // The RecyclerView is given the wrapped adapter, not MergeAdapter itself, so drag handling
        // sits between the two. attachRecyclerView comes after setAdapter.
        wrappedAdapter = dragDropManager.createWrappedAdapter(mergeAdapter);

        audioRecyclerView.setAdapter(wrappedAdapter);

        dragDropManager.attachRecyclerView(audioRecyclerView);

        emptyLayout = findViewById(com.deb.jump.R.id.normal);

        creationView = findViewById(com.deb.jump.R.id.wrap);
        creationView.setOnClickListener(clickListener);

        selectAudioView = findViewById(R.id.select_audio_view);
        selectAudioView.setOnClickListener(clickListener);
    }

    /**
     * Keeps the list and the empty placeholder mutually exclusive: exactly one is visible after
     * each callback.
     */
    private MergeAdapter.ListStateListener adapterStateListener = new MergeAdapter.ListStateListener() {
        @Override
        public void onListNotEmpty() {
            audioRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        @Override
        public void onListEmpty() {
            audioRecyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Play and stop taps on a row pass the row's AudioTrack to the presenter, which handles
     * playback.
     */
    private MergeAdapter.PlayClickListener itemListener = new MergeAdapter.PlayClickListener() {
        @Override
        public void onPlayClick(AudioTrack audio) {
            mergePresenter.playAudio(audio);
        }

        @Override
        public void onStopClick(AudioTrack audio) {
            mergePresenter.stopAudio(audio);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mergePresenter.onViewClick(v.getId());
        }
    };

    @Override
    protected void initViews() {
        // The presenter must exist before the bus registration, because onMergeSelectAudioEvent
        // calls it as soon as an event arrives.
        mergePresenter = new MergePresenter(this);
        mergePresenter.handleIntent(getIntent());

        EventBusHelper.register(this);
    }

    /**
     * Delivered on the main thread, so the presenter can update the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMergeSelectAudioEvent(MergeData mergeData){
        mergePresenter.handleMergeData(mergeData);
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void setAudios(ArrayList<AudioTrack> audios) {
        mergeAdapter.setItems(audios);
    }

    @Override
    public void appendAudios(ArrayList<AudioTrack> audios) {
        mergeAdapter.addItems(audios);
    }

    @Override
    public void refreshAudios() {
        mergeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops playback and aborts any drag in progress when the screen leaves the foreground.
        mergePresenter.stopCurrentAudio();
        dragDropManager.cancelDrag();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering first stops MergeData events from reaching a presenter whose views are
        // about to be cleared.
        EventBusHelper.unregister(this);

        // The null checks keep this teardown from failing if a reference was never set.
        if (dragDropManager != null) {
            dragDropManager.release();
            dragDropManager = null;
        }

        if (audioRecyclerView != null) {
            audioRecyclerView.setAdapter(null);
            audioRecyclerView = null;
        }

        layoutManager = null;
        mergeAdapter = null;
        wrappedAdapter = null;
    }

    public static void launch(Context context, ArrayList<AudioTrack> audios){
        Intent intent = new Intent(context, MergeActivity.class);
        // NEW_TASK lets this be started from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The list goes in as a Serializable extra under "AUDIO_LIST". The presenter receives this
        // intent in initViews.
        intent.putExtra("AUDIO_LIST", audios);
        context.startActivity(intent);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
