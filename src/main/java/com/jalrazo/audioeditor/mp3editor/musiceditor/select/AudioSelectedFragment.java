/*
 * Shows the currently selected audio items in a vertical RecyclerView whose adapter is wrapped by
 * a RecyclerViewDragDropManager for drag handling. The fragment registers with the event bus when
 * its view is created. Each SelectionEvent, delivered on the main thread, refreshes the rows and
 * can scroll to the newest one. Clicks on the button held in foldButton go to
 * AudioSelectedPresenter by view id. The host can change the list's height through setListHeight.
 * When the view is destroyed, the fragment unregisters, releases the drag manager and drops its
 * view-bound references.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.select;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.BaseFragment;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.EventBusHelper;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.adapter.SelectedAudioAdapter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.event.SelectionEvent;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.presenter.AudioSelectedPresenter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.qipai.longmenqp1.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已选中的音频列表Fragment
 */
public class AudioSelectedFragment extends BaseFragment implements ListResizable {

    private ImageView foldButton;
    private RecyclerView audioList;
    private SelectedAudioAdapter audioAdapter;
    private RecyclerViewDragDropManager dragDropManager;
    /**
     * Set in initData. Clicks are forwarded to it without a null check, so initData must have run
     * before the button is used.
     */
    private AudioSelectedPresenter presenter;

    /**
     * The drag manager's wrapper around audioAdapter; the RecyclerView holds this wrapper, not
     * audioAdapter.
     */
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here is undone in onDestroyView, so events are only received while a view
        // exists to refresh.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_audio_selected, container, false);
    }

    @Override
    protected void initViews() {
        foldButton = getView().findViewById(com.deb.jump.R.id.middle);
        foldButton.setOnClickListener(clickListener);

        audioList = getView().findViewById(com.deb.jump.R.id.action_mode_close_button);
        // layout manager
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        audioList.setLayoutManager(layoutManager);
        dragDropManager = new RecyclerViewDragDropManager();
        // adapter
        audioAdapter = new SelectedAudioAdapter(getContext());

        // wrap the adapter with the manager
        wrappedAdapter = dragDropManager.createWrappedAdapter(audioAdapter);

        // The wrapper goes on the list instead of audioAdapter, so the drag manager sits between
        // the list and the rows.
        audioList.setAdapter(wrappedAdapter);

        // attach the manager to the list
        dragDropManager.attachRecyclerView(audioList);
    }

    @Override
    protected void initData() {
        presenter = new AudioSelectedPresenter(this);
        presenter.init();
    }

    @Override
    public String getTitle() {
        // The string is read through the application-wide context rather than the fragment's own,
        // so it does not depend on getContext().
        return MusicEditorApplication.getAppContext().getString(R.string.select_audio_title);
    }

    /**
     * Only the clicked view's id is passed on; the presenter decides what each id means.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClicked(v.getId());
        }
    };

    /**
     * The layout params are cast to LinearLayout.LayoutParams, so the list's parent must be a
     * LinearLayout. audioList is null before initViews and after onDestroyView. The height is in
     * pixels: for example, setListHeight(400) makes the list 400 pixels tall.
     */
    @Override
    public void setListHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) audioList.getLayoutParams();
        params.height = height;
        audioList.setLayoutParams(params);
    }

    /**
     * Main-thread delivery is required because the method touches views. Every event refreshes all
     * rows. Only a non-null event whose shouldScroll() is true also scrolls, to getItemCount() -
     * 1; for example, position 4 when the adapter holds five items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectAudioEvent(SelectionEvent event) {
        audioAdapter.notifyDataSetChanged();

        if(event != null && event.shouldScroll()){
            audioList.smoothScrollToPosition(audioAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onDestroyView() {
        // The drag manager is released and the adapter detached, then every view-bound reference
        // is dropped so this fragment does not keep the old view hierarchy alive. The null checks
        // let this run even if initViews never did.
        super.onDestroyView();
        EventBusHelper.unregister(this);
        if (dragDropManager != null) {
            dragDropManager.release();
            dragDropManager = null;
        }

        if (audioList != null) {
            audioList.setAdapter(null);
            audioList = null;
        }

        layoutManager = null;
        audioAdapter = null;
        wrappedAdapter = null;
    }

    /**
     * No arguments bundle is set, unlike the other fragments created by newInstance in this
     * package.
     */
    public static AudioSelectedFragment newInstance() {
        return new AudioSelectedFragment();
    }

}
