/*
 * Lists audio tracks for selection, with AudioListPresenter driving the screen through the
 * AudioListView callbacks that switch between loading, empty and populated states. Row taps go to
 * the presenter's openItem. The adapter's play and stop callbacks go to playItem and stopItem. The
 * presenter is built in initData from the arguments set by newInstance, and its stopCurrent is
 * called each time the fragment pauses.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.BaseFragment;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.adapter.MusicListAdapter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.presenter.AudioListPresenter;
import com.qipai.longmenqp1.R;

import java.util.List;

/**
 * 语音列表界面
 */
public class SelectAudioFragment extends BaseFragment implements AudioListView {

    private ListView audioListView;
    private MusicListAdapter audioAdapter;
    private LinearLayout emptyLayout;
    private LinearLayout loadingLayout;
    /**
     * Created in initData. onPause and every listener use it without a null check, so these need
     * initData to have run first.
     */
    private AudioListPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_audio, container, false);
    }

    @Override
    protected void initViews() {
        audioListView = getView().findViewById(com.deb.jump.R.id.action_mode_bar);
        audioAdapter = new MusicListAdapter(getContext());
        // Routes the adapter's per-row play and stop callbacks to the presenter.
        audioAdapter.setOnActionListener(adapterListener);

        audioListView.setAdapter(audioAdapter);
        audioListView.setOnItemClickListener(itemClickListener);

        emptyLayout = getView().findViewById(com.deb.jump.R.id.tabMode);
        loadingLayout = getView().findViewById(com.deb.jump.R.id.normal);
    }

    @Override
    protected void initData() {
        presenter = new AudioListPresenter(this);
        // The arguments carry the "FROM" source set by newInstance.
        presenter.onCreate(getArguments());
    }

    @Override
    public String getTitle() {
        return MusicEditorApplication.getAppContext().getString(R.string.select_audio_gallery);
    }

    /**
     * The three show methods keep exactly one of the list, emptyLayout and loadingLayout visible.
     */
    @Override
    public void showEmptyState() {
        audioListView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showAudios(List<AudioTrack> list) {
        // Visibility is switched before the items are handed over. An empty list still shows an
        // empty list view here, because choosing showEmptyState is left to the caller.
        audioListView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);

        audioAdapter.setItems(list);
    }

    @Override
    public void showLoadingState() {
        audioListView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A null getActivity() counts as finishing, so callers stop work rather than touch a missing host.
     */
    @Override
    public boolean isHostFinishing() {
        if (getActivity() != null) {
            return getActivity().isFinishing();
        }
        return true;
    }

    @Override
    public void notifyDataChanged() {
        // Redraws the current rows without replacing the items given to showAudios.
        audioAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike isHostFinishing, this does not allow for a detached fragment: getActivity() must be
     * non-null.
     */
    @Override
    public void finishHost() {
        getActivity().finish();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Called on every pause, so the presenter can stop its current work whenever the fragment
        // leaves the foreground.
        presenter.stopCurrent();
    }

    /**
     * Passes the row's AudioTrack unchanged to the presenter for both play and stop.
     */
    private MusicListAdapter.OnMusicActionListener adapterListener = new MusicListAdapter.OnMusicActionListener() {
        @Override
        public void onPlay(AudioTrack audio) {
            presenter.playItem(audio);
        }

        @Override
        public void onStop(AudioTrack audio) {
            presenter.stopItem(audio);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The ListView position is turned into an AudioTrack by the adapter before the
                    // presenter sees it.
                    presenter.openItem(audioAdapter.getAudioItem(position));
                }
            };

    public static SelectAudioFragment newInstance(int source) {
        SelectAudioFragment fragment = new SelectAudioFragment();
        Bundle args = new Bundle();
        // Stored under "FROM", the same key SelectActivity uses for its Intent extra.
        args.putInt("FROM", source);
        fragment.setArguments(args);
        return fragment;
    }
}
