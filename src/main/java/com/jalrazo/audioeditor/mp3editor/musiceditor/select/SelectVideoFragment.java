/*
 * Lists video items for selection, with SelectFragmentPresenter driving the screen through the
 * VideoListView callbacks for the loading, empty and populated states. Row taps go to openItem,
 * and the adapter's play and stop callbacks go to playItem and stopItem. The presenter is built in
 * initData from the "FROM" arguments set by newInstance, and its stopCurrent is called on every
 * pause. The VideoListView getContext requirement is met by Fragment.getContext, which returns
 * null while the fragment is detached.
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
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.adapter.VideoListAdapter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.VideoItem;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.presenter.SelectFragmentPresenter;
import com.qipai.longmenqp1.R;

import java.util.List;

/**
 * 视频列表界面
 */
public class SelectVideoFragment extends BaseFragment implements VideoListView {

    private ListView videoListView;
    private VideoListAdapter videoAdapter;
    private LinearLayout emptyLayout;
    private LinearLayout loadingLayout;
    /**
     * Created in initData. onPause and both listeners use it without a null check.
     */
    private SelectFragmentPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_video, container, false);
    }

    @Override
    protected void initViews() {
        videoListView = getView().findViewById(R.id.video_list_view);
        videoAdapter = new VideoListAdapter(getContext());
        // Routes the adapter's per-row play and stop callbacks to the presenter.
        videoAdapter.setOnActionListener(adapterListener);

        videoListView.setAdapter(videoAdapter);
        videoListView.setOnItemClickListener(itemClickListener);

        emptyLayout = getView().findViewById(com.deb.jump.R.id.tabMode);
        loadingLayout = getView().findViewById(com.deb.jump.R.id.normal);
    }

    @Override
    protected void initData() {
        presenter = new SelectFragmentPresenter(this);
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
        videoListView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showVideos(List<VideoItem> videos) {
        // Visibility is switched before the items are handed over. An empty list still shows an
        // empty list view here, because choosing showEmptyState is left to the caller.
        videoListView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        videoAdapter.setItems(videos);
    }

    @Override
    public void showLoadingState() {
        videoListView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void notifyDataChanged() {
        // Redraws the current rows without replacing the items given to showVideos.
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Requires getActivity() to be non-null; there is no fallback value here.
     */
    @Override
    public boolean isHostFinishing() {
        return getActivity().isFinishing();
    }

    @Override
    public void finishHost() {
        // getActivity() must be non-null here, as in isHostFinishing.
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
     * Passes the row's VideoItem unchanged to the presenter for both play and stop.
     */
    private VideoListAdapter.OnVideoActionListener adapterListener = new VideoListAdapter.OnVideoActionListener() {
        @Override
        public void onPlay(VideoItem item) {
            presenter.playItem(item);
        }

        @Override
        public void onStop(VideoItem item) {
            presenter.stopItem(item);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The ListView position is turned into a VideoItem by the adapter before the
                    // presenter sees it.
                    presenter.openItem(videoAdapter.getVideoItem(position));
                }
            };


    public static SelectVideoFragment newInstance(int source) {
        SelectVideoFragment fragment = new SelectVideoFragment();
        Bundle args = new Bundle();
        // Stored under "FROM", the same key the audio list and file browser fragments use.
        args.putInt("FROM", source);
        fragment.setArguments(args);
        return fragment;
    }
}
