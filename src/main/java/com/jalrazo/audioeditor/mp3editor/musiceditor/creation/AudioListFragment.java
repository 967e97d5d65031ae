/*
 * Shows one folder's saved audio files in a ListView with separate empty and loading panels, and
 * keeps that list in step with delete events from the event bus. onCreateView registers with the
 * bus and inflates the layout; initViews wires the adapter, and initData builds an
 * AudioListPresenter for getDirectory() and starts it, which reports back through showLoading,
 * showItems or hideLoading. Each of those three methods leaves exactly one panel visible. Delete
 * events carry a type, and a fragment acts only on events whose type equals its own getFromType().
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.creation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdLoader;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.BaseFragment;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.EventBusHelper;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.adapter.AudioListAdapter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.event.PairItem;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.event.TypeItem;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.presenter.AudioListPresenter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.task.CreationVoidTask;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.qipai.longmenqp1.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base tab listing saved files for one operation. Subclasses supply the directory (getDirectory),
 * the type that filters bus events (getFromType) and the ad loader.
 */
public abstract class AudioListFragment extends BaseFragment implements CreationView {

    private ListView listView;
    private LinearLayout emptyView;
    private LinearLayout loadingView;
    private AudioListAdapter adapter;
    private AudioListPresenter presenter;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView(); keep the two paired so bus events do
        // not reach a destroyed fragment.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_audio_list, container, false);
    }

    @Override
    protected void initViews() {
        // getView() returns a view only after onCreateView has returned one, so this must run
        // after it.
        listView = (ListView) getView().findViewById(com.deb.jump.R.id.action_mode_bar);
        listView.setOnItemClickListener(itemClickListener);

        adapter = new AudioListAdapter(getActivity());
        // The adapter gets the subclass's ad loader and learns its tab through a provider that
        // returns getFromType() each time it asks.
        adapter.setAdLoader(getAdLoader());
        adapter.setTabProvider(new AudioListAdapter.TabProvider() {
            @Override
            public int getCurrentTab() {
                return getFromType();
            }
        });

        listView.setAdapter(adapter);
        emptyView = (LinearLayout) getView().findViewById(com.deb.jump.R.id.tabMode);
        loadingView = (LinearLayout) getView().findViewById(com.deb.jump.R.id.normal);
    }

    @Override
    protected void initData() {
        // The presenter receives the directory returned by getDirectory().
        presenter = new AudioListPresenter(this, getDirectory());
        // start() is called right after construction, so the first loading state can arrive before
        // this method returns.
        presenter.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteAudioEvent(PairItem pair) {
        // The second value of the pair is the tab type and the first is the entry passed to
        // removeItem; a null pair or another tab's type is ignored.
        if (pair != null && pair.getSecond() == getFromType()) {
            adapter.removeItem(pair.getFirst());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteAllAudioEvent(TypeItem type) {
        if (type != null && type.getType() == getFromType()) {
            // The list switches to its ad-only state at once, before the background task started
            // on the same directory has finished.
            adapter.showAdOnly();
            new CreationVoidTask(getDirectory()).execute(new Void[0]);
        }
    }

    @Override
    public void showLoading() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showItems(List<AudioTrack> items) {
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        adapter.setItems(items);
    }

    /**
     * Despite the name, this shows the empty panel rather than the list, so it is the state for a
     * load that found nothing.
     */
    @Override
    public void hideLoading() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so a destroyed view no longer receives bus
        // events.
        EventBusHelper.unregister(this);
    }

    /**
     * Used both by the presenter for loading and by the delete-all task, so both act on the same
     * folder.
     */
    public abstract String getDirectory();

    /**
     * Compared with the type on every delete event and returned to the adapter; each subclass here
     * returns a different value, so an event affects at most one tab.
     */
    public abstract int getFromType();

    public abstract AdLoader getAdLoader();
}
